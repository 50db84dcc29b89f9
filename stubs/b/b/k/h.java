/*
 * Stand-in for the shrunk app-compat library (androidx.appcompat): h is AppCompatActivity, an
 * activity that is also a fragment activity.
 */
package b.b.k;

import b.l.a.e_2;

public class h extends e_2 {
}
