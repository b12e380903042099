/*
 * Stand-in for a JPush SDK internal: its logger (cn.jpush.android.util.y). Its callers here pass
 * no message, so there is nothing to write.
 */
package cn.jpush.android.util;

public class y {
	public static void a() {
	}

	public static void b() {
	}

	public static void d() {
	}
}
