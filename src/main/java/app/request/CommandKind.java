/*
 * Three command kinds in ordinal order: construction, fetch and disposal.
 */
package app.request;

public enum CommandKind {
    CONSTRUCTOR,
    FETCH,
    DISPOSE
}
