package app.gallery;

/**
 * What the image viewer's panels hand on to the screen that shows them: the thumbnail list, a page
 * of the viewer, or back.
 */
public interface OperationQueue {
    void switchToSecondView();

    void showPage(int position);

    void goBack();
}
