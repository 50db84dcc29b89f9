/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle), which no served package holds
 * under these names: h is LifecycleObserver, the marker of a class whose events a generated
 * adapter dispatches.
 */
package b.o;

public interface h {
}
