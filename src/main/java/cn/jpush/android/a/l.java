/*
 * Background step for an entry whose aa is 1. It checks the URL in ac.j, optionally fetches it
 * with up to four attempts, stores the response at a path built from the entry id c, and reports a
 * status code for that id through ServiceInterface. On success it reports the code passed in by
 * k.a(Context), either 995 or 998, and hands the entry to k.access$2100. Failures report 996 or
 * 1014, plus 1021 when all four attempts fail. The two-slot table z, built like k's table,
 * supplies the prefix set on ac.n and the suffix added to the stored path.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.y;

final class l extends Thread {
    private static final String[] z;
    /**
     * In k.a(Context), d_2 and a_3 receive the same k instance.
     */
    final k d_2;
    final k a_3;
    final Context b;
    final int c;

    // Builds the string table.
    static {
        // Decodes two strings with its own five keys. The first pass fills slot 0, and the second
        // fills slot 1 and then assigns z.
        String[] strings = new String[2];
        String source = "";
        int state = -1;
        String[] table = strings;
        int index = 0;
        decode: while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos;
            int done;
            if (length <= 1) {
                pos = 0;
                done = 0;
            } else {
                pos = 0;
                done = 1;
            }
            while (true) {
                if (done == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 77;
                                break;
                            case 2:
                                key = 109;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 78;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    done = 1;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            z = table;
                            break decode;
                        default:
                            strings[index] = decoded;
                            source = "";
                            index = 1;
                            strings = table;
                            state = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

    l(k outer, k entry, Context context, int code) {
        super();
        this.d_2 = outer;
        this.a_3 = entry;
        this.b = context;
        this.c = code;
    }

    @Override
    public final void run() {
        String downloadUrl = a_3.ac.j;
        String id = a_3.c;
        // A URL that o.a rejects reports 996, and neither ac.i nor access$2100 is reached.
        if (!o.a(downloadUrl)) {
            ServiceInterface.a(a_3.c, 996, b);
        } else {
            if (a_3.ac.i) {
                boolean fetched = false;
                String response = null;
                int attempt = 0;

                // Makes at most four calls, attempt 0 to 3, and stops at the first response for
                // which cn.jpush.android.util.n.a(response) is false. For example, success on the
                // third call leaves attempt at 2 with fetched true, while four failures leave
                // attempt at 4 with fetched false.
                do {
                    if (attempt >= 4) {
                        break;
                    }
                    response = cn.jpush.android.util.n.a(downloadUrl, 5, 5000L);
                    if (!cn.jpush.android.util.n.a(response)) {
                        fetched = true;
                        break;
                    }
                    attempt++;
                } while (true);
                if (fetched) {
                    String prefix = downloadUrl.substring(0, downloadUrl.lastIndexOf("") + 1);
                    if (d.a(a_3.ac.k, b, prefix, id, a_3.f())) {
                        String target;
                        // When a_3.f() is true, the path comes from cn.jpush.android.util.k.b and
                        // ends with z[1]. Otherwise it comes from cn.jpush.android.util.k.a and
                        // ends with the id.
                        if (a_3.f())
                            target = cn.jpush.android.util.k.b(b, id) + id
                                    + z[1];
                        else
                            target = cn.jpush.android.util.k.a(b, id) + id;
                        // Only a true result from the store call sets ac.n, reports the caller's
                        // code and passes the entry on. A false result reports 1014.
                        if (cn.jpush.android.util.m.a(target, response, b)) {
                            a_3.ac.n = new StringBuilder(z[0]).append(target).toString();
                            ServiceInterface.a(id, this.c, b);
                            k.access$2100(d_2, a_3, b);
                        } else {
                            ServiceInterface.a(id, 1014, b);
                        }

                        return;
                    } else {
                        y.b();
                        ServiceInterface.a(id, 1014, b);

                        return;
                    }
                } else {
                    // After all attempts fail, 1014 is reported for the id, followed by 1021
                    // together with the value from cn.jpush.android.util.a.b for the URL.
                    ServiceInterface.a(id, 1014, b);
                    ServiceInterface.a(id, 1021,
                            cn.jpush.android.util.a.b(b, downloadUrl), b);
                    y.b();
                    return;
                }
            }
            // With ac.i false, nothing is fetched, and the code is reported and the entry passed
            // on directly.
            ServiceInterface.a(id, this.c, b);
            k.access$2100(d_2, a_3, b);
        }
    }
}
