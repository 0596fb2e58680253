/*
 * Fills EstimateConsultActivity, on the UI thread, from the detail that AnalysisResponseListener
 * stored. It first builds a one-line summary from the address, area and category. It then resets
 * the two list adapters, loads the assigned partners, and picks one of four layouts from the
 * analysis status and the detail's status. Each branch decides which estimate files go to
 * populateFiles or to the analysis adapter, and which sections are hidden.
 */
package app.contract.ui;

import android.text.TextUtils;
import android.view.View;

import app.device.DeviceIdProvider;
import app.ui.Logger2;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSMyInteriorDetailRes;
import com.rendania.rendania.ui.estimate.EstimateConsultActivity;

import java.util.LinkedList;

public final class EstimateInfoRunnable implements Runnable {

    public final AnalysisResponseListener owner;

    public EstimateInfoRunnable(AnalysisResponseListener analysisResponseListener) {
        owner = analysisResponseListener;
    }

    @Override
    public final void run() {
        EstimateConsultActivity estimateConsultActivity = owner.activity;
        JSMyInteriorDetailRes contract = estimateConsultActivity.detail;
        try {
            String keyword = "";

            String address = contract.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // Only the first two space-separated words are kept: "X Y Z" gives "X Y". With
                // fewer than two words the keyword stays empty, and the later parts start with a
                // space.
                String[] addressArr = address.split(" ");
                if (addressArr != null && addressArr.length >= 2)
                    keyword = addressArr[0] + " " + addressArr[1];
            }

            if (!TextUtils.isEmpty(contract.getSpace())) {
                try {
                    // The area is added, with the unit text, only when it parses as a positive
                    // int; "0" is skipped, and a non-numeric value is printed and skipped.
                    if (Integer.parseInt(contract.getSpace()) > 0)
                        keyword += " " + contract.getSpace() + estimateConsultActivity.context.getString(R.string.unit_pyeong);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(contract.getCategory_name2())) {
                keyword += " " + contract.getCategory_name2();
            }

            // The summary goes through fromHtmlBold, while the status bar gets the same keyword as
            // plain text.
            estimateConsultActivity.binding.summaryText.setText(DeviceIdProvider.fromHtmlBold(keyword));
            estimateConsultActivity.binding.statusBar.addressText.setText(keyword);

            // A reload fills the lists from empty.
            estimateConsultActivity.fileAdapter.setItems(null);
            estimateConsultActivity.analysisAdapter.setItems(null);
            if (contract.getAssign_partners() != null)
                estimateConsultActivity.fileAdapter.addItems(contract.getAssign_partners());

            try {
                String item1_label = "unknown";
                String analysis_status = contract.getAnalysis_status();

                // Branches are tested in order and the first match wins: "102" with a detail
                // status of 3 or more still takes case2.
                if (TextUtils.isEmpty(analysis_status) || analysis_status.equals("101")) {
                    item1_label = "case1";
                    // Case1, for a missing status or "101": the analysis section is hidden, and
                    // any provisional files go only to the analysis adapter.
                    estimateConsultActivity.binding.analysisLayout.setVisibility(View.GONE);

                    if (contract.getMy_provisional_estimate_files() != null && contract.getMy_provisional_estimate_files().size() > 0) {
                        estimateConsultActivity.analysisAdapter.addItems(contract.getMy_provisional_estimate_files());
                    }
                } else if (analysis_status.equals("102") || analysis_status.equals("103") || analysis_status.equals("104") || analysis_status.equals("199")) {
                    // Case2: provisional files go to populateFiles, and both the analysis and the
                    // estimate-request sections are hidden.
                    item1_label = "case2";
                    estimateConsultActivity.binding.analysisLayout.setVisibility(View.GONE);
                    estimateConsultActivity.populateFiles(contract.getMy_provisional_estimate_files());
                    estimateConsultActivity.binding.estimateRequestLayout.setVisibility(View.GONE);
                } else if (analysis_status.equals("901") && estimateConsultActivity.detail.getStatus() < 3) {
                    // Case3, only for "901" while the detail status is below 3: provisional files
                    // go to populateFiles, actual files go to the analysis adapter, and the
                    // request section is hidden; "901" with a status of 3 or more falls through to
                    // case4.
                    item1_label = "case3";
                    estimateConsultActivity.populateFiles(contract.getMy_provisional_estimate_files());
                    estimateConsultActivity.analysisAdapter.addItems(estimateConsultActivity.detail.getMy_actual_estimate_files());
                    estimateConsultActivity.analysisAdapter.notifyDataSetChanged();
                    estimateConsultActivity.binding.estimateRequestLayout.setVisibility(View.GONE);
                } else if (analysis_status.equals("902") || analysis_status.equals("903") || analysis_status.equals("904") || analysis_status.equals("999") || estimateConsultActivity.detail.getStatus() >= 3) {
                    // Case4: actual files first, then provisional ones, in one list for
                    // populateFiles; null or empty lists add nothing. Any other status with a
                    // detail status under 3 matches no branch and logs "unknown".
                    item1_label = "case4";
                    LinkedList files = new LinkedList<>();

                    if (contract.getMy_actual_estimate_files() != null && contract.getMy_actual_estimate_files().size() > 0) {
                        files.addAll(contract.getMy_actual_estimate_files());
                    }

                    if (contract.getMy_provisional_estimate_files() != null && contract.getMy_provisional_estimate_files().size() > 0) {
                        files.addAll(contract.getMy_provisional_estimate_files());
                    }

                    estimateConsultActivity.populateFiles(files);
                }

                Logger2.w("EstimateConsultActivity", "case info: " + item1_label);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
