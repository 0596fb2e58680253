/*
 * Four task lifecycle states in declared order: disposed, created, running, done.
 */
package app.request;

public enum TaskState {
    DISPOSED,
    CREATED,
    RUNNING,
    DONE
}
