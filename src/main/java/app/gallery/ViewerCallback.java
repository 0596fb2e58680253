package app.gallery;

/** What a file viewer calls when its close button is tapped: the screen that shows it closes. */
public interface ViewerCallback {
    void onClose();
}
