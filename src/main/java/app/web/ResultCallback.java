/*
 * A callback that receives an int and an object through onResult.
 */
package app.web;

public interface ResultCallback {
    void onResult(int i, Object obj);
}
