/*
 * Application-wide root component that keeps the AppModule and eleven DoubleCheck-wrapped
 * ServiceFactory providers, one for each id from 0 to 10, each bound to this component. Because of
 * DoubleCheck, each id's object is made on the first get and the same instance comes back
 * afterwards. This is how view models built later share repositories and preferences. Activity
 * retained components are built from here and point back to it.
 */
package app.core;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import entry.ApplicationEntry;
import module.AppModule;
import dagger.internal.Provider;
import dagger.internal.DoubleCheck;

public final class SingletonComponent implements ApplicationInjector,
    ApplicationEntry,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.components.SingletonComponent,
    GeneratedComponent {
  public final AppModule appModule;

  /**
   * Field initializers run before the constructor body, so this reference is already set when the
   * ServiceFactory objects below receive it.
   */
  public final SingletonComponent singletonComponent = this;

  // Providers without a known role are named after the ServiceFactory id they wrap.
  public final Provider provider3;

  public final Provider provider2;

  public final Provider provider1;

  public final Provider chatClientProvider;

  public final Provider appPreferencesProvider;

  public final Provider provider10;

  public final Provider provider9;

  public final Provider provider8;

  public final Provider provider7;

  public final Provider provider6;

  public final Provider loginRepositoryProvider;

  public SingletonComponent(AppModule appModuleParam) {

    // SwitchingProvider reads this module's applicationContext whenever it builds a view model.
    this.appModule = appModuleParam;
    // DoubleCheck.provider does not call get, so each service is first produced when its provider
    // is first asked for it.
    this.provider3 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 3));
    this.provider2 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 2));
    this.provider1 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 1));
    // Id 0 backs chatClientProvider. SwitchingProvider casts its result to ChatRepository (ChatClient there).
    this.chatClientProvider = DoubleCheck.provider(new ServiceFactory(singletonComponent, 0));
    this.appPreferencesProvider = DoubleCheck.provider(new ServiceFactory(singletonComponent, 4));
    this.provider10 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 10));
    this.provider9 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 9));
    this.provider8 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 8));
    this.provider7 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 7));
    this.provider6 = DoubleCheck.provider(new ServiceFactory(singletonComponent, 6));
    this.loginRepositoryProvider = DoubleCheck.provider(new ServiceFactory(singletonComponent, 5));
  }

  /** Builds an activity's retained component over this one (its components keep no saved state). */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder() {
      @Override
      public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        // The holder is accepted and dropped; build uses only this component.
        return this;
      }

      @Override
      public dagger.hilt.android.components.ActivityRetainedComponent build() {
        return new ActivityRetainedComponent(singletonComponent);
      }
    };
  }
}
