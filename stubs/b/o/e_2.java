/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): e_2 is Lifecycle, and a_2 its
 * Event enum.
 */
package b.o;

public abstract class e_2 {
    public enum a_2 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }
}
