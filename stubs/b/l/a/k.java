/*
 * Stand-in for the shrunk fragment library (androidx.fragment): k is the FragmentManager
 * implementation. Its list n holds the registered lifecycle callbacks, each in an f holder with its
 * recursive flag, and it hands every fragment attach to them.
 */
package b.l.a;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class k extends j {

    public static final class f {
        public final j.a_2 a;
        public final boolean b;

        public f(j.a_2 callback, boolean recursive) {
            a = callback;
            b = recursive;
        }
    }

    public final CopyOnWriteArrayList<f> n = new CopyOnWriteArrayList<>();
    private final Context host;

    public k(Context host) {
        this.host = host;
    }

    @Override
    public void d(j.a_2 callback) {
        for (f holder : n) {
            if (holder.a == callback) {
                n.remove(holder);
            }
        }
    }

    /** A fragment was attached to this manager's host (dispatchOnFragmentAttached). */
    public void a(Object fragment) {
        for (f holder : n) {
            holder.a.a(this, fragment, host);
        }
    }
}
