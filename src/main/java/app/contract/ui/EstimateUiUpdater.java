/*
 * Runs on the UI thread after AnalysisFileListener stores a parsed analysis-file response on the
 * activity, and copies that response onto the screen. The formatted actual estimate price goes to
 * the title, the actual estimate files to the page adapter, the provisional budget to the
 * subtitle, and the provisional files to the thumbnail adapter.
 */
package app.contract.ui;

import android.text.TextUtils;

import app.device.DeviceIdProvider;

import com.rendania.rendania.http.json.JSAnalysisFileGetRes;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;

public final class EstimateUiUpdater
    implements Runnable
{

    /**
     * The listener that posted this runnable; it is used only to reach its activity.
     */
    public final AnalysisFileListener owner;

    public EstimateUiUpdater(AnalysisFileListener analysisfilelistener)
    {
        owner = analysisfilelistener;
    }

    @Override
    public final void run()
    {
        AnalysisEstimateListActivity analysisestimatelistactivity1 = owner.activity;
        JSAnalysisFileGetRes jsanalysisfilegetres = analysisestimatelistactivity1.analysisFile;
        try
        {
            String s;
            // A price of zero or less sets the title to an empty string. A positive price, such as
            // 15000, shows formatPrice's output followed by a string resource.
            if (jsanalysisfilegetres.getActual_estimate_price() > 0)
            {
                s = (new StringBuilder()).append(DeviceIdProvider.formatPrice(jsanalysisfilegetres.getActual_estimate_price())).append(analysisestimatelistactivity1.getString(2132019176)).toString();
            } else
            {
                s = "";
            }
            analysisestimatelistactivity1.binding.titleText.setText(s);
            analysisestimatelistactivity1.pageAdapter.setItems(jsanalysisfilegetres.getActual_estimate_files());
            // An empty or null budget leaves the subtitle with whatever text it already had
            // instead of clearing it.
            if (!TextUtils.isEmpty(jsanalysisfilegetres.getProvisional_estimate_budget()))
            {
                analysisestimatelistactivity1.binding.subtitleText.setText((new StringBuilder()).append("").append(jsanalysisfilegetres.getProvisional_estimate_budget()).toString());
            }
            analysisestimatelistactivity1.thumbnailAdapter.setItems(jsanalysisfilegetres.getProvisional_estimate_files());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
