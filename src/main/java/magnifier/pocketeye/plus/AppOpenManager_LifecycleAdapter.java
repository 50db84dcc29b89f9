/*
 * Forwards the ON_START lifecycle event to AppOpenManager.onStart, ignoring calls flagged onAny
 * and other events. When a logger is given, it also makes sure onStart runs once per logger.
 */
package magnifier.pocketeye.plus;

import b.o.d_2;
import b.o.e_2;
import b.o.i;
import b.o.n;

public class AppOpenManager_LifecycleAdapter implements d_2 {
    public final AppOpenManager manager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(i owner, e_2.a_2 event, boolean onAny,
            n logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == e_2.a_2.ON_START) {
            if (hasLogger) {
                // Call onStart only once per logger.
                Integer calls = logger.a.get("onStart");
                // Bit 1 of the stored value marks a finished call: first time, no entry, mask 0,
                // onStart runs and 1 is stored; second time, mask 1, return.
                int mask = calls != null ? calls : 0;
                boolean wasCalled = (mask & 1) != 0;
                logger.a.put("onStart", mask | 1);
                if (wasCalled) {
                    return;
                }
            }
            manager.onStart();
        }
    }
}
