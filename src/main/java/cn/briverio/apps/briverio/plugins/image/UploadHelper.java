/*
 * Posts an image and its key, token and custom-name fields as a multipart/form-data request to the
 * server named in the context, then reports through the callback. `upload` first builds the body,
 * then opens the connection, sets its properties and headers, writes the body, requires HTTP 200
 * and reads the possibly compressed reply. A reply that parses as a JSON object is returned as
 * one; otherwise it is returned as text. The caught failures each end in one `callback.error`
 * call, and an opened connection is always disconnected.
 */
package cn.briverio.apps.briverio.plugins.image;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadHelper implements Runnable {

	/**
	 * Used only as the connect timeout, 10 s; no read timeout is set.
	 */
	public final int TIMEOUT = 10000;
	public final int HTTP_OK = HttpURLConnection.HTTP_OK;

	/**
	 * The same boundary goes into the Content-Type header and into every part, so it must not
	 * occur inside the body.
	 */
	private String boundary = "----WebKitFormBoundary9X6GcwT3bTz9pHqk";
	/**
	 * Text fields are encoded as ASCII, and characters outside it become the charset's replacement
	 * byte.
	 */
	private Charset charset = Charset.forName("ASCII");

	private Context context;
	private CallbackContext callback;

	public UploadHelper(Context context, CallbackContext callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCallback(CallbackContext callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		upload();
	}

	private URL createURL() throws MalformedURLException {
		return new URL(context.getServer());
	}

	private byte[] composeData() {
		MultipartBuilder builder = new MultipartBuilder(boundary, charset);
		// The image arrives Base64-encoded in the context and is decoded into raw bytes here,
		// before any connection opens; malformed input makes `Base64.decode` throw
		// `IllegalArgumentException`.
		builder.append(new BinaryEntity("file", context.getKey(), context.getContentType(), Base64.decode(context.getData(), Base64.DEFAULT)));
		builder.append(new StringEntity("key", context.getKey()));
		builder.append(new StringEntity("token", context.getToken()));
		// The field name is sent exactly as written.
		builder.append(new StringEntity("x:<custom_name>", context.getCustomName()));
		return builder.toBytes();
	}

	private void setConnectionHeaders(HttpURLConnection connection, int length) {
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
		connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6,zh-TW;q=0.4,th;q=0.2");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.setRequestProperty("Host", context.getHost());
		connection.setRequestProperty("Origin", "http://app.example");
		connection.setRequestProperty("Referer", "http://app.example/Pet/AddPhoto/");
		connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/36.0.1985.125 Safari/537.36");
		// The length is the exact size of the body composed earlier, which is why `composeData`
		// has to run before the connection is set up.
		connection.setRequestProperty("Content-Length", String.valueOf(length));
	}

	private void setConnectionProperties(HttpURLConnection connection) throws ProtocolException { //[Important]设置HttpURLConnection的属性
		connection.setConnectTimeout(TIMEOUT);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		// These settings have to be applied before the output stream is requested, because they
		// cannot change once the connection is made.
		connection.setRequestMethod("POST");
	}

	/**
	 * Any write failure returns false, and `upload` reports it as "Connection refused." whatever
	 * the cause.
	 */
	private boolean doOutput(HttpURLConnection connection, byte[] data) {
		OutputStream outputStream = null;
		try {
			outputStream = connection.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException e) {
			LOG.w("UploadHelper", e.getMessage());
			return false;
		} finally {
			if (outputStream != null) try { outputStream.close(); } catch(IOException e) { LOG.w("UploadHelper", e.getMessage()); }
		}
		return true;
	}

	/**
	 * Returns null when the response stream cannot be opened. The Accept-Encoding header turns off
	 * the connection's own decompression, so a gzip or deflate body is decoded here.
	 */
	private String doInput(HttpURLConnection connection) {
		InputStream inputStream;
		try {
			inputStream = connection.getInputStream();
			// The decoder is chosen from the reply's Content-Encoding; any other value is read
			// as-is.
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) inputStream = new GZIPInputStream(inputStream);
			else if ("deflate".equalsIgnoreCase(connection.getContentEncoding())) inputStream = new InflaterInputStream(inputStream);
		} catch (IOException e) {
			LOG.w("UploadHelper", e.getMessage());
			return null;
		}
		String returned = convertInputToString(inputStream);
		if (inputStream != null) try { inputStream.close(); } catch(IOException e) { LOG.w("UploadHelper", e.getMessage()); }
		return returned;
	}

	/**
	 * The text is decoded with the platform default charset, and a read error ends the loop while
	 * keeping what was read so far.
	 */
	private String convertInputToString(InputStream in) {
		InputStreamReader inputStreamReader = new InputStreamReader(in);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		StringBuilder builder = new StringBuilder();
		String line = null;
		while (true) {
			try {
				line = bufferedReader.readLine();
			} catch (IOException e) {
				LOG.w("UploadHelper", e.getMessage());
				break;
			}
			if (line == null) break;
			// Every line gets CRLF, including the last, so a body `a\nb` becomes `a\r\nb\r\n`.
			builder.append(line + "\r\n");
		}
		if (bufferedReader != null) try { bufferedReader.close(); } catch(IOException e) { LOG.w("UploadHelper", e.getMessage()); }
		if (inputStreamReader != null) try { inputStreamReader.close(); } catch(IOException e) { LOG.w("UploadHelper", e.getMessage()); }
		return builder.toString();
	}

	private void upload() {
		HttpURLConnection connection = null;
		// The body is built first so that its length is known for the Content-Length header.
		byte[] data = composeData();

		try {
			URL url = createURL();
			connection = (HttpURLConnection) url.openConnection();
			setConnectionProperties(connection);
			setConnectionHeaders(connection, data.length);

			if(!doOutput(connection, data)) {
				callback.error("Connection refused.");
				return;
			}

			int code = connection.getResponseCode();
			// Any status other than 200, such as 201 or 204, is reported as an error.
			if(HTTP_OK != code) {
				callback.error("Response Code:" + code);
				return;
			}

			String returned = doInput(connection);
			if (returned == null) {
				callback.error("Connection returned incorrectly.");
				return;
			}

			try {
				// A JSON array or plain-text reply fails the object parse and is returned as a
				// string.
				callback.success(new JSONObject(returned));
			} catch (JSONException e) {
				callback.success(returned);
			}
		} catch (MalformedURLException me) {
			callback.error("URL ERROR:" + me.getMessage());
			return;
		} catch (ProtocolException pe) {
			callback.error("POST PROTOCOL NOT SUPPORTTED:" + pe.getMessage());
			return;
		} catch (IOException e) {
			callback.error(e.getMessage());
			return;
		} finally {
			// Runs on every path after the connection opens, including the early returns.
			if (connection != null) connection.disconnect();
		}
	}

}
