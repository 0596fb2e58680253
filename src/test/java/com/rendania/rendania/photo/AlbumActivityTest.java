/*
 * Drives AlbumActivity's Compose UI under Robolectric against images inserted through
 * MediaStoreProvider, locating elements in the semantics tree instead of views. open builds the
 * activity and pumps the main looper until the view model's UI state holds the expected image
 * count. nodes walks the tree depth-first, texts, cells and button filter it by text and click
 * action, and click fires a node's onClick and idles so recomposition lands before the next check.
 * The tests cover picking and returning images, cancelling with back, and a cap of twenty
 * selections.
 */
package com.rendania.rendania.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.rendania.rendania.model.Content;
import com.rendania.rendania.ui.album.AlbumActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The album picker on the media store's images: "n/m" in the title, a tap selects, OK returns the selection
 * under "contents"; back returns nothing and deletes the empty resized copies, made in the app's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    @Test
    public void picksImagesAndReturnsThem() throws Exception {
        MediaStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        MediaStoreProvider.putImage(context, "/sdcard/DCIM/old.jpg", 100L);
        // The OK result below must contain this URI after the first cell is tapped, so that cell
        // is expected to be this image.
        String newest = MediaStoreProvider.putImage(context, "/sdcard/DCIM/new.jpg", 200L).toString();

        AlbumActivity ok = open();
        // The title shows selected over loaded images: 0 of 2 before any tap, 1 of 2 after one.
        assertTrue(texts(ok).contains("앨범 선택 (0/2)"));
        click(cells(ok).get(0));
        assertTrue(texts(ok).contains("앨범 선택 (1/2)"));
        click(button(ok, "확인"));
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertTrue(shadowOf(ok).getResultIntent().getStringExtra("contents").contains(newest));

        AlbumActivity back = open();
        click(cells(back).get(1));
        // Selecting a cell creates a resized copy. Item 0 of the view model is the single
        // selection, and its copy must exist in the app's cache directory.
        String resized = ((Content) back.getViewModel().getItems().get(0)).getResizePath();
        assertTrue(new File(resized).exists());
        assertTrue(resized.startsWith(context.getCacheDir().getPath() + "/"));
        back.getOnBackPressedDispatcher().onBackPressed();
        // The copy is not gone right after back, so this polls up to 500 times at 10 ms, about 5
        // seconds.
        for (int i = 0; i < 500 && new File(resized).exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(resized).exists());
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /** A screen tall enough to show all 21 cells. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void refusesMoreThanTwentyImages() throws Exception {
        MediaStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 21; i++) {
            // Each image gets its own third argument, 0 through 20.
            MediaStoreProvider.putImage(context, "/sdcard/DCIM/" + i + ".jpg", i);
        }

        // Waits for all 21 images, not the default 2.
        AlbumActivity activity = open(21);
        for (SemanticsNode cell : cells(activity)) {
            click(cell);
        }
        // All 21 cells are tapped but only 20 stay selected, so the last tap is refused.
        assertEquals(20, activity.getViewModel().getItems().size());
        assertTrue(texts(activity).contains("앨범 선택 (20/21)"));
    }

    static AlbumActivity open() throws Exception {
        return open(2);
    }

    static AlbumActivity open(int images) throws Exception {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Each round sleeps 10 ms and idles the main looper so posted loading results reach the UI
        // state. It stops once the state holds the requested number of images or after 500 rounds.
        for (int i = 0; i < 500 && activity.getViewModel().getUiState().getValue().size() < images; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle lets the UI compose the last state even when the loop never ran.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static List<SemanticsNode> nodes(Activity activity) {
        // The content view's first child hosts Compose. That host's first child is the
        // ViewRootForTest that exposes the semantics owner.
        ViewGroup compose = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<SemanticsNode> all = new ArrayList<>();
        collect(((ViewRootForTest) compose.getChildAt(0)).getSemanticsOwner().getRootSemanticsNode(), all);
        return all;
    }

    /**
     * Pre-order: a node is added before its children, so the root comes first.
     */
    static void collect(SemanticsNode node, List<SemanticsNode> all) {
        all.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, all);
        }
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            texts.add(text(node));
        }
        return texts;
    }

    static String text(SemanticsNode node) {
        // The text property is a list, and its toString wraps it in brackets, which are stripped,
        // so ["확인"] becomes "확인". Nodes without text yield "".
        return node.getConfig().contains(SemanticsProperties.INSTANCE.getText())
            ? node.getConfig().get(SemanticsProperties.INSTANCE.getText()).toString().replaceAll("^\\[|\\]$", "") : "";
    }

    /** The grid's cells: the clickable nodes without a label. */
    static List<SemanticsNode> cells(Activity activity) {
        List<SemanticsNode> cells = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && text(node).isEmpty()) {
                cells.add(node);
            }
        }
        return cells;
    }

    /**
     * Returns the first clickable node whose text equals the label. Otherwise it fails with the
     * label as the message.
     */
    static SemanticsNode button(Activity activity, String label) {
        for (SemanticsNode node : nodes(activity)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && text(node).equals(label)) {
                return node;
            }
        }
        throw new AssertionError(label);
    }

    /**
     * The onClick property holds an AccessibilityAction around a no-argument lambda returning
     * Boolean. Generics are erased, so the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    static void click(SemanticsNode node) {
        ((AccessibilityAction<Function0<Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        // Idling applies the click's state changes and recomposition before the caller reads the
        // tree again.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
