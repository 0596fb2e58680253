/*
 * Builds one view model on each get call, choosing which one by the id fixed at construction.
 * Contexts, helpers and flow factories are made new for each view model. Repositories and
 * preferences come from the singleton component's DoubleCheck providers, so every view model sees
 * the same shared instances. ViewModelComponent creates one of these for each view-model key and
 * hands them to Hilt through its map.
 */
package app.core;

import android.content.Context;

import dagger.internal.Preconditions;
import chat.ChatFlowFactory;
import chat.ChatHelper;
import app.prefs.AppPreferences;
import dagger.internal.Provider;
import data.DummyImageGenerator;
import repository.ChatRepository;

import com.rendania.rendania.data.LoginRepositoryImpl;
import com.rendania.rendania.ui.MainWebViewViewModel;
import com.rendania.rendania.ui.album.AlbumViewModel;
import com.rendania.rendania.ui.chat.ChannelListViewModel;
import com.rendania.rendania.ui.chat.ChatViewModel;
import com.rendania.rendania.ui.viewer.ViewerViewModel;

// The view models whose classes build; the whole class is in app/core/pending/SwitchingProvider.java
// until the developer-settings view model has a file.
public final class SwitchingProvider implements Provider {
  public final SingletonComponent singletonComponent;

  public final ViewModelComponent viewModelComponent;

  /**
   * Ids 0, 1, 2, 4 and 5 have cases below; for any other value get throws AssertionError carrying
   * the id.
   */
  public final int id;

  public SwitchingProvider(SingletonComponent singletonComponent, ViewModelComponent viewModelComponent,
      int id) {
    this.singletonComponent = singletonComponent;
    this.viewModelComponent = viewModelComponent;
    this.id = id;
  }

  @Override
  public Object get() {
    switch (id) {
      case 0: { // com.rendania.rendania.ui.album.AlbumViewModel
      Context context = singletonComponent.appModule.applicationContext;
      // Preconditions.checkNotNull throws NullPointerException when the module's context is null,
      // so a view model never receives a null context.
      Preconditions.checkNotNull(context);
      return new AlbumViewModel(context, new DummyImageGenerator());
      }

      case 1: // com.rendania.rendania.ui.chat.ChannelListViewModel
      // No caching here: two gets with id 1 return two view models, though both wrap the one
      // repository instance the singleton provider keeps.
      return new ChannelListViewModel(viewModelComponent.savedStateHandle, new ChatFlowFactory((ChatRepository) viewModelComponent.singletonComponent.chatClientProvider.get(), 1));

      case 2: { // com.rendania.rendania.ui.chat.ChatViewModel
      SingletonComponent component = viewModelComponent.singletonComponent;
      Context context = component.appModule.applicationContext;
      Preconditions.checkNotNull(context);
      ChatHelper chatHelper = new ChatHelper(context, 0);
      // Both ChatFlowFactory objects in this case receive the same repository, because
      // chatClientProvider returns its cached instance on each get.
      ChatFlowFactory chatFlowFactory = new ChatFlowFactory((ChatRepository) component.chatClientProvider.get(), 0);
      context = component.appModule.applicationContext;
      Preconditions.checkNotNull(context);
      ChatHelper mediaHelper = new ChatHelper(context, 1);
      // When ViewModelComponent builds this provider, singletonComponent and
      // viewModelComponent.singletonComponent are the same object, so either path reaches the same
      // preferences.
      AppPreferences preferences = (AppPreferences) singletonComponent.appPreferencesProvider.get();
      ChatFlowFactory messageFlowFactory = new ChatFlowFactory((ChatRepository) component.chatClientProvider.get(), 2);
      return new ChatViewModel(viewModelComponent.savedStateHandle, chatHelper, chatFlowFactory, mediaHelper, preferences, messageFlowFactory);
      }

      case 4: { // com.rendania.rendania.ui.MainWebViewViewModel
      SingletonComponent component = viewModelComponent.singletonComponent;
      Context context = component.appModule.applicationContext;
      Preconditions.checkNotNull(context);
      ChatHelper mediaHelper = new ChatHelper(context, 1);
      // Unlike the context-based helper above, this ChatHelper is built from the repository, and
      // it is passed second to MainWebViewViewModel.
      ChatHelper chatHelper = new ChatHelper((ChatRepository) component.chatClientProvider.get());
      ChatFlowFactory loginFlowFactory = new ChatFlowFactory((LoginRepositoryImpl) component.loginRepositoryProvider.get());
      AppPreferences preferences = (AppPreferences) singletonComponent.appPreferencesProvider.get();
      return new MainWebViewViewModel(viewModelComponent.savedStateHandle, mediaHelper, chatHelper, loginFlowFactory, preferences);
      }

      case 5: { // com.rendania.rendania.ui.viewer.ViewerViewModel
      Context context = viewModelComponent.singletonComponent.appModule.applicationContext;
      Preconditions.checkNotNull(context);
      return new ViewerViewModel(new ChatHelper(context, 2));
      }

      default: throw new AssertionError(id);
    }
  }
}
