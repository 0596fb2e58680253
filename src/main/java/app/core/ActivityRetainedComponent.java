package app.core;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

public final class ActivityRetainedComponent implements dagger.hilt.android.internal.managers.a_2,
    dagger.hilt.android.internal.managers.e_2,
    GeneratedComponent {
  public final SingletonComponent singletonComponent;

  public final ActivityRetainedComponent activityRetainedComponent = this;

  public final Provider provider;

  public ActivityRetainedComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // Each retained component wraps a fresh DefaultProviderFactory, so two components never share
    // one factory.
    this.provider = DoubleCheck.provider(new DefaultProviderFactory());
  }
}
