/*
 * Holds one entry parsed from a JSON object and, when run, hands its work to a background thread.
 * a(Context, JSONObject) fills this object's fields from the top-level object and, while n_2 is 1,
 * fills the companion n object ac from a nested object returned by o.a. a(Context) then picks a
 * status code and starts thread l when aa is 1, or thread m when aa is 0. Both threads report
 * through ServiceInterface and finish through access$2100. The table bb, built once in the static
 * initializer, supplies the JSON keys.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ai;
import cn.jpush.android.util.y;

import org.json.JSONObject;

public class k extends d {
    private static final String[] bb;
    public String V;
    public boolean W;
    public boolean X;
    public int Y;
    public boolean Z;
    public String a_4;
    /**
     * Chooses the worker in a(Context): 1 starts l, 0 starts m, and any other value starts no
     * thread. It is read from JSON with a default of 1.
     */
    public int aa;
    public String ab;
    public String ad;
    public boolean ae;
    public String ag;
    public boolean ah;
    /**
     * Defaults to true. It is re-read in a(Context, JSONObject) as true only when the value is
     * exactly 1, with 1 as the default.
     */
    public boolean af = true;
    /**
     * Companion record built in the constructor with this entry as owner. Threads l and m read and
     * write its fields.
     */
    public n ac;

    // Builds the string table.
    static {
        // Each source string is decoded in place one char per pass by XOR-ing it with one of five
        // keys chosen by its index modulo 5, then interned. The state counter stores results in
        // slots 0 through 27 in order and assigns bb only after the last slot.
        String[] strings = new String[28];
        int index = 0;
        String source = "";
        int state = -1;
        decode: while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int done;
            if (length <= 1) {
                done = 0;
            } else {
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
                                key = 52;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 118;
                                break;
                            case 3:
                                key = 39;
                                break;
                            default:
                                key = 69;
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
                            index = 2;
                            source = "";
                            state = 1;
                            continue decode;
                        case 1:
                            strings[index] = decoded;
                            index = 3;
                            source = "";
                            state = 2;
                            continue decode;
                        case 2:
                            strings[index] = decoded;
                            index = 4;
                            source = "";
                            state = 3;
                            continue decode;
                        case 3:
                            strings[index] = decoded;
                            index = 5;
                            source = "";
                            state = 4;
                            continue decode;
                        case 4:
                            strings[index] = decoded;
                            index = 6;
                            source = "";
                            state = 5;
                            continue decode;
                        case 5:
                            strings[index] = decoded;
                            index = 7;
                            source = "";
                            state = 6;
                            continue decode;
                        case 6:
                            strings[index] = decoded;
                            index = 8;
                            source = "";
                            state = 7;
                            continue decode;
                        case 7:
                            strings[index] = decoded;
                            index = 9;
                            source = "";
                            state = 8;
                            continue decode;
                        case 8:
                            strings[index] = decoded;
                            index = 10;
                            source = "";
                            state = 9;
                            continue decode;
                        case 9:
                            strings[index] = decoded;
                            index = 11;
                            source = "";
                            state = 10;
                            continue decode;
                        case 10:
                            strings[index] = decoded;
                            index = 12;
                            source = "";
                            state = 11;
                            continue decode;
                        case 11:
                            strings[index] = decoded;
                            index = 13;
                            source = "";
                            state = 12;
                            continue decode;
                        case 12:
                            strings[index] = decoded;
                            index = 14;
                            source = "";
                            state = 13;
                            continue decode;
                        case 13:
                            strings[index] = decoded;
                            index = 15;
                            source = "";
                            state = 14;
                            continue decode;
                        case 14:
                            strings[index] = decoded;
                            index = 16;
                            source = "";
                            state = 15;
                            continue decode;
                        case 15:
                            strings[index] = decoded;
                            index = 17;
                            source = "";
                            state = 16;
                            continue decode;
                        case 16:
                            strings[index] = decoded;
                            index = 18;
                            source = "";
                            state = 17;
                            continue decode;
                        case 17:
                            strings[index] = decoded;
                            index = 19;
                            source = "";
                            state = 18;
                            continue decode;
                        case 18:
                            strings[index] = decoded;
                            index = 20;
                            source = "";
                            state = 19;
                            continue decode;
                        case 19:
                            strings[index] = decoded;
                            index = 21;
                            source = "";
                            state = 20;
                            continue decode;
                        case 20:
                            strings[index] = decoded;
                            index = 22;
                            source = "";
                            state = 21;
                            continue decode;
                        case 21:
                            strings[index] = decoded;
                            index = 23;
                            source = "";
                            state = 22;
                            continue decode;
                        case 22:
                            strings[index] = decoded;
                            index = 24;
                            source = "";
                            state = 23;
                            continue decode;
                        case 23:
                            strings[index] = decoded;
                            index = 25;
                            source = "";
                            state = 24;
                            continue decode;
                        case 24:
                            strings[index] = decoded;
                            index = 26;
                            source = "";
                            state = 25;
                            continue decode;
                        case 25:
                            strings[index] = decoded;
                            index = 27;
                            source = "";
                            state = 26;
                            continue decode;
                        case 26:
                            strings[index] = decoded;
                            bb = strings;
                            break decode;
                        default:
                            strings[index] = decoded;
                            index = 1;
                            source = "";
                            state = 0;
                            continue decode;
                    }
                }
                done = 0;
            }
        }
    }

    public k() {
        // Setting n_2 to 1 lets a(Context, JSONObject) go on to fill ac, and any other value makes
        // it return early after the top-level fields.
        n_2 = 1;
        ac = new n(this);
    }

    /**
     * Final step called by threads l and m after they report their code. If o.a(X, Y, context) and
     * cn.jpush.android.util.a.b(context) both hold, the entry goes to ServiceInterface.a and
     * nothing else runs. If only the first holds, X is cleared before the entry goes to
     * cn.jpush.android.api.m.a, and if the first fails, the entry goes there unchanged.
     */
    static void access$2100(k caller, k entry, Context context) {
        if (o.a(entry.X, entry.Y, context)) {
            if (cn.jpush.android.util.a.b(context)) {
                ServiceInterface.a(context, entry);
                return;
            }
            entry.X = false;
        }
        cn.jpush.android.api.m.a(context, entry);
    }

    @Override
    public void a(Context context) {
        y.a();
        boolean present = cn.jpush.android.util.a.f(context, a_4);
        // 995 is the default code handed to the worker thread. It becomes 998 only when W is set
        // and the check on a_4 is true.
        int code = 995;
        // With W clear and the a_4 check true, the entry reports 997 for c and starts no worker
        // thread.
        if (!W && present) {
            y.b();
            ServiceInterface.a(c, 997, context);
        } else {
            if (W && present) {
                y.b();
                code = 998;
            }
            // Worker choice follows aa. The thread gets this object as both outer and entry,
            // together with the chosen code.
            if (aa == 1) {
                (new l(this, this, context, code)).start();
            } else if (aa == 0) {
                (new m(this, context, code, this)).start();
            } else {
                (new StringBuilder(bb[0])).append(aa).toString();
                y.d();
            }
        }
    }

    @Override
    public boolean a(Context context, JSONObject json) {
        y.a();
        a_4 = json.optString(bb[10], "");
        // Integer flags become true only when the value is greater than 0, so a missing key
        // (default 0) or a negative value gives false.
        W = json.optInt(bb[11], 0) > 0;
        X = json.optInt(bb[3], 0) > 0;
        Y = json.optInt(bb[24], 0);
        Z = json.optInt(bb[2], 0) > 0;
        aa = json.optInt(bb[20], 1);
        ab = json.optString(bb[26], "").trim();
        ad = json.optString(bb[15], "");
        V = json.optString(bb[12], "");
        ae = json.optInt(bb[22], 0) > 0;
        af = json.optInt(bb[25], 1) == 1;
        // Without n_2 equal to 1, the method succeeds right after reading the top-level fields and
        // leaves ac untouched.
        if (n_2 != 1)
            return true;

        // A null result from o.a is the only case in which this method returns false.
        JSONObject content = o.a(context, c, json, bb[13]);
        if (content == null)
            return false;

        n entry = ac;
        y.a();
        entry.a = content.optString(bb[17], "");
        entry.b = content.optString(bb[19], "").trim();
        entry.c = content.optString(bb[6], "");
        entry.d = content.optString(bb[21], "");
        // e is true when the value is 0, which is also the default. N is true only when the value
        // is exactly 1.
        entry.e = content.optInt(bb[14], 0) == 0;
        entry.f = content.optString(bb[7], "");
        entry.g = content.optString(bb[1], "");
        entry.h_2 = content.optString(bb[27], "").trim();
        entry.j = content.optString(bb[23], "").trim();
        entry.o.N = content.optInt(bb[18], 0) == 1;
        boolean flag = false;
        // i is true when the int at bb[5] is 0 or missing, and only then is the array at bb[8]
        // converted into k.
        if (content.optInt(bb[5], 0) == 0)
            flag = true;
        entry.i = flag;
        if (entry.i)
            entry.k = cn.jpush.android.util.h.a(content.optJSONArray(bb[8]));
        // m and l are filled from JSON only while ai.a returns true for their current value. l
        // tries the key bb[4] first, then falls back to bb[16] if ai.a still returns true.
        if (ai.a(entry.m))
            entry.m = content.optString(bb[9], "").trim();
        if (ai.a(entry.l))
            entry.l = content.optString(bb[4], "").trim();
        if (ai.a(entry.l))
            entry.l = content.optString(bb[16], "").trim();

        return true;
    }

}
