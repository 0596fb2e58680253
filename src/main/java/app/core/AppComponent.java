package app.core;

import album.AlbumActivityInjector;
import chat.ChatActivityInjector;
import dagger.hilt.internal.GeneratedComponent;
import lifecycle.ActivityCreatorEntry;
import lifecycle.ActivityFactoryEntry;
import main.MainActivityInjector;
import settings.SettingsActivityInjector;
import viewer.ViewerActivityInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity-level component built from the singleton and retained-activity components passed in; it
 * keeps references to both.
 */
public final class AppComponent implements AlbumActivityInjector,
    ChatActivityInjector,
    MainActivityInjector,
    SettingsActivityInjector,
    ViewerActivityInjector,
    ActivityFactoryEntry,
    ActivityCreatorEntry,
    dagger.hilt.android.internal.managers.g_2,
    GeneratedComponent {
  public final ActivityRetainedComponent activityRetainedComponent;

  public final AppComponent appComponent = this;

  public final SingletonComponent singletonComponent;

  public AppComponent(SingletonComponent singletonComponent,
      ActivityRetainedComponent activityRetainedComponent) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  /** Class names of the view models that can be created for this activity. */
  public Set<String> getViewModelKeys() {
    ArrayList<String> list = new ArrayList<>(6);
    list.add("com.rendania.rendania.ui.album.AlbumViewModel");
    list.add("com.rendania.rendania.ui.chat.ChannelListViewModel");
    list.add("com.rendania.rendania.ui.chat.ChatViewModel");
    list.add("com.rendania.rendania.ui.settings.DevSettingViewModel");
    list.add("com.rendania.rendania.ui.MainWebViewViewModel");
    list.add("com.rendania.rendania.ui.viewer.ViewerViewModel");
    // Every branch returns a read-only set. The six keys reach the HashSet branch, which would
    // collapse any duplicate names. The empty and singleton branches apply only if the list
    // shrinks.
    return list.isEmpty() ? Collections.emptySet()
        : list.size() == 1 ? Collections.singleton(list.get(0))
        : Collections.unmodifiableSet(new HashSet<>(list));
  }
}
