/*
 * Checks AlbumViewModel against the in-memory media store. The test inserts two images into
 * MediaStoreProvider, waits until the model's UI state holds both, then picks and unpicks them
 * through the coroutine toggleSelect, which runs blocking on the test thread. Each Content's index
 * is the pick order, with -1 for unpicked, and the model's item list holds the picks. Together
 * they show how the numbering follows the selection.
 */
package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.rendania.rendania.model.Content;
import com.rendania.rendania.ui.album.AlbumViewModel;

import app.album.ui.ToggleSelectCoroutineKt;

import data.DummyImageGenerator;

import java.io.File;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The album's view model loads the media store's images, newest first, none selected; picking numbers
 * the selection in order, and unpicking renumbers the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewModelTest {
    @Test
    public void loadsMediaStoreImagesNewestFirst() throws Exception {
        MediaStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        // DATE_ADDED 100 and 200 give the provider its order: it sorts descending, so new.jpg (id
        // 2) comes back before old.jpg (id 1).
        MediaStoreProvider.putImage(context, "/sdcard/DCIM/old.jpg", 100L);
        Uri newest = MediaStoreProvider.putImage(context, "/sdcard/DCIM/new.jpg", 200L);

        AlbumViewModel model = new AlbumViewModel(context, new DummyImageGenerator());
        // Loading finishes off the test thread and reaches the UI state through the main looper.
        // The loop sleeps and idles the looper up to 500 times (about 5 s) and stops as soon as
        // two items are present.
        for (int i = 0; i < 500 && model.getUiState().getValue().size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> images = model.getUiState().getValue();
        assertEquals(2, images.size());
        assertEquals(newest.toString(), ((Content) images.get(0)).getPath());
        assertEquals(false, ((Content) images.get(0)).isSelect());

        Content first = (Content) images.get(0);
        Content second = (Content) images.get(1);
        // Each toggle passes a new Content carrying the wanted state: select true with index -1
        // for an unpicked item.
        toggle(new Content(first.getType(), -1, true, first.getPath(), ""), model);
        toggle(new Content(second.getType(), -1, true, second.getPath(), ""), model);
        assertEquals(2, model.getItems().size());
        // Picks are numbered in order, so the second image picked gets index 2.
        assertEquals(2, ((Content) model.getUiState().getValue().get(1)).getIndex());

        // Unpicking the item that held index 1 sets it back to -1 and renumbers the remaining pick
        // from 2 to 1, as the next two assertions check.
        toggle(new Content(first.getType(), 1, false, first.getPath(), ""), model);
        assertEquals(1, model.getItems().size());
        assertEquals(-1, ((Content) model.getUiState().getValue().get(0)).getIndex());
        assertEquals(1, ((Content) model.getUiState().getValue().get(1)).getIndex());
        // A remaining pick has a resized copy written to disk.
        assertEquals(true, new File(((Content) model.getItems().get(0)).getResizePath()).exists());
    }

    /**
     * runBlocking with the empty context waits for the suspending toggleSelect to finish, so the
     * assertions after each call see its result.
     */
    static void toggle(Content item, AlbumViewModel model) throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> ToggleSelectCoroutineKt.toggleSelect(item, model, cont));
    }
}
