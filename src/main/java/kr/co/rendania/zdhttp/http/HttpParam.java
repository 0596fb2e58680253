/*
 * Holds one request's method, timeouts, tries, body or multipart parts, output file and progress
 * counters. prepare runs before each try: it resets the counters and sets totalBytes from either
 * the multipart layout or the UTF-8 body. progress then adds the bytes moved. clear drops the body
 * and the parts but keeps the other settings.
 */
package kr.co.rendania.zdhttp.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The settings and the body of one request, and how many of its bytes have gone or come. */
public class HttpParam {
	private String method = TYPEDEF.E_HTTP_METHOD.GET.name();
	private int connectTimeo = 15000;
	private int execTimeo = 30000;
	private int maxTries = 1;
	private String body = null;
	private byte[] contents = null;
	private final List<INTERFACE.Multipart> multiparts = new ArrayList<INTERFACE.Multipart>();
	private String boundary = "";
	private File outFile = null;
	private boolean downloading = false;
	private int totalBytes = 0;
	private long doneBytes = 0;
	private boolean done = false;

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getConnectTimeo() {
		return connectTimeo;
	}

	public int getExecTimeo() {
		return execTimeo;
	}

	public int getMaxTries() {
		return maxTries;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public byte[] getContents() {
		return contents;
	}

	public boolean hasMultipart() {
		return !multiparts.isEmpty();
	}

	public List<INTERFACE.Multipart> getMultiparts() {
		return multiparts;
	}

	public String getBoundary() {
		return boundary;
	}

	public void setBoundary(String boundary) {
		this.boundary = boundary;
	}

	public byte[] getLastDisposition() throws Exception {
		return ("--" + boundary + "--\r\n").getBytes("UTF-8");
	}

	public File getOutFile() {
		return outFile;
	}

	public void setOutFile(File outFile) {
		this.outFile = outFile;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public int getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}

	/** Sets the body bytes and their total before each try: the JSON body, or the multipart parts. */
	public void prepare(HttpParam param) throws Exception {
		// Restarting the counters makes a retry report its progress from zero.
		doneBytes = 0;
		done = false;
		if (param.hasMultipart()) {
			ByteArrayOutputStream sizes = new ByteArrayOutputStream();
			long total = 0;
			for (INTERFACE.Multipart part : param.multiparts) {
				if (part instanceof HttpFile) {
					((HttpFile) part).setBoundary(boundary);
				} else if (part instanceof HttpPlain) {
					((HttpPlain) part).setBoundary(boundary);
				}
				// Each part counts its header, its payload and the 2-byte CRLF after it. For
				// example, a 90-byte header with 100 bytes of text adds 192.
				total += part.getDisposition().length + part.getSize() + 2;
			}
			// The closing delimiter "--boundary--\r\n" adds 6 bytes beyond an ASCII boundary.
			total += getLastDisposition().length;
			sizes.close();
			contents = null;
			totalBytes = (int) total;
		} else if (param.body != null) {
			// A body without parts is encoded as UTF-8, so totalBytes counts bytes rather than
			// characters: "é" counts as 2.
			contents = param.body.getBytes("UTF-8");
			totalBytes = contents.length;
		} else {
			// With no parts and no body, the total is zero.
			contents = null;
			totalBytes = 0;
		}
	}

	/**
	 * Adds to the running count, and done records whether the caller reports the transfer as
	 * finished.
	 */
	public void progress(int bytes, boolean download, boolean finished) {
		doneBytes += bytes;
		done = finished;
	}

	public void progress(boolean download) {
		done = true;
	}

	/**
	 * Keeps the method, the timeouts, the boundary and the output file.
	 */
	public void clear() {
		multiparts.clear();
		body = null;
		contents = null;
	}
}
