/*
 * Applies a refreshed estimate detail to EstimateConsultActivity on the UI thread. When the
 * activity's current analysis status is "901", it copies the refreshed actual estimate files into
 * the stored detail; otherwise it copies the provisional ones. It then rebuilds the analysis
 * adapter from the stored detail and posts a ScrollRunnable to move the scroll view to the bottom.
 * Any exception is printed and ends the update.
 */
package app.contract.ui;

import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

public final class EstimateUpdateRunnable implements Runnable {

    public final EstimatePresenter presenter;
    public final JSMyInteriorDetailRes contract;

    public EstimateUpdateRunnable(EstimatePresenter estimatePresenter, JSMyInteriorDetailRes detail) {
        this.presenter = estimatePresenter;
        this.contract = detail;
    }

    @Override
    public final void run() {
        EstimatePresenter presenter = this.presenter;
        EstimateConsultActivity estimateConsultActivity = presenter.activity;
        EstimateConsultActivity estimateConsultActivity2 = presenter.activity;

        boolean isActualEstimate = false;
        try {
            String analysis_status = estimateConsultActivity.detail.getAnalysis_status();

            if(estimateConsultActivity2.detail == null)
                return;

            // The status comes from the activity's stored detail, not from the refreshed one.
            if (analysis_status.equals("901")) {
                isActualEstimate = true;
            }

            JSMyInteriorDetailRes contract = this.contract;
            if (isActualEstimate) {
                estimateConsultActivity2.detail.setMy_actual_estimate_files(contract.getMy_actual_estimate_files());
                FileListAdapter adapter = estimateConsultActivity2.analysisAdapter;
                // Clearing and notifying, then notifying again after addItems, leaves the adapter
                // holding only the new files.
                if (adapter.items != null) {
                    adapter.items.clear();
                }
                estimateConsultActivity2.analysisAdapter.notifyDataSetChanged();

                estimateConsultActivity2.analysisAdapter.addItems(estimateConsultActivity2.detail.getMy_actual_estimate_files());
                estimateConsultActivity2.analysisAdapter.notifyDataSetChanged();
                // Posted so the scroll runs on a later pass of the UI thread's queue, after this
                // update returns; mode 0 marks the actual-files path.
                estimateConsultActivity2.binding.scrollView.post(new ScrollRunnable(this, 0));
            } else {
                estimateConsultActivity2.detail.setMy_provisional_estimate_files(contract.getMy_provisional_estimate_files());
                FileListAdapter adapter = estimateConsultActivity2.analysisAdapter;
                if (adapter.items != null) {
                    adapter.items.clear();
                }
                estimateConsultActivity2.analysisAdapter.notifyDataSetChanged();

                estimateConsultActivity2.analysisAdapter.addItems(estimateConsultActivity2.detail.getMy_provisional_estimate_files());
                estimateConsultActivity2.analysisAdapter.notifyDataSetChanged();
                estimateConsultActivity2.binding.scrollView.post(new ScrollRunnable(this, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
