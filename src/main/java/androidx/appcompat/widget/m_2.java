package androidx.appcompat.widget;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.ui.ShowAlertRunnable;
import app.dialog.DialogListener;
import app.gallery.ViewerCallback;

import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity;

/**
 * Callbacks of the estimate screens chosen by kind; kind 6 reloads the analysis estimate list when
 * it is pulled down, kind 7 closes the analysis file viewer (AnalysisFileViewActivity) when its
 * viewer's close button is tapped, kind 8 closes the estimate consult screen when its alert is confirmed.
 */
public final class m_2 implements ViewerCallback, SwipeRefreshLayout.OnRefreshListener, DialogListener {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        AnalysisEstimateListActivity activity = (AnalysisEstimateListActivity) target;
        activity.loadAnalysisFiles();
        activity.binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClose() {
        ((AnalysisFileViewActivity) target).finish();
    }

    @Override
    public void onPositive() {
    }

    /** The alert's one button (its negative button, labelled OK). */
    @Override
    public void onNegative() {
        ((ShowAlertRunnable) target).owner.activity.finish();
    }

    @Override
    public void onDismissed() {
    }
}
