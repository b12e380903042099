/*
 * Background step for an entry whose aa is 0. For each of ac.b and ac.h_2 that o.a accepts, it
 * calls d.a with the entry id c and one z string, and stores the result in ac.l or ac.m. If ai.a
 * returns false for both ac.l and ac.m, it reports the code passed from k.a(Context) and hands the
 * entry to k.access$2100. Otherwise it reports 1014 for the id.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ai;

final class m extends Thread {
    private static final String[] z;
    /**
     * In k.a(Context), d_2 and c receive the same k instance, and b holds the code 995 or 998.
     */
    final k d_2;
    final Context a;
    final int b;
    final k c;

    // Builds the string table.
    static {
        // Builds the two-slot table z with its own five keys. The first pass fills slot 0, and the
        // second fills slot 1 and then assigns z.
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
                                key = 86;
                                break;
                            case 1:
                                key = 3;
                                break;
                            case 2:
                                key = 112;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 12;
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

    m(k outer, Context context, int code, k entry) {
        super();
        this.d_2 = outer;
        this.a = context;
        this.b = code;
        this.c = entry;
    }

    @Override
    public final void run() {
        // When o.a rejects a source, the matching ac.l or ac.m keeps any value set earlier in
        // k.a(Context, JSONObject).
        if (o.a(d_2.ac.b))
            d_2.ac.l = d.a(d_2.ac.b, d_2.c, z[1], this.a);
        if (o.a(d_2.ac.h_2))
            d_2.ac.m = d.a(d_2.ac.h_2, d_2.c, z[0], this.a);
        // Both results must pass this test. If only one does, the whole entry is reported as 1014
        // and not passed on.
        if (!ai.a(d_2.ac.l) && !ai.a(d_2.ac.m)) {
            ServiceInterface.a(d_2.c, this.b, this.a);
            k.access$2100(d_2, c, this.a);
        } else {
            ServiceInterface.a(d_2.c, 1014, this.a);
        }
    }

}
