/*
 * A single-method callback with no arguments and no result.
 */
package app.units;

public interface ResponseHandler {
    void run();
}
