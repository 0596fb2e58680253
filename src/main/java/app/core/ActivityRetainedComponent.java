package app.core;

import component.GeneratedComponentMarker;
import provider.DaggerProvider;
import scope.ProviderCache;

public final class ActivityRetainedComponent implements dagger.hilt.android.internal.managers.a_2,
    dagger.hilt.android.internal.managers.e_2,
    GeneratedComponentMarker {
  public final SingletonComponent singletonComponent;

  public final ActivityRetainedComponent activityRetainedComponent = this;

  public final DaggerProvider provider;

  public ActivityRetainedComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // Each retained component wraps a fresh DefaultProviderFactory, so two components never share
    // one factory.
    this.provider = ProviderCache.cached(new DefaultProviderFactory());
  }
}
