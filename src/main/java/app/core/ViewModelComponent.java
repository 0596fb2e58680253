/*
 * Per-view-model component that stores the singleton component and the builder's SavedStateHandle.
 * It creates six SwitchingProviders with ids 0 to 5, each pointing back at this component. Hilt's
 * view-model factory looks up a class name in getHiltViewModelMap and calls get on the matching
 * provider. That provider then reads savedStateHandle and the singleton providers from here.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class ViewModelComponent implements HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent {
  public final SingletonComponent singletonComponent;

  /**
   * This is null if the builder's savedStateHandle was never called; ChannelListViewModel,
   * ChatViewModel and MainWebViewViewModel receive it unchanged.
   */
  public final SavedStateHandle savedStateHandle;

  public final SwitchingProvider albumViewModelProvider;

  public final SwitchingProvider channelListViewModelProvider;

  public final SwitchingProvider chatViewModelProvider;

  public final SwitchingProvider devSettingViewModelProvider;

  public final SwitchingProvider mainWebViewViewModelProvider;

  public final SwitchingProvider viewerViewModelProvider;

  public ViewModelComponent(SingletonComponent singletonComponent,
      ActivityRetainedComponent activityRetainedComponent, SavedStateHandle savedStateHandleParam) {
    this.singletonComponent = singletonComponent;
    this.savedStateHandle = savedStateHandleParam;

    // SwitchingProvider's constructor only stores this reference, so no field is read before this
    // constructor finishes; the fields are read later, in get.
    this.albumViewModelProvider = new SwitchingProvider(singletonComponent, this, 0);
    this.channelListViewModelProvider = new SwitchingProvider(singletonComponent, this, 1);
    this.chatViewModelProvider = new SwitchingProvider(singletonComponent, this, 2);
    this.devSettingViewModelProvider = new SwitchingProvider(singletonComponent, this, 3);
    this.mainWebViewViewModelProvider = new SwitchingProvider(singletonComponent, this, 4);
    this.viewerViewModelProvider = new SwitchingProvider(singletonComponent, this, 5);
  }

  /** Each view model's provider under its class name, the keys AppComponent lists. */
  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // A new map is built on each call, and the raw casts drop the type argument so the untyped
    // providers fit the Provider<ViewModel> slots.
    return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(6)
        .put("com.rendania.rendania.ui.album.AlbumViewModel", (Provider) albumViewModelProvider)
        .put("com.rendania.rendania.ui.chat.ChannelListViewModel", (Provider) channelListViewModelProvider)
        .put("com.rendania.rendania.ui.chat.ChatViewModel", (Provider) chatViewModelProvider)
        .put("com.rendania.rendania.ui.settings.DevSettingViewModel", (Provider) devSettingViewModelProvider)
        .put("com.rendania.rendania.ui.MainWebViewViewModel", (Provider) mainWebViewViewModelProvider)
        .put("com.rendania.rendania.ui.viewer.ViewerViewModel", (Provider) viewerViewModelProvider)
        .build();
  }

  /** No view model here takes assisted arguments. */
  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
