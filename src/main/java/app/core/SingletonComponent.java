package app.core;

import component.GeneratedComponentMarker;
import entry.ApplicationEntry;
import module.AppModule;
import provider.DaggerProvider;
import scope.ProviderCache;

public final class SingletonComponent implements ApplicationInjector,
    ApplicationEntry,
    dagger.hilt.android.internal.managers.c_2,
    GeneratedComponentMarker {
  public final AppModule appModule;

  /**
   * Field initializers run before the constructor body, so this is already set when the
   * ServiceFactory instances below receive it.
   */
  public final SingletonComponent singletonComponent = this;

  // Providers without a known role are named after the ServiceFactory id they wrap.
  public final DaggerProvider provider3;

  public final DaggerProvider provider2;

  public final DaggerProvider provider1;

  public final DaggerProvider chatClientProvider;

  public final DaggerProvider appPreferencesProvider;

  public final DaggerProvider provider10;

  public final DaggerProvider provider9;

  public final DaggerProvider provider8;

  public final DaggerProvider provider7;

  public final DaggerProvider provider6;

  public final DaggerProvider loginRepositoryProvider;

  public SingletonComponent(AppModule appModuleParam) {

    this.appModule = appModuleParam;
    // Each provider wraps a ServiceFactory keyed by an id from 0 to 10, and each id is used
    // exactly once. The field name and the id must stay paired, because other code reads providers
    // through these fields.
    this.provider3 = ProviderCache.cached(new ServiceFactory(singletonComponent, 3));
    this.provider2 = ProviderCache.cached(new ServiceFactory(singletonComponent, 2));
    this.provider1 = ProviderCache.cached(new ServiceFactory(singletonComponent, 1));
    // Id 0 backs chatClientProvider. SwitchingProvider casts its result to ChatClient.
    this.chatClientProvider = ProviderCache.cached(new ServiceFactory(singletonComponent, 0));
    this.appPreferencesProvider = ProviderCache.cached(new ServiceFactory(singletonComponent, 4));
    this.provider10 = ProviderCache.cached(new ServiceFactory(singletonComponent, 10));
    this.provider9 = ProviderCache.cached(new ServiceFactory(singletonComponent, 9));
    this.provider8 = ProviderCache.cached(new ServiceFactory(singletonComponent, 8));
    this.provider7 = ProviderCache.cached(new ServiceFactory(singletonComponent, 7));
    this.provider6 = ProviderCache.cached(new ServiceFactory(singletonComponent, 6));
    this.loginRepositoryProvider = ProviderCache.cached(new ServiceFactory(singletonComponent, 5));
  }
}
