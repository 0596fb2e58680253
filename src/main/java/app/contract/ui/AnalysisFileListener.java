/*
 * Handles the reply to the analysis-file request for an AnalysisEstimateListActivity. It logs the
 * request keys and the raw body, parses a successful body into the activity's analysisFile, and
 * posts an EstimateUiUpdater to the UI thread to show it. A failed HTTP status shows a toast with
 * the status code instead. After either branch, the loading indicator is hidden and the activity's
 * performance trace is stopped.
 */
package app.contract.ui;

import logging.AppLog;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.http.json.JSAnalysisFileGetRes;
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

public final class AnalysisFileListener
    implements INTERFACE.HttpListener
{

    /**
     * The activity that owns the request. The result is written into it, and EstimateUiUpdater
     * reads it back through this field.
     */
    public final AnalysisEstimateListActivity activity;

    public AnalysisFileListener(AnalysisEstimateListActivity analysisestimatelistactivity)
    {
        activity = analysisestimatelistactivity;
    }

    @Override
    public final void onProgress(int i, int j, int k)
    {
    }

    @Override
    public final void onResponse(int i, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpresponse)
    {
        AnalysisEstimateListActivity analysisestimatelistactivity = activity;
        Trace trace;
        try
        {
            AppLog.info((new StringBuilder()).append("[REQUEST]doAnalysisFileGet:").append(analysisestimatelistactivity.estimateId).append(" ").append(analysisestimatelistactivity.partner.getPartner_id()).toString());
            AppLog.info((new StringBuilder()).append("[RESPONSE]doAnalysisFileGet: ").append(httpresponse.getContents()).toString());
            if (httpresponse.HTTP_OK())
            {
                try
                {
                    // The parsed result is stored on the activity before the runnable is posted,
                    // because EstimateUiUpdater reads analysisFile when it runs rather than
                    // receiving it as an argument.
                    analysisestimatelistactivity.analysisFile = Gson_.json2Object(httpresponse.getContents(), JSAnalysisFileGetRes.class);
                    analysisestimatelistactivity.runOnUiThread(new EstimateUiUpdater(this));
                }
                catch (Exception exception)
                {
                    // A parse failure is only printed; nothing is posted, but loading is still
                    // hidden below.
                    exception.printStackTrace();
                }
            } else
            {
                Toast.show((new StringBuilder()).append(analysisestimatelistactivity.getString(2132018015)).append(" [").append(httpresponse.getCode()).append("]").toString());
            }
            // Runs after both the success branch and the error branch, so the loading state ends
            // however the response went.
            analysisestimatelistactivity.hideLoading();
            trace = analysisestimatelistactivity.trace;
            // The activity may hold no trace, so stop is called only when one is present.
            if (trace != null)
            {
                trace.stop();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
