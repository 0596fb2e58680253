/*
 * Calls NoticeActivity.addNotices with a null list for the listener's activity;
 * NoticeResponseListener posts it to the UI thread when a response is not OK.
 */
package app.notice;

import com.rendania.rendania.ui.notice.NoticeActivity;

public final class NoticeEmptyRunnable implements Runnable {
    public final NoticeResponseListener listener;

    public NoticeEmptyRunnable(NoticeResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        NoticeActivity.addNotices(this.listener.activity, null);
    }
}
