/*
 * An empty interface that declares no methods.
 */
package app.web;

public interface WebBridgeMarker {
}
