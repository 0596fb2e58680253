package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.rendania.rendania.model.Content;
import com.rendania.rendania.ui.album.AlbumViewModel;

import data.DummyImageGenerator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album's view model loads the media store's images, newest first, none selected. */
@RunWith(RobolectricTestRunner.class)
public class AlbumViewModelTest {
    @Test
    public void loadsMediaStoreImagesNewestFirst() throws Exception {
        MediaStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider.putImage(context, "/sdcard/DCIM/old.jpg", 100L);
        Uri newest = MediaStoreProvider.putImage(context, "/sdcard/DCIM/new.jpg", 200L);

        AlbumViewModel model = new AlbumViewModel(context, new DummyImageGenerator());
        for (int i = 0; i < 500 && model.getUiState().getValue().size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> images = model.getUiState().getValue();
        assertEquals(2, images.size());
        assertEquals(newest.toString(), ((Content) images.get(0)).getPath());
        assertEquals(false, ((Content) images.get(0)).isSelect());
    }
}
