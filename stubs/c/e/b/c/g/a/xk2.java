/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. xk2 is an ad request ready to be sent, made by a(context, requestData). */
package c.e.b.c.g.a;

import android.content.Context;

public class xk2 {
    public final eo2 b;

    private xk2(eo2 requestData) {
        b = requestData;
    }

    public static xk2 a(Context context, eo2 requestData) {
        return new xk2(requestData);
    }
}
