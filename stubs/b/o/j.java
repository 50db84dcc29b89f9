/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): j is LifecycleRegistry. It keeps
 * its owner's state and hands each event to the generated adapter of every observer, with a new
 * MethodCallsLogger per dispatch; an observer added late is first brought up to the current state.
 */
package b.o;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j extends e_2 {
    private final i owner;
    private final List<d_2> adapters = new CopyOnWriteArrayList<>();
    /** The last event that moved the state: null while initialized, ON_CREATE, ON_START or ON_STOP. */
    private e_2.a_2 state;

    public j(i owner) {
        this.owner = owner;
    }

    /** Adds an observer (addObserver). */
    public void a(h observer) {
        d_2 adapter = adapterFor(observer);
        adapters.add(adapter);
        if (state != null) {
            dispatch(adapter, e_2.a_2.ON_CREATE);
        }
        if (state == e_2.a_2.ON_START) {
            dispatch(adapter, e_2.a_2.ON_START);
        }
    }

    /** Moves the state by an event and hands it to every observer (handleLifecycleEvent). */
    public void b(e_2.a_2 event) {
        state = event;
        for (d_2 adapter : adapters) {
            dispatch(adapter, event);
        }
    }

    private void dispatch(d_2 adapter, e_2.a_2 event) {
        n logger = new n();
        adapter.a(owner, event, false, logger);
        adapter.a(owner, event, true, logger);
    }

    private static d_2 adapterFor(h observer) {
        String name = observer.getClass().getName() + "_LifecycleAdapter";
        try {
            Constructor<?> constructor = Class.forName(name).getConstructor(observer.getClass());
            return (d_2) constructor.newInstance(observer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No generated adapter " + name, e);
        }
    }
}
