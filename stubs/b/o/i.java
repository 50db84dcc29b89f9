/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): i is LifecycleOwner, the
 * source handed to a generated adapter.
 */
package b.o;

public interface i {
}
