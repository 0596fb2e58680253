/*
 * A checked exception that carries only a message about an invalid size.
 */
package app.units;

public final class InvalidSizeException extends Exception {
    public InvalidSizeException(String str) {
        super(str);
    }
}
