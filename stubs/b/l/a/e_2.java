/*
 * Stand-in for the shrunk fragment library (androidx.fragment): e_2 is FragmentActivity, whose
 * n() gives its fragment manager.
 */
package b.l.a;

import android.app.Activity;

public class e_2 extends Activity {
    private final k fragments = new k(this);

    public j n() {
        return fragments;
    }
}
