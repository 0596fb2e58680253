/*
 * Names a message's sending-state changes, plus translation and no change.
 */
package app.channel2;

public enum MessageTransition {
    PENDING_CREATED,
    PENDING_TO_FAILED,
    PENDING_TO_SUCCEEDED,
    FAILED_TO_SUCCEEDED,
    FAILED_TO_PENDING,
    TRANSLATED,
    NOTHING
}
