/*
 * Fragment-level component that keeps its activity's AppComponent. It answers Hilt's fragment
 * view-model lookup by returning that activity's factory, so a fragment sees the same view-model
 * keys and builders as its activity.
 */
package app.core;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import main.MainFragmentInjector;

public final class FragmentBuilder implements MainFragmentInjector,
    DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.android.components.FragmentComponent,
    GeneratedComponent {
  public final AppComponent appComponent;

  public FragmentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  /** A fragment's view models come from its activity's factory. */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return appComponent.getHiltInternalFactoryFactory();
  }
}
