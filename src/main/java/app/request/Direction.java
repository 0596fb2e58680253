/*
 * Two directions, PREV with ordinal 0 and NEXT with ordinal 1.
 */
package app.request;

public enum Direction {
    PREV,
    NEXT
}
