/*
 * Callbacks for a ConfirmDialog's positive, negative and non-cancelable close actions.
 */
package app.dialog;

public interface DialogListener {
    void onPositive();
    void onNegative();
    void onDismissed();
}
