/*
 * The HTTP listener for a share sync. A missing or failed response toasts the sync-failure text
 * with the response code. A successful one sends a broadcast carrying the share id and a
 * share_type of 0.
 */
package app.web;

import android.content.Context;
import android.content.Intent;

import com.rendania.rendania.R;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;

public final class ShareResponseListener implements INTERFACE.HttpListener {
    public final Context $context;
    public final int $shareId;

    public ShareResponseListener(Context context, int i) {
        this.$context = context;
        this.$shareId = i;
    }

    @Override
    public void onProgress(int i, int i2, int i3) {}

    @Override
    public void onResponse(int i, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse httpResponse) {
        if (httpResponse == null || !httpResponse.HTTP_OK()) {
            Context context = this.$context;
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.txt_sync_fail));
            sb.append("[");
            // A null response appends "null", which gives a message ending in "[null]".
            sb.append(httpResponse != null ? Integer.valueOf(httpResponse.getCode()) : null);
            sb.append("]");
            Toast.show(sb.toString());
            return;
        }
        Context context2 = this.$context;
        Intent intent = new Intent("c0");
        // The copy is the one that receives the extras and is broadcast.
        Intent intent2 = new Intent(intent);
        intent2.putExtra("share_id", this.$shareId);
        // share_type is always 0 here.
        intent2.putExtra("share_type", 0);
        context2.sendBroadcast(intent2);
    }
}
