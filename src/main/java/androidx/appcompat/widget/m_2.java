package androidx.appcompat.widget;

import app.gallery.ViewerCallback;

import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity;

/**
 * Callbacks of the estimate screens chosen by kind; kind 7 closes the analysis file viewer
 * (AnalysisFileViewActivity) when its viewer's close button is tapped.
 */
public final class m_2 implements ViewerCallback {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClose() {
        ((AnalysisFileViewActivity) target).finish();
    }
}
