/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. a_2 is AdError. */
package c.e.b.c.a;

public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + a + ", message=" + b + "}";
    }
}
