/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): d_2 is GeneratedAdapter, the
 * type of the generated <observer>_LifecycleAdapter classes.
 */
package b.o;

public interface d_2 {
    void a(i owner, e_2.a_2 event, boolean onAny, n logger);
}
