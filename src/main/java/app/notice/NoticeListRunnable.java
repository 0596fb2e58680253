/*
 * Hands the parsed notice list to NoticeActivity.addNotices for the listener's activity.
 * NoticeResponseListener posts it to the UI thread after an OK response has been parsed.
 */
package app.notice;

import com.rendania.rendania.http.json.JSNoticeListRes;
import com.rendania.rendania.ui.notice.NoticeActivity;

public final class NoticeListRunnable implements Runnable {
    public final NoticeResponseListener listener;
    public final JSNoticeListRes notices;

    public NoticeListRunnable(NoticeResponseListener listener, JSNoticeListRes notices) {
        this.listener = listener;
        this.notices = notices;
    }

    @Override
    public final void run() {
        NoticeActivity.addNotices(this.listener.activity, this.notices.getList());
    }
}
