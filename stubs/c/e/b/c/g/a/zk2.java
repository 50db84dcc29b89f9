/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. zk2 is an ad size; k() gives the app-open one. */
package c.e.b.c.g.a;

public class zk2 {
    public static zk2 k() {
        return new zk2();
    }
}
