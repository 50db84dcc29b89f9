/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. lb is the mediation adapter creator. */
package c.e.b.c.g.a;

public class lb {
}
