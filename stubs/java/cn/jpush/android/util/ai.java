/*
 * Stand-in for a JPush SDK internal: string helpers (cn.jpush.android.util.ai).
 */
package cn.jpush.android.util;

public class ai {
	/** Whether the string is null or empty. */
	public static boolean a(String value) {
		return value == null || value.length() == 0;
	}
}
