/*
 * Performs one HTTP or HTTPS request for each call to get, post, put, patch or delete, with
 * retries, and keeps the last response's status, headers, charset and body on the instance. A verb
 * method sets the method on HttpParam, then the private request() loop resets state, calls
 * httpParam.prepare and runs request(tryCount, limitTries), which opens the connection, writes a
 * multipart or single body and reads the response. Callers first build the URL with putPath and
 * add headers, body, parts or an output file; for HTTPS they also register allowed hosts with
 * setVerifiedHosts. A process-wide SSL socket factory is installed once, behind a static flag.
 * Connection, step and response fields are per instance, so two requests running at once on one
 * instance would overwrite each other's state.
 */
package kr.co.rendania.zdhttp.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import kr.co.rendania.zdhttp.crypto.UUIDUtil;
import kr.co.rendania.zdhttp.http.TYPEDEF.E_HTTP_ERROR;
import kr.co.rendania.zdhttp.http.TYPEDEF.E_HTTP_METHOD;
import kr.co.rendania.zdhttp.http.TYPEDEF.E_HTTP_STEP;

import org.apache.http.util.ByteArrayBuffer;

public class Http_ {
	/**
	 * Status held before any response arrives; prepare and readFromInput reset responseCode to it,
	 * so callers see 599 when no status line was read.
	 */
	private final static int HTTP_NOT_ACCESSIBLE = 599;
	private final static String tag = "Http_";
	/**
	 * Set only after the default SSL socket factory is installed, under SecureLock; if
	 * installation throws it stays false, so the next HTTPS call tries again.
	 */
	private static boolean SecureInited = false;
	private static final String SecureLock = "SecureLock";
	private Context context = null;
	private String httpPath = null;
	/**
	 * In multipart requests these headers are applied after content-type and can replace it; in
	 * single-part requests content-type and content-length are set after them and replace any
	 * entries of the same name.
	 */
	private Map<String, String> requestHeader = null;
	/**
	 * Filled by copyHttpResponseHeader with lower-cased keys; prepare does not empty it, so
	 * entries from an earlier attempt can remain.
	 */
	private Map<String, String> responseHeader = null;
	private HttpParam httpParam = null;
	private int responseCode = -1;
	private String responseMesg = null;
	private String responseContent = null;
	private String responseCType = null;
	private String responseCharset = null;
	private HttpURLConnection httpUrlConnection = null;
	private HttpCancel httpCancel = null;
	/**
	 * Read through getHttpStep: INIT after prepare, then CONNECT, REQUEST and RESPONSE inside
	 * request(int, int); a failure does not reset it, so it shows the stage reached.
	 */
	private TYPEDEF.E_HTTP_STEP httpStep = TYPEDEF.E_HTTP_STEP.INIT;
	private int httpSequence = 0;
	/**
	 * Hosts accepted by the HTTPS hostname check; while this is null, every HTTPS hostname check
	 * fails.
	 */
	private List<String> verifiedHosts = null;
	/**
	 * Content-type used for single-part bodies; null or empty selects application/json with UTF-8.
	 */
	private String reqeustContentType = null;

	/**
	 * Starts with an empty path and a fresh HttpParam; prepare puts the response fields in their
	 * pre-request state.
	 */
	public Http_(Context context) {
		this.context = context;
		httpPath = "";
		requestHeader = new HashMap<String, String>();
		responseHeader = new HashMap<String, String>();
		httpCancel = new HttpCancel();
		httpParam = new HttpParam();
		prepare();
	}

	/**
	 * Uses the caller's HttpParam as given, so settings already on it carry into the request.
	 */
	public Http_(Context context, HttpParam httpParam) {
		this.context = context;
		httpPath = "";
		requestHeader = new HashMap<String, String>();
		responseHeader = new HashMap<String, String>();
		httpCancel = new HttpCancel();
		this.httpParam = httpParam;
		prepare();
	}

	private Map<String, String> copyHttpResponseHeader(HttpURLConnection httpUrlConnection) {
		// Header index 0 can be the status line, whose key is null on many implementations, so
		// entries with a null key are skipped and the loop stops when key and value are both null.
		// Keys are lower-cased, so later lookups must use
		// lower-case names. For a repeated header name, the last value wins.
		for (int nIdx = 0; ; nIdx++) {
			String strHearKey = httpUrlConnection.getHeaderFieldKey(nIdx);
			String strHeaderValue = httpUrlConnection.getHeaderField(nIdx);
			if (strHearKey == null && strHeaderValue == null) {
				break;
			}
			if (strHearKey == null) {
				continue;
			}
			responseHeader.put(strHearKey.toLowerCase(Locale.getDefault()), strHeaderValue);
		}
		return responseHeader;
	}

	/**
	 * Opens the connection for httpPath without connecting it, then sets method and connect
	 * timeout; a read timeout of 0 means reads wait indefinitely, so the execute timer in request
	 * is the only bound on a stalled read. The headers ask for no caching and for the connection
	 * to close after the exchange.
	 */
	private HttpURLConnection createHttpUrlConnection() throws Exception {
		try {
			HttpURLConnection httpUrlConnection = getHttpURLConnection(pathToURL());
			httpUrlConnection.setRequestMethod(httpParam.getMethod());
			httpUrlConnection.setConnectTimeout(httpParam.getConnectTimeo());
			httpUrlConnection.setReadTimeout(0);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("cache-control", "no-cache");
			httpUrlConnection.setRequestProperty("connection", "close");
			return httpUrlConnection;
		} catch (Exception e) {
			try {
				if (httpUrlConnection != null)
					httpUrlConnection.disconnect();
			} catch (Exception e1) {
			}
			throw e;
		}
	}

	/**
	 * Builds a text image of the request as an HTTP/1.1 message: request line, each request
	 * property, a blank line, then either each part's disposition and text (file parts shown as
	 * (...)) plus the closing disposition, or the plain body. Any exception stops the dump and
	 * returns what was built so far.
	 */
	private String dumpRequest(HttpURLConnection httpUrlConnection) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(httpParam.getMethod() + " ");
			sb.append(pathToURL() + " ");
			sb.append("HTTP/1.1\r\n");
			Iterator iterator = httpUrlConnection.getRequestProperties().keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key == null) {
					continue;
				}
				List values = (List) httpUrlConnection.getRequestProperties().get(key);
				Iterator iteratorValue = values.iterator();
				while (iteratorValue.hasNext()) {
					String value = (String) iteratorValue.next();
					sb.append(key + ":" + value + "\r\n");
				}
			}
			sb.append("\r\n");
			if (httpParam.hasMultipart()) {
				iterator = httpParam.getMultiparts().iterator();
				while (iterator.hasNext()) {
					INTERFACE.Multipart media = (INTERFACE.Multipart) iterator.next();
					sb.append(new String(media.getDisposition(), "UTF-8"));
					if (media.getText() != null) {
						sb.append(new String(media.getText(), "UTF-8"));
					} else {
						sb.append("(...)");
					}
					sb.append("\r\n");
				}
				sb.append(new String(httpParam.getLastDisposition(), "UTF-8"));
			} else {
				if (httpParam.getBody() != null) {
					sb.append(httpParam.getBody());
				}
			}
		} catch (Exception e) {

		}
		return sb.toString();
	}

	/**
	 * Starts at header index 1, skipping index 0 where the status line usually sits, and stops at
	 * the first null key; the body is appended only when responseContent is non-empty.
	 */
	private String dumpResponse(HttpURLConnection httpUrlConnection) {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("HTTP/1.1 ");
			sb.append("" + responseCode + " ");
			sb.append(responseMesg + "\r\n");
			for (int nIdx = 1; ; nIdx++) {
				String strHearKey = httpUrlConnection.getHeaderFieldKey(nIdx);
				if (strHearKey == null) {
					break;
				}
				String strHeaderValue = httpUrlConnection.getHeaderField(nIdx);
				sb.append(strHearKey + ":" + strHeaderValue + "\r\n");
			}
			if (responseContent != null && responseContent.length() != 0) {
				sb.append("\r\n");
				sb.append(responseContent);
			}
		} catch (Exception e) {

		}
		return sb.toString();
	}

	/**
	 * Plain HTTP gets an instrumented connection with no further setup; a URL whose protocol
	 * contains HTTPS first ensures the shared SSL factory, then gets a hostname verifier that
	 * needs both the host list and the platform check.
	 */
	@SuppressLint("DefaultLocale")
	private HttpURLConnection getHttpURLConnection(URL inputUrl) throws Exception {
		HttpsURLConnection httpUrlConnection = null;
		// A JVM-wide system property, so keep-alive is turned off for every later connection in
		// the process, not just this one.
		System.setProperty("http.keepAlive", "false");
		if (!inputUrl.getProtocol().toUpperCase().contains("HTTPS")) {
			return (HttpURLConnection) FirebasePerfUrlConnection.instrument(inputUrl.openConnection());
		}
		setDefaultSSLSocketFactory();
		try {
			httpUrlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(inputUrl.openConnection());
			// This wraps the platform hostname check. The hostname must appear in
			// verifiedHosts, and the session must also pass the platform default check.
			httpUrlConnection.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return verifyHostname(hostname) && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});
			return httpUrlConnection;
		} catch (Exception e) {
			try {
				if (httpUrlConnection != null) {
					httpUrlConnection.disconnect();
				}
			} catch (Exception e1) {
			}
			throw e;
		}
	}

	/**
	 * Reads status, message, content type, charset and headers into fields, records the content
	 * length as the total byte count (-1 when the server sends none), and returns the body stream.
	 * A gzip Content-Encoding wraps that stream for decompression.
	 */
	private InputStream getInputStream(HttpURLConnection httpUrlConnection) throws Exception {
		InputStream is = null;
		try {
			try {
				responseCode = httpUrlConnection.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}
			responseCode = httpUrlConnection.getResponseCode();
			responseMesg = httpUrlConnection.getResponseMessage();
			responseCType = httpUrlConnection.getContentType();
			responseCharset = splitCharset(responseCType);
			copyHttpResponseHeader(httpUrlConnection);
			httpParam.setTotalBytes(httpUrlConnection.getContentLength());
			// Only 200 to 202 read from getInputStream; any other code, including other 2xx codes,
			// reads getErrorStream, which can be null.
			if (responseCode >= 200 && responseCode <= 202) {
				is = httpUrlConnection.getInputStream();
			} else {
				is = httpUrlConnection.getErrorStream();
			}
			String zipCheck = httpUrlConnection.getHeaderField("Content-Encoding");
			// Matches gzip case-insensitively after trimming, so " GZIP " also decompresses; other
			// encodings pass through unchanged.
			if (zipCheck != null && zipCheck.trim().compareToIgnoreCase("gzip") == 0) {
				return new GZIPInputStream(is);
			} else {
				return is;
			}
		} catch (Exception e) {
			try {
				if (is != null)
					is.close();
			} catch (Exception e1) {
			}
			throw e;
		}
	}

	/**
	 * Parses httpPath on each call; an empty or malformed path throws MalformedURLException, which
	 * request reports as IO_EXCEPTION unless the request was canceled.
	 */
	private URL pathToURL() throws Exception {
		return new URL(httpPath);
	}

	/**
	 * Resets per-attempt state before each try; response headers, message, content type and
	 * charset are not cleared here.
	 */
	private void prepare() {
		httpUrlConnection = null;
		responseContent = null;
		responseCode = HTTP_NOT_ACCESSIBLE;
		setHttpStep(E_HTTP_STEP.INIT);
	}

	/**
	 * Sends the body to outFile when one is given and the status is 200 to 202, otherwise collects
	 * it in memory and decodes it with the response charset, or UTF-8 when none is named. For
	 * example, a 404 with an outFile set leaves the file unopened and puts the error body in
	 * responseContent.
	 */
	private void readFromInput(File outFile) throws Exception {
		InputStream responseStream = null;
		FileOutputStream out = null;
		try {
			responseCode = HTTP_NOT_ACCESSIBLE;
			responseStream = getInputStream(httpUrlConnection);
			if (outFile != null && responseCode >= 200 && responseCode <= 202) {
				out = new FileOutputStream(outFile);
			}
			if (responseStream != null) {
				// A charset name the platform does not know makes the String constructor throw
				// UnsupportedEncodingException, which ends this read as a failure.
				String charset = "UTF-8";
				if (responseCharset != null) {
					if (!"UTF-8".equalsIgnoreCase(responseCharset)) {
						charset = responseCharset;
					}
				}
				ByteArrayBuffer baf = new ByteArrayBuffer(0);
				byte[] buf = new byte[8192];
				int readLen;
				while ((readLen = responseStream.read(buf, 0, buf.length)) > 0) {
					// When an output file is open (success status only), bytes go only to the file
					// and responseContent ends up empty.
					if (out != null) {
						out.write(buf, 0, readLen);
					} else {
						baf.append(buf, 0, readLen);
					}
					// Each chunk's length is reported to httpParam.progress; the closing
					// progress(true) call runs even when the body stream is null.
					httpParam.progress(readLen, true, false);
				}
				responseContent = new String(baf.buffer(), 0, baf.length(), charset);
			}
			httpParam.progress(true);
		} finally {
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (Exception e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Runs one attempt and maps its outcome to an error code. A SocketTimeoutException gives
	 * SOCKET_TIMEOUT; any other exception gives EXECUTE_TIMEOUT if the execute timer reports
	 * isInterrupted, CANCELED if cancel was called, and IO_EXCEPTION otherwise.
	 */
	private E_HTTP_ERROR request(int tryCount, int limitTries) {
		HttpTimer httpExecuteTimer = null;
		try {
			setHttpStep(E_HTTP_STEP.CONNECT);
			httpUrlConnection = createHttpUrlConnection();
			httpExecuteTimer = new HttpTimer(httpUrlConnection);
			// With an execute timeout of 0 or less no timer starts, so only the connect timeout
			// limits the attempt.
			if (httpParam.getExecTimeo() > 0) {
				httpExecuteTimer.start(httpParam.getExecTimeo());
			}
			// Hands the live connection to httpCancel so a cancel() from another thread can reach
			// this attempt before any bytes are written.
			httpCancel.setHttpUrlConnection(httpUrlConnection);
			setHttpStep(E_HTTP_STEP.REQUEST);
			if (httpParam.hasMultipart()) {
				writeMultiPart();
			} else {
				writeSinglePart();
			}
			setHttpStep(E_HTTP_STEP.RESPONSE);
			readFromInput(httpParam.getOutFile());
			return E_HTTP_ERROR.SUCCEED;
		} catch (SocketTimeoutException ste) {
			return E_HTTP_ERROR.SOCKET_TIMEOUT;
		} catch (Exception e) {
			if (httpExecuteTimer != null) {
				if (httpExecuteTimer.isInterrupted()) {
					return E_HTTP_ERROR.EXECUTE_TIMEOUT;
				}
			}
			if (httpCancel.isCanceled()) {
				return E_HTTP_ERROR.CANCELED;
			}
			return E_HTTP_ERROR.IO_EXCEPTION;
		} finally {
			// Disconnecting and clearing the field on every outcome means no connection outlives
			// its attempt.
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
				httpUrlConnection = null;
			}
			if (httpExecuteTimer != null) {
				httpExecuteTimer.stop();
			}
		}
	}

	/**
	 * Installs, once per process, a TLS socket factory whose trust manager delegates to the
	 * platform default; a server chain the default rejects still fails because that exception is
	 * rethrown. The factory becomes the HttpsURLConnection default, so it applies to every HTTPS
	 * connection opened afterwards, including ones made elsewhere in the app.
	 */
	private static void setDefaultSSLSocketFactory() {
		synchronized (SecureLock) {
			if (SecureInited == true) {
				return;
			}
			TrustManager[] trustManagers;
			TrustManagerFactory trustManagerFactory = null;
			try {
				trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			try {
				trustManagerFactory.init((KeyStore) null);
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
			// Passing a null KeyStore above builds the default factory from the system trust
			// store; the first manager it returns is wrapped.
			final X509TrustManager origTrustmanager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
			trustManagers = new TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					try {
						origTrustmanager.checkClientTrusted(chain, authType);
					} catch (CertificateException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					try {
						origTrustmanager.checkServerTrusted(chain, authType);
					} catch (CertificateException e) {
						e.printStackTrace();
						throw e;
					}
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return origTrustmanager.getAcceptedIssuers();
				}
			} };
			try {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, trustManagers, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
				SecureInited = true;
			} catch (Exception e) {
			}
		}
	}

	private void setHttpStep(TYPEDEF.E_HTTP_STEP step) {
		httpStep = step;
	}

	/**
	 * Splits the Content-Type on semicolons and returns the text after the first charset=
	 * parameter, matched case-insensitively; "text/html; Charset=ISO-8859-1" gives ISO-8859-1.
	 * Quotes around the value are kept, and null comes back when no charset is named.
	 */
	private String splitCharset(String responseCType2) {
		if (responseCType2 == null) {
			return null;
		}
		try {
			String[] params = responseCType2.split(";");
			for (String param : params) {
				param = param.trim();
				if (param.toLowerCase().startsWith("charset=")) {
					return param.substring("charset=".length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Only hosts registered through setVerifiedHosts pass hostname verification.
	private synchronized boolean verifyHostname(String hostname) {
		try {
			// Case is ignored, so Api.Local matches api.local; a null entry reached before a match
			// throws, is caught, and makes the check fail.
			if (verifiedHosts != null) {
				for (String verifiedHost : verifiedHosts) {
					if (verifiedHost.equalsIgnoreCase(hostname)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes one part: its disposition bytes, then the file (through the content resolver when a
	 * Uri is set, otherwise from the File) or the text bytes, then CRLF. Errors after the
	 * disposition are printed and not rethrown, so writeMultiPart goes on to the next part.
	 */
	private void writeMedia(OutputStream dos, INTERFACE.Multipart media) throws Exception {
		dos.write(media.getDisposition());
		InputStream is = null;
		try {
			if (media.getFile() != null) {
				if (media.getFileUri() != null) {
					is = context.getContentResolver().openInputStream(media.getFileUri());
				} else {
					is = new FileInputStream(media.getFile());
				}
				int maxBufferSize = 1024;
				// available() may be 0, and then the full 1024-byte buffer is used. The buffer
				// size is capped at 1024 bytes.
				int bufferSize = is.available() > 0 ? Math.min(is.available(), maxBufferSize) : maxBufferSize;
				byte[] bufData = new byte[bufferSize];
				for (int nRead = 0; (nRead = is.read(bufData, 0, bufferSize)) > 0;) {
					dos.write(bufData, 0, nRead);
					httpParam.progress(nRead, false, false);
				}
			} else if (media.getText() != null) {
				dos.write(media.getText());
				// Text parts report media.getSize() as progress in one step, while file parts
				// report each read.
				httpParam.progress(media.getSize(), false, false);
			}
			dos.write(("\r\n").getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
	}

	/**
	 * Streams every part and then the closing disposition in fixed-length mode, so
	 * httpParam.getTotalBytes() must equal the exact number of bytes written; HttpURLConnection
	 * throws on a mismatch.
	 */
	private void writeMultiPart() throws SocketTimeoutException, Exception {
		// The boundary comes from post or put, which draw a new random one when parts exist.
		httpUrlConnection.setRequestProperty("content-type", "multipart/form-data;charset=utf-8;boundary=" + httpParam.getBoundary());
		for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
			httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		OutputStream dos = null;
		try {
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setFixedLengthStreamingMode(httpParam.getTotalBytes());
			dos = httpUrlConnection.getOutputStream();
			Iterator iterator = httpParam.getMultiparts().iterator();
			while (iterator.hasNext()) {
				INTERFACE.Multipart media = (INTERFACE.Multipart) iterator.next();
				writeMedia(dos, media);
			}
			dos.write(httpParam.getLastDisposition());
			dos.flush();
			httpParam.progress(false);
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Applies the caller's headers, then, only when there are contents, sets content-type and
	 * content-length and writes the bytes in fixed-length mode. With no contents nothing is
	 * written and the request goes out without a body.
	 */
	private void writeSinglePart() throws SocketTimeoutException, Exception {
		DataOutputStream dos = null;
		try {
			for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
				httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
			}
			if (httpParam.getContents() == null) {
				return;
			}
			if (TextUtils.isEmpty(reqeustContentType)) {
				httpUrlConnection.setRequestProperty("content-type", "application/json;charset=UTF-8");
			}else{
				httpUrlConnection.setRequestProperty("content-type", reqeustContentType);
			}
			httpUrlConnection.setRequestProperty("content-length", httpParam.getTotalBytes() + "");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setFixedLengthStreamingMode(httpParam.getTotalBytes());
			dos = new DataOutputStream(httpUrlConnection.getOutputStream());
			dos.write(httpParam.getContents());
			dos.flush();
			httpParam.progress(false);
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Delegates to httpCancel, which holds the connection of the attempt in progress; the retry
	 * loop stops once an attempt returns CANCELED.
	 */
	public void cancel() {
		httpCancel.cancel();
	}

	/**
	 * Drops headers and params and sets them to null; afterwards the setters throw
	 * NullPointerException, and the verb methods catch it and return PREPARE.
	 */
	public void clear() {
		if (requestHeader != null) {
			requestHeader.clear();
			requestHeader = null;
		}
		if (responseHeader != null) {
			responseHeader.clear();
			responseHeader = null;
		}
		if (httpParam != null) {
			httpParam.clear();
			httpParam = null;
		}
	}

	/**
	 * PREPARE comes back only when setting the method or the request loop throws before an attempt
	 * result exists.
	 */
	public E_HTTP_ERROR delete() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			httpParam.setMethod(E_HTTP_METHOD.DELETE.name());
			err = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	/**
	 * Marks the param as downloading before the request; post and put clear that flag.
	 */
	public E_HTTP_ERROR get() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			httpParam.setMethod(E_HTTP_METHOD.GET.name());
			httpParam.setDownloading(true);
			err = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	public Context getContext() {
		return context;
	}

	public String getHttpPath() {
		return httpPath;
	}

	public E_HTTP_STEP getHttpStep() {
		return httpStep;
	}

	public HttpParam getParam() {
		return httpParam;
	}

	public String getReqeustContentType() {
		return reqeustContentType;
	}

	public String getResponseCharset() {
		return responseCharset;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Never returns null; before any body is read it returns an empty string.
	 */
	public String getResponseContent() {
		return responseContent == null ? "" : responseContent;
	}

	/**
	 * Returns the live map, keyed by lower-case header names; null after clear().
	 */
	public Map<String, String> getResponseHeader() {
		return responseHeader;
	}

	/**
	 * Leaves the downloading flag as an earlier call set it, unlike get, post and put.
	 */
	public E_HTTP_ERROR patch() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			httpParam.setMethod(E_HTTP_METHOD.PATCH.name());
			err = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	/**
	 * A fresh boundary is drawn on each call that has parts, so repeated posts do not reuse one.
	 */
	public E_HTTP_ERROR post() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			if (httpParam.getMultiparts().size() > 0) {
				httpParam.setBoundary(UUIDUtil.random());
			}
			httpParam.setMethod(E_HTTP_METHOD.POST.name());
			httpParam.setDownloading(false);
			err = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	/**
	 * A maxTries below 1 means one attempt. Each attempt starts with prepare() and
	 * httpParam.prepare, and the loop stops on SUCCEED, on CANCELED, or after the last try,
	 * pausing 2 seconds between tries. For example, maxTries 3 with three IO_EXCEPTION results
	 * makes three attempts with two pauses and returns IO_EXCEPTION.
	 */
	private E_HTTP_ERROR request() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			int maxTries = httpParam.getMaxTries();
			if (maxTries <= 0) {
				maxTries = 1;
			}
			int tryCount = 1;
			do {
				prepare();
				httpParam.prepare(httpParam);
				err = request(tryCount++, maxTries);
				if (err == E_HTTP_ERROR.SUCCEED || err == E_HTTP_ERROR.CANCELED || tryCount > maxTries) {
					break;
				}
				// wait before retrying
				synchronized (this) {
					try {
						this.wait(2000);
					} catch (InterruptedException e) {
					}
				}
			} while (true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	public E_HTTP_ERROR put() {
		E_HTTP_ERROR err = E_HTTP_ERROR.PREPARE;
		try {
			if (httpParam.getMultiparts().size() > 0) {
				httpParam.setBoundary(UUIDUtil.random());
			}
			httpParam.setMethod(E_HTTP_METHOD.PUT.name());
			httpParam.setDownloading(false);
			err = request();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return err;
	}

	public void putBody(String body) {
		httpParam.setBody(body);
	}

	public void putHeader(String key, String value) {
		requestHeader.put(key, value);
	}

	/**
	 * Adds a file part named after the file; the generated name is used only when that name is
	 * empty.
	 */
	public void putMultipart(String mimeType, File file) throws Exception {
		int pos = file.getName().lastIndexOf(".");
		String contentName = file.getName();
		if (TextUtils.isEmpty(contentName)) {
			if (pos != -1) {
				contentName = (UUIDUtil.next(1) + file.getName().substring(pos));
			} else {
				contentName = (System.currentTimeMillis() + "_" + file.getName());
			}
		}
		httpParam.getMultiparts().add(new HttpFile(mimeType, file, contentName));
	}

	/**
	 * Same as above, but the Uri is passed to HttpFile so writeMedia can read the file through the
	 * content resolver.
	 */
	public void putMultipart(String mimeType, File file, Uri fileUri) throws Exception {
		int pos = file.getName().lastIndexOf(".");
		String contentName = file.getName();
		if (TextUtils.isEmpty(contentName)) {
			if (pos != -1) {
				contentName = (UUIDUtil.next(1) + file.getName().substring(pos));
			} else {
				contentName = (System.currentTimeMillis() + "_" + file.getName());
			}
		}
		httpParam.getMultiparts().add(new HttpFile(mimeType, file, contentName, fileUri));
	}

	public void putMultipart(String text) throws Exception {
		httpParam.getMultiparts().add(new HttpPlain(text));
	}

	public void putOutFile(File file) {
		httpParam.setOutFile(file);
	}

	/**
	 * Appends rather than replaces, so calls concatenate: a base URL followed by /items gives
	 * base/items; the path is never reset, not even between requests.
	 */
	public void putPath(String path) {
		httpPath += path;
	}

	public void setHttpSequence(int httpSequence) {
		this.httpSequence = httpSequence;
	}

	public void setReqeustContentType(String reqeustContentType) {
		this.reqeustContentType = reqeustContentType;
	}

	/**
	 * Stores the list reference itself, synchronized with verifyHostname, so later changes the
	 * caller makes to the list are seen by the check.
	 */
	public synchronized void setVerifiedHosts(List<String> verifiedHosts) {
		this.verifiedHosts = verifiedHosts;
	}

}
