/*
 * Opens ViewerActivity with a PDF address and checks the WebView's last load is that address
 * appended as is to the docs viewer's url parameter. It then calls the activity's WebViewClient
 * directly for a page start and finish, checking the progress dialog held between the two is
 * hidden afterwards.
 */
package com.rendania.rendania.ui.estimate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.rendania.rendania.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document viewer opens the file's address in the docs viewer page. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerTest {
    @Test
    public void viewerLoadsTheDocument() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("web_url", "http://127.0.0.1/files/plan.pdf");
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        // Runs main-looper work due within 400 ms of simulated time, so a load scheduled in that
        // span has reached the WebView.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        WebView web = viewer.findViewById(R.id.webView);
        assertEquals("https://docs.google.com/viewer?url=http://127.0.0.1/files/plan.pdf", shadowOf(web).getLastLoadedUrl());
        viewer.webViewClient.onPageStarted(web, "x", null);
        // Read after the start callback, so the assert below checks the dialog that callback left
        // in the field.
        android.app.Dialog loading = viewer.progressDialog;
        viewer.webViewClient.onPageFinished(web, "x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, loading.isShowing());
    }
}
