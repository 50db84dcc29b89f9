/*
 * Checks four library pieces on their own under Robolectric: a logger that writes to the Android
 * log only while enabled, a registrar whose attach and detach add and remove an entry on the
 * activity's k and pass attach events to a listener, a null check whose exception points at its
 * caller, and GameOption's save and load of six ints through data streams, including a stream cut
 * short. ShadowLog captures the log output, which the first test reads back through logged.
 */
package magnifier.pocketeye.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.util.Log;

import b.l.a.k;

import com.yandex.metrica.lifecycle.FragmentLifecycleRegistrar;
import com.yandex.metrica.logging.AbstractLogger;

import magnifier.pocketeye.plus.controls.GameOption;

import nullcheck.NullChecks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The logger, the fragment callback registrar, the null check and the saved options. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * The logger is constructed with false, and the test below expects nothing to be logged before
     * enable(). Tag and prefix are constant so logged can find and compare each line; formatArgs
     * uses String.format, which throws on an argument that does not fit.
     */
    private final AbstractLogger logger = new AbstractLogger(false) {
        @Override
        public String getTagName() {
            return "Tag";
        }

        @Override
        public String getPrefix() {
            return "[p] ";
        }

        @Override
        public String formatArgs(String format, Object[] args) {
            return String.format(format, args);
        }
    };

    /**
     * Reads the index-th line logged under "Tag", fails unless it was logged at the given Log
     * priority, and returns its text.
     */
    private static String logged(int index, int priority) {
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Tag").get(index);
        assertEquals(priority, item.type);
        return item.msg;
    }

    @Test
    public void loggerLogsOnlyWhileEnabledAtItsPriorities() {
        // Seven calls are made but only five lines are expected: this one comes before enable()
        // and the last one after disable().
        logger.error("off");
        logger.enable();
        logger.error("e");
        // A null message is expected to log the prefix with nothing after it, "[p] ".
        logger.info(null);
        logger.warning("w");
        logger.errorf("code %d", 7);
        // "seven" does not fit %d, so String.format throws IllegalFormatConversionException; the
        // logger is expected to catch it and still log the bare prefix at ERROR.
        logger.errorf("code %d", "seven");
        logger.disable();
        logger.errorf("off %d", 1);

        assertEquals(5, ShadowLog.getLogsForTag("Tag").size());
        assertEquals("[p] e", logged(0, Log.ERROR));
        assertEquals("[p] ", logged(1, Log.INFO));
        assertEquals("[p] w", logged(2, Log.WARN));
        assertEquals("[p] code 7", logged(3, Log.ERROR));
        assertEquals("formatting failed: the prefix alone", "[p] ", logged(4, Log.ERROR));
    }

    @Test
    public void registrarAddsOneRecursiveCallbackThatReportsAttaches() {
        List<Activity> attached = new ArrayList<>();
        FragmentLifecycleRegistrar registrar = new FragmentLifecycleRegistrar(attached::add);
        Onboarding1 activity = Robolectric.buildActivity(Onboarding1.class).setup().get();
        k fragments = (k) activity.n();

        // Detaching an activity that was never attached must not throw, and attaching twice must
        // leave a single entry, as the size check shows.
        registrar.detach(activity);
        registrar.attach(activity);
        registrar.attach(activity);
        assertEquals(1, fragments.n.size());
        assertSame(registrar.lifecycleCallback, fragments.n.get(0).a);
        assertTrue(fragments.n.get(0).b);

        // Calling a on the k is expected to reach the listener with this registrar's activity.
        fragments.a(new Object());
        assertEquals(List.of(activity), attached);

        // After detach the k's n is empty again, and the same registrar can then attach to a
        // second activity.
        registrar.detach(activity);
        assertTrue(fragments.n.isEmpty());

        Onboarding1 second = Robolectric.buildActivity(Onboarding1.class).setup().get();
        registrar.attach(second);
        ((k) second.n()).a(new Object());
        assertEquals(List.of(activity, second), attached);

        FragmentLifecycleRegistrar other = new FragmentLifecycleRegistrar(attached::add);
        // This activity is only built, not set up; attaching to it is expected to leave the new
        // registrar's lifecycleCallback null.
        other.attach(Robolectric.buildActivity(MagnifierActivity.class).get());
        assertNull(other.lifecycleCallback);
    }

    private static void takesNonNull(String value) {
        if (value == null) {
            NullChecks.checkNotNull("value");
        }
    }

    @Test
    public void nullCheckNamesCallerAndParameterWithoutItsOwnFrames() {
        try {
            takesNonNull(null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter specified as non-null is null: method " + LibraryTest.class.getName()
                    + ".takesNonNull, parameter value", e.getMessage());
            // The top stack frame is the caller, so NullChecks is expected to drop its own frames
            // from the trace.
            assertEquals("takesNonNull", e.getStackTrace()[0].getMethodName());
        }
    }

    @Test
    public void optionsRoundTripAndShortDataKeepsTheRest() {
        GameOption saved = new GameOption();
        saved.exitCount = 1;
        saved.rated = 2;
        saved.rotation = 3;
        saved.torch = 4;
        saved.filter = 5;
        saved.zoom = 6;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        saved.save(new DataOutputStream(bytes));

        GameOption loaded = new GameOption();
        loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(List.of(1, 2, 3, 4, 5, 6),
                List.of(loaded.exitCount, loaded.rated, loaded.rotation, loaded.torch, loaded.filter, loaded.zoom));

        GameOption partial = new GameOption();
        // Twelve bytes are three 4-byte ints; the expected values show they cover exitCount and
        // rated, while the later fields keep their defaults: rotation 90, zoom 24, torch and
        // filter 0.
        partial.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray(), 0, 12)));
        assertEquals(List.of(1, 2, 90, 0, 0, 24),
                List.of(partial.exitCount, partial.rated, partial.rotation, partial.torch, partial.filter, partial.zoom));
    }
}
