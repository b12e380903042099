/*
 * Stand-in for a JPush SDK internal: the content of a rich-push entry (cn.jpush.android.a.n),
 * the fields that k, l and m read and write; o is the entry that owns it.
 */
package cn.jpush.android.a;

import java.util.ArrayList;

public class n {
	public String a, b, c, d, f, g, h_2, j, l, m, n;
	public boolean e, i;
	public ArrayList<String> k;
	public final d o;

	public n(d owner) {
		this.o = owner;
	}
}
