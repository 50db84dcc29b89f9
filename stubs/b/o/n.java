/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): n is MethodCallsLogger, which
 * records, per method name, a mask of the calls already made during one dispatch.
 */
package b.o;

import java.util.HashMap;
import java.util.Map;

public class n {
    public final Map<String, Integer> a = new HashMap<>();
}
