package app.core;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;
import data.DummyImageGenerator;

import com.rendania.rendania.ui.album.AlbumViewModel;

// The view models whose classes build; the whole class is in app/core/pending/SwitchingProvider.java
// until the chat, developer-settings, main and viewer view models take what it hands them.
/**
 * Builds a new view model on every get(), chosen by id. Ids 0 to 5 must match the order in which
 * ViewModelComponent creates its providers.
 */
public final class SwitchingProvider implements Provider {
  public final SingletonComponent singletonComponent;

  public final ViewModelComponent viewModelComponent;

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
      // The application context is checked before every use, so a module without one fails here
      // instead of inside the view model.
      Context context = singletonComponent.appModule.applicationContext;
      Preconditions.checkNotNull(context);
      return new AlbumViewModel(context, new DummyImageGenerator());
      }

      // An id outside 0 to 5 fails with the id as the error message.
      default: throw new AssertionError(id);
    }
  }
}
