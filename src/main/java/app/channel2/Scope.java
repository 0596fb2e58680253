/*
 * Chooses where an operation applies: memory, the database, or both.
 */
package app.channel2;

public enum Scope {
    MEMORY,
    DB,
    MEMORY_AND_DB
}
