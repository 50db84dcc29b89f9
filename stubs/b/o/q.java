/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): q is the OnLifecycleEvent
 * annotation, naming the event that a method of an observer handles.
 */
package b.o;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface q {
    e_2.a_2 value();
}
