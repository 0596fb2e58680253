/*
 * Activity-level component that holds the singleton and retained components it was built over and
 * lists the view-model class names this activity may create. It also builds the view-model and
 * fragment components below it. Hilt's activity factory calls getHiltInternalFactoryFactory, which
 * pairs the key set with a fresh ViewModelComponentBuilder. Each build of that builder yields a
 * ViewModelComponent carrying whatever SavedStateHandle it was given. Fragment components only
 * delegate back here for the same factory.
 */
package app.core;

import album.AlbumActivityInjector;
import chat.ChatActivityInjector;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;
import androidx.fragment.app.Fragment;
import main.MainActivityInjector;
import settings.SettingsActivityInjector;
import viewer.ViewerActivityInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AppComponent implements AlbumActivityInjector,
    ChatActivityInjector,
    MainActivityInjector,
    SettingsActivityInjector,
    ViewerActivityInjector,
    DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent {
  public final ActivityRetainedComponent activityRetainedComponent;

  /**
   * The anonymous fragment builder needs this, because inside it `this` would be the builder
   * rather than the component.
   */
  public final AppComponent appComponent = this;

  public final SingletonComponent singletonComponent;

  public AppComponent(SingletonComponent singletonComponent,
      ActivityRetainedComponent activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /** Class names of the view models that can be created for this activity. */
  @Override
  public Set<String> getViewModelKeys() {
    // These six strings are the same keys ViewModelComponent puts in its map, so adding a view
    // model means adding its name in both places.
    ArrayList<String> list = new ArrayList<>(6);
    list.add("com.rendania.rendania.ui.album.AlbumViewModel");
    list.add("com.rendania.rendania.ui.chat.ChannelListViewModel");
    list.add("com.rendania.rendania.ui.chat.ChatViewModel");
    list.add("com.rendania.rendania.ui.settings.DevSettingViewModel");
    list.add("com.rendania.rendania.ui.MainWebViewViewModel");
    list.add("com.rendania.rendania.ui.viewer.ViewerViewModel");
    // With six entries neither the empty nor the single-element branch is taken, so each call
    // returns a new unmodifiable HashSet.
    return list.isEmpty() ? Collections.emptySet()
        : list.size() == 1 ? Collections.singleton(list.get(0))
        : Collections.unmodifiableSet(new HashSet<>(list));
  }

  /** The factory Hilt's activity view-model factory asks for: these keys, built by the view-model component. */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call builds a new key set and a new builder, so no state is shared between factories.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        getViewModelComponentBuilder());
  }

  /** Builds a view model's component over the singleton and retained components. */
  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    return new ViewModelComponentBuilder() {
      // Stays null unless savedStateHandle is called before build, and build passes it on as it
      // stands.
      private SavedStateHandle savedStateHandle;

      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        savedStateHandle = handle;
        return this;
      }

      @Override
      public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        // The lifecycle is accepted and dropped, since ViewModelComponent takes no lifecycle.
        return this;
      }

      @Override
      public dagger.hilt.android.components.ViewModelComponent build() {
        // Each build gives a new ViewModelComponent, so only view models made through that
        // component share this handle.
        return new ViewModelComponent(singletonComponent, activityRetainedComponent, savedStateHandle);
      }
    };
  }

  /** Builds a fragment's component over this one. */
  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    return new FragmentComponentBuilder() {
      @Override
      public FragmentComponentBuilder fragment(Fragment fragment) {
        // The fragment is ignored, so every fragment of this activity gets an equivalent component
        // over the same AppComponent.
        return this;
      }

      @Override
      public dagger.hilt.android.components.FragmentComponent build() {
        return new FragmentBuilder(appComponent);
      }
    };
  }
}
