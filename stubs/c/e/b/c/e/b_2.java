/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. b_2 is ObjectWrapper, which carries an object to the ad service. */
package c.e.b.c.e;

public class b_2<T> {
    public final T a;

    public b_2(T object) {
        a = object;
    }
}
