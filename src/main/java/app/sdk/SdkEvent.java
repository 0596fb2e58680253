package app.sdk;

/**
 * An event the SDK hands to its EventListener; the listeners read nothing from it.
 */
public class SdkEvent {
}
