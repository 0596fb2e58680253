package common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Click listener of the native screens, picked by kind: 7, 9, 10 and 11 are the back buttons of the
 * analysis estimate list, the document viewer, the visit detail and the warranty certificate; 5 closes the
 * interior detail dialog.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 7:
            case 9:
            case 10:
            case 11:
                ((Activity) target).finish();
                break;
            case 5:
                ((Dialog) target).dismiss();
                break;
        }
    }
}
