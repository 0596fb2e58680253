package app.push;

import android.content.Context;
import android.content.Intent;

/** The launcher icon's badge: the count of pushes received and not shown. */
public final class PushHelper {

    public static void setBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", "com.rendania.rendania.ui.IntroActivity");
        context.sendBroadcast(intent);
    }
}
