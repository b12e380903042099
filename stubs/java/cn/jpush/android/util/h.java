/*
 * Stand-in for a JPush SDK internal: JSON helpers (cn.jpush.android.util.h).
 */
package cn.jpush.android.util;

import java.util.ArrayList;

import org.json.JSONArray;

public class h {
	/** The array's strings, in order; an empty list for a null array. */
	public static ArrayList<String> a(JSONArray array) {
		ArrayList<String> list = new ArrayList<String>();
		if (array != null)
			for (int i = 0; i < array.length(); i++)
				list.add(array.optString(i));
		return list;
	}
}
