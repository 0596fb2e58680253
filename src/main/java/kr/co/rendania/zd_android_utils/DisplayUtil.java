/*
 * Screen measurements taken from the context's display metrics and the window manager's default
 * display.
 */
package kr.co.rendania.zd_android_utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/** Screen sizes and dp to pixel conversion. */
public class DisplayUtil {
    public static int DPToPixel(Context context, double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
