/*
 * Stand-in for a JPush SDK internal: file helpers (cn.jpush.android.util.m).
 */
package cn.jpush.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class m {
	/** Writes content to path as UTF-8, making its folders; false when that fails. */
	public static boolean a(String path, String content, Context context) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
