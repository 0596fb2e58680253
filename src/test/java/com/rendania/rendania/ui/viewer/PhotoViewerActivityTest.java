/*
 * Drives PhotoViewerActivity, given file paths, through its navigation host. open lays out the
 * grid, tap clicks a cell and returns the PhotoDetailFragment that becomes the primary fragment,
 * and save fires the toolbar's first menu item and waits for a toast. Each test calls
 * MediaStoreProvider.install first. The file it maps for image id 1 shows whether a save reached
 * the media store.
 */
package com.rendania.rendania.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rendania.rendania.R;
import com.rendania.rendania.photo.MediaStoreProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The navigation photo viewer (nothing in the app opens it): the grid of photos, a tap opens the detail pager at it,
 * whose save puts the photo shown into the media store; back returns to the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {
    @Test
    public void gridThenDetailPagerThenSave() throws Exception {
        // Installed before the screen exists, so the save's insert goes to this provider.
        MediaStoreProvider.install();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(photo.getPath());
        }
        PhotoViewerActivity screen = open(photos);
        RecyclerView grid = screen.findViewById(R.id.photo_list);
        assertEquals(3, grid.getChildCount());

        // Tapping grid index 2 opens the pager on page 2, with one page per photo.
        ViewPager2 pager = tap(screen, 2).binding.viewPager;
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());

        assertEquals("사진을 저장했습니다.", save(screen));
        // Id 1 is checked as the id the first insert into a freshly installed store is expected to
        // receive.
        assertTrue(MediaStoreProvider.file(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).length() > 0);

        screen.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host(screen).getChildFragmentManager().getPrimaryNavigationFragment() instanceof PhotoListFragment);
        // Back on the grid the toolbar menu is empty, so save is offered only on the detail page.
        assertEquals(0, screen.binding.toolbar.getMenu().size());
    }

    /** A photo that can't be loaded: the save's error message shows and nothing reaches the media store. */
    @Test
    public void unreadablePhotoIsNotSaved() throws Exception {
        MediaStoreProvider.install();
        // This path is never written, so loading the photo fails.
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png").getPath();
        PhotoViewerActivity screen = open(new ArrayList<>(java.util.Collections.singletonList(missing)));
        tap(screen, 0);
        String message = save(screen);
        // The message must be non-empty and differ from the success text.
        assertTrue(message, !message.isEmpty() && !message.equals("사진을 저장했습니다."));
        assertTrue(!MediaStoreProvider.file(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)).exists());
    }

    static PhotoViewerActivity open(ArrayList<String> photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class).putExtra("file_list", photos);
        PhotoViewerActivity screen = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = screen.findViewById(R.id.photo_list);
        // The grid creates its cells only after an exact 1080x1920 measure and layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return screen;
    }

    /**
     * The host's child fragment manager tracks the current destination as its primary navigation
     * fragment.
     */
    static NavHostFragment host(PhotoViewerActivity screen) {
        return (NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Taps the grid's photo i: the detail page shows. */
    static PhotoDetailFragment tap(PhotoViewerActivity screen, int i) {
        RecyclerView grid = screen.findViewById(R.id.photo_list);
        ((ViewGroup) grid.getChildAt(i)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = host(screen).getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof PhotoDetailFragment);
        return (PhotoDetailFragment) shown;
    }

    /** Taps the toolbar's save and gives the toast that tells the result. */
    static String save(PhotoViewerActivity screen) throws InterruptedException {
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(screen.binding.toolbar.getMenu().performIdentifierAction(screen.binding.toolbar.getMenu().getItem(0).getItemId(), 0));
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the looper. On time-out it
        // returns whatever latest toast text exists, null if none.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
