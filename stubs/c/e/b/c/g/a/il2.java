/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. il2 is the app-open ad's orientation. */
package c.e.b.c.g.a;

public class il2 {
    public final int a;

    public il2(int orientation) {
        a = orientation;
    }
}
