/*
 * Component that lasts as long as an activity's retained state. It keeps the singleton component
 * it was built from and hands out one RetainedLifecycleImpl through a DoubleCheck provider. Each
 * activity-component build gives a new AppComponent over both of these.
 */
package app.core;

import android.app.Activity;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

public final class ActivityRetainedComponent implements dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    dagger.hilt.android.components.ActivityRetainedComponent,
    GeneratedComponent {
  public final SingletonComponent singletonComponent;

  /**
   * Inside the anonymous builder below, `this` would mean the builder, so build() uses this field
   * to reach the enclosing component.
   */
  public final ActivityRetainedComponent activityRetainedComponent = this;

  public final Provider provider;

  public ActivityRetainedComponent(SingletonComponent singletonComponent) {
    this.singletonComponent = singletonComponent;
    // DoubleCheck caches the first RetainedLifecycleImpl, so every getActivityRetainedLifecycle
    // call on this component returns the same object.
    this.provider = DoubleCheck.provider(new DefaultProviderFactory());
  }

  /** Builds the activity component over this one and the singleton component. */
  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder() {
      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        return this;
      }

      @Override
      public dagger.hilt.android.components.ActivityComponent build() {
        return new AppComponent(singletonComponent, activityRetainedComponent);
      }
    };
  }

  /** The retained lifecycle Hilt clears with the activity's retained view model. */
  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) provider.get();
  }
}
