/*
 * Shows the notice list in a RecyclerView and pages it from the server. onCreate connects the
 * adapter to the notices list and starts a refresh. loadList builds a NoticeListRequest for the
 * next page and passes it a NoticeResponseListener. addNotices takes a page of results, and
 * hideProgress clears the spinner from any thread. The page counter and isLoading are the state
 * these calls share.
 */
package com.rendania.rendania.ui.notice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.request.NoticeListRequest;

import app.contract.ui.NoticeAdapter;
import app.core.PerformanceTracker;
import app.notice.NoticeResponseListener;
import app.web.BaseActivity;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice list: pages of GET /acs3/article/list/notice/{page}/{size}, the subject of each notice
 * and, when tapped, its content (NoticeAdapter's notice rows); an empty list shows the empty state.
 */
public class NoticeActivity extends BaseActivity {
    public static final int PAGE_SIZE = 20;

    /**
     * Blocks the more button while a request is outstanding; in this class it is cleared only in
     * addNotices.
     */
    public boolean isLoading = false;
    /**
     * Counts the pages already added, so the first request asks for page 1.
     */
    public int page = 0;
    public final List<JSNotice> notices = new ArrayList<>();
    private NoticeAdapter adapter;
    private View emptyView;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notice);
        setScreenName(R.string.push_notice_title);
        RecyclerView listView = findViewById(R.id.push_list);
        adapter = new NoticeAdapter(2);
        adapter.context = this;
        // The adapter holds this same list object, so clearing notices in a refresh also empties
        // what the adapter holds.
        adapter.items = notices;
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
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
            // A refresh resets the counter and clears the list before the request goes out, so the
            // list is empty while the first page loads.
            page = 0;
            notices.clear();
            adapter.notifyDataSetChanged();
        }
        isLoading = true;
        progressView.setVisibility(View.VISIBLE);
        // trace is inherited from BaseActivity; createTrace can return null, so start is called
        // only when it is not.
        trace = PerformanceTracker.createTrace(this);
        if (trace != null) {
            trace.start();
        }
        NoticeListRequest request = new NoticeListRequest(this);
        // After two pages have been added, page is 2 and this requests page 3.
        request.page = page + 1;
        request.pageSize = PAGE_SIZE;
        request.request(1, new NoticeResponseListener(this));
    }

    /** Adds a page of notices (null: none or failed) and shows the empty state when there are none. */
    public static void addNotices(NoticeActivity activity, List<JSNotice> list) {
        activity.isLoading = false;
        // A null or empty page leaves page unchanged, so the next tap on more asks for the same
        // page again.
        if (list != null && !list.isEmpty()) {
            activity.page++;
            activity.adapter.addItems(list);
        }
        // Checked after adding: an empty first page shows the empty view, and an empty later page
        // keeps the earlier notices visible.
        activity.emptyView.setVisibility(activity.notices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void hideProgress() {
        // Posted through runOnUiThread, so it can be called from any thread.
        runOnUiThread(() -> progressView.setVisibility(View.GONE));
    }
}
