package app.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/** Shares a text and a link through one installed app, found by (a part of) its package name. */
public final class AutoResender {
    public final Context context;
    public final String text;
    public final String url;

    public AutoResender(Context context, String text, String url) {
        this.context = context;
        this.text = text;
        this.url = url;
    }

    private Intent shareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    private ResolveInfo target(String name) {
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(shareIntent(), 0)) {
            if (info.activityInfo.packageName.contains(name)) {
                return info;
            }
        }
        return null;
    }

    public boolean isInstalled(String packageName) {
        return target(packageName) != null;
    }

    /** Opens the share screen of the app whose package name holds name. */
    public void shareTo(String name) {
        ResolveInfo info = target(name);
        if (info == null) {
            return;
        }
        Intent intent = shareIntent()
                .putExtra(Intent.EXTRA_TEXT, text + url)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
