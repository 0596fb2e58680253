package app.core;

import dagger.hilt.internal.GeneratedComponent;
import lifecycle.FragmentFactoryEntry;
import main.MainFragmentInjector;

/**
 * Fragment-level component; the only state it keeps is the activity component it was created from.
 */
public final class FragmentBuilder implements MainFragmentInjector,
    FragmentFactoryEntry, GeneratedComponent {
  public final AppComponent appComponent;

  public FragmentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }
}
