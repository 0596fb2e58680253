/*
 * Output stream that can be told its total content length up front.
 */
package app.sdk;

import java.io.OutputStream;

public abstract class SizedOutputStream extends OutputStream {
	public abstract void setContentLength(long j);
}
