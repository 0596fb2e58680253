/*
 * Factory contract that supplies a timer and a logger created for a tag.
 */
package app.platform;

import app.attachment.AppHelper;

public interface ServiceFactory {
    Timer createTimer();
    AppHelper createLogger(String tag);
}
