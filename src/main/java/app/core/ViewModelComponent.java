package app.core;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.internal.GeneratedComponent;
import lifecycle.ViewModelFactoriesEntry;

/**
 * One SwitchingProvider per view model, none of them cached, so each get() creates a new view
 * model. All of them share the savedStateHandle given here.
 */
public final class ViewModelComponent implements ViewModelFactoriesEntry,
    GeneratedComponent {
  public final SingletonComponent singletonComponent;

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
    // Assigned before the providers are created because they read it from this component.
    this.savedStateHandle = savedStateHandleParam;

    // Ids must match the case numbers in SwitchingProvider.get. Reordering these lines or the
    // cases sends a request to the wrong view model.
    this.albumViewModelProvider = new SwitchingProvider(singletonComponent, this, 0);
    this.channelListViewModelProvider = new SwitchingProvider(singletonComponent, this, 1);
    this.chatViewModelProvider = new SwitchingProvider(singletonComponent, this, 2);
    this.devSettingViewModelProvider = new SwitchingProvider(singletonComponent, this, 3);
    this.mainWebViewViewModelProvider = new SwitchingProvider(singletonComponent, this, 4);
    this.viewerViewModelProvider = new SwitchingProvider(singletonComponent, this, 5);
  }
}
