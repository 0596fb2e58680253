/*
 * Lists the member's pushes as inflated rows in a plain LinearLayout and pages them from the
 * server. loadList sends a PushListRequest with this activity as its listener. onResponse parses
 * the reply and posts the result to addPushes through runOnUiThread. addPushes appends one row per
 * push and advances the page counter. isLoading and page are shared by the more button and this
 * response path.
 */
package com.rendania.rendania.ui.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.request.PushListRequest;

import app.web.BaseActivity;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSPush;
import com.rendania.rendania.http.json.JSPushListRes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

/** The alarm box: the pushes sent to this member, pages of GET /acs3/mypage/push/list/{page}/{size}. */
public class AlarmBoxActivity extends BaseActivity implements INTERFACE.HttpListener {
    public static final int PAGE_SIZE = 20;

    /**
     * Set in loadList and cleared in addPushes, which also runs on failed or empty replies, so the
     * more button always works again after a reply.
     */
    public boolean isLoading = false;
    public int page = 0;
    private LinearLayout listView;
    private View emptyView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_alarm_box);
        setScreenName(R.string.push_alarm_box_title);
        listView = findViewById(R.id.push_list);
        emptyView = findViewById(R.id.push_empty);
        progressView = findViewById(R.id.push_progress);
        findViewById(R.id.push_back).setOnClickListener(v -> finish());
        findViewById(R.id.push_more).setOnClickListener(v -> {
            if (!isLoading) {
                loadList(false);
            }
        });
        loadList(true);
    }

    /** Loads the first page again (refresh) or the next page. */
    public void loadList(boolean refresh) {
        if (refresh) {
            page = 0;
            // A refresh drops every row; after the reply, the child count decides whether the
            // empty view shows.
            listView.removeAllViews();
        }
        isLoading = true;
        progressView.setVisibility(View.VISIBLE);
        PushListRequest request = new PushListRequest(this);
        // page counts the pages already shown, so the first request asks for page 1.
        request.page = page + 1;
        request.pageSize = PAGE_SIZE;
        request.request(1, this);
    }

    @Override
    public void onProgress(int requestId, int progress, int total) {
    }

    @Override
    public void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR error, HttpResponse response) {
        // res stays null after a failed parse, a 204 or any other error code, and addPushes adds
        // no rows for null.
        JSPushListRes res = null;
        if (response.HTTP_OK()) {
            try {
                res = Gson_.json2Object(response.getContents(), JSPushListRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response.getCode() != 204) {
            Toast.show(getString(R.string.error_failed_msg) + " [" + response.getCode() + "]");
        }
        // Copied to a final local so the lambda can capture it.
        final JSPushListRes result = res;
        // addPushes changes views, so it is posted to the UI thread.
        runOnUiThread(() -> addPushes(result));
    }

    private void addPushes(JSPushListRes res) {
        isLoading = false;
        progressView.setVisibility(View.GONE);
        // Only a non-empty list advances page; an empty or failed reply leaves it unchanged, so
        // the next tap asks for the same page again.
        if (res != null && res.getList() != null && !res.getList().isEmpty()) {
            page++;
            for (JSPush push : res.getList()) {
                listView.addView(pushRow(push));
            }
        }
        // The child count covers every page shown so far, so the empty view appears only while no
        // page has added a row.
        emptyView.setVisibility(listView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private View pushRow(JSPush push) {
        // Inflated against listView with attachToRoot false, so the row gets the list's layout
        // params but is added by addPushes.
        View row = LayoutInflater.from(this).inflate(R.layout.push_item, listView, false);
        // A push without fcm data keeps the layout's default title and body; every row's date is
        // set, treating create_date as epoch milliseconds.
        JSPush.FcmData.Data data = push.getFcm_data() == null ? null : push.getFcm_data().getData();
        if (data != null) {
            ((TextView) row.findViewById(R.id.push_item_title)).setText(data.getTitle());
            ((TextView) row.findViewById(R.id.push_item_body)).setText(data.getBody());
        }
        ((TextView) row.findViewById(R.id.push_item_date)).setText(
                new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(push.getCreate_date())));
        return row;
    }
}
