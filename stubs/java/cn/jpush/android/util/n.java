/*
 * Stand-in for a JPush SDK internal: HTTP helpers (cn.jpush.android.util.n).
 */
package cn.jpush.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n {
	/** GETs url, trying up to tries times with the given timeout; the body, or null. */
	public static String a(String url, int tries, long timeout) {
		for (int i = 0; i < tries; i++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout((int) timeout);
				connection.setReadTimeout((int) timeout);
				try (InputStream in = connection.getInputStream()) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int read; (read = in.read(buffer)) != -1;)
						body.write(buffer, 0, read);
					return body.toString("UTF-8");
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				// tried again below
			}
		}
		return null;
	}

	/** Whether a response from a(url, tries, timeout) is a failure. */
	public static boolean a(String response) {
		return ai.a(response);
	}
}
