/*
 * Answers one question: whether its implementer is enabled now.
 */
package ui;

public interface EnabledFlag {
    boolean isEnabled();
}
