package ui;

import android.view.View;

/** A command run on a view, true when it was handled (app.data.DataHolder). */
public interface ViewCommand {
    boolean handleEvent(View view);
}
