/*
 * Handles the HTTP reply for a ContractActivity's contract request. A successful body is parsed
 * into a JSContractRes and handed to both pager pages through a ContractDateUpdater posted to the
 * UI thread. Parse errors are dropped silently, and a failed reply shows nothing to the user.
 */
package app.contract.ui;

import com.google.firebase.perf.metrics.Trace;
import com.rendania.rendania.http.json.JSContractRes;
import com.rendania.rendania.ui.estimate.ContractActivity;

import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

import app.log.Logger2;

public final class ContractResponseListener implements INTERFACE.HttpListener {

    public final ContractActivity activity;

    public ContractResponseListener(ContractActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int i, int i2, int i3) {
    }

    @Override
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR errorCode, HttpResponse response) {
        ContractActivity contractActivity = activity;
        Logger2.info("[REQUEST]" + contractActivity.interior.getContract_no());
        Logger2.info("[RESPONSE]" + response.getContents());
        if (response.HTTP_OK()) {
            try {
                final JSContractRes contractRes = Gson_.json2Object(response.getContents(), JSContractRes.class);
                contractActivity.runOnUiThread(new ContractDateUpdater(this, contractRes));
            } catch (Exception unused) {
            }
        }
        // Reached on every path, so loading is hidden and the activity's trace is stopped even
        // when parsing fails or the reply is not OK.
        contractActivity.hideLoading();
        Trace trace = contractActivity.trace;
        if (trace != null) {
            trace.stop();
        }
    }
}
