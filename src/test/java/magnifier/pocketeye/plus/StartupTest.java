/*
 * Checks the launch through SplashActivity and the process lifecycle. launch builds the splash
 * from the package's launcher intent, optionally carrying a link, and keeps its controller for
 * later lifecycle steps; nextStarted takes the next started intent off the queue. Tests advance
 * the main looper so the splash's timed work runs, then check the next screen: Onboarding1 on the
 * first launch and MagnifierActivity once "dontshow" is saved. The last test counts the "onStart"
 * log lines tagged AppOpenManager to see how often ON_START reaches each manager.
 */
package magnifier.pocketeye.plus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import c.e.b.c.a.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The launch, the splash and the process lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can later pause, stop and destroy the splash in order.
     */
    private ActivityController<SplashActivity> splashController;

    private SplashActivity launch(Uri link) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).setData(link);
        splashController = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return splashController.get();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started. Each call takes an entry off the queue, so a
        // second call sees the next start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void adClosesSplashIntoOnboardingOnceThenMagnifier() {
        assertTrue(app instanceof App);
        SplashActivity splash = launch(null);
        // Nothing starts until looper time passes.
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Onboarding1.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
        // The first launch saves this flag, which is why the second launch opens MagnifierActivity
        // instead of onboarding.
        assertTrue(app.getSharedPreferences("shPref", 0).getBoolean("dontshow", false));

        launch(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MagnifierActivity.class.getName(), nextStarted());
    }

    @Test
    public void failedAdLoadStillEndsSplash() {
        SplashActivity splash = launch(null);
        // Calls the load callback's failure method directly. The next screen must start during
        // this call, without any looper time.
        splash.appOpenManager.loadCallback.a(new n(3, "No fill"));
        assertEquals(Onboarding1.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loaderImageAndPrivacyLink() {
        SplashActivity splash = launch(null);
        ImageView loader = splash.findViewById(R.id.loader);
        // Advances the looper in 10 ms steps, up to 100 steps (one second), and stops as soon as a
        // drawable is set.
        for (int i = 0; i < 100 && loader.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull(loader.getDrawable());

        splash.findViewById(R.id.privacy).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(app.getString(R.string.privacy_url), browser.getDataString());
    }

    @Test
    public void launchWithDynamicLinkRunsOn() {
        // A launch that carries a link reaches Onboarding1 after the same two seconds.
        launch(Uri.parse("https://example.page.link/?link=https%3A%2F%2Fexample.com%2Foffer"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Onboarding1.class.getName(), nextStarted());
    }

    private static long onStarts() {
        // Only entries whose message is exactly "onStart" are counted.
        return ShadowLog.getLogsForTag("AppOpenManager").stream().filter(l -> l.msg.equals("onStart")).count();
    }

    @Test
    public void processStartReachesEachManagerOncePerLogger() {
        SplashActivity splash = launch(null);
        // Building the next screen before destroying the splash follows Android's order: the new
        // screen resumes, then the old one stops.
        Onboarding1 next = Robolectric.buildActivity(Onboarding1.class).setup().get();
        // App's manager and the splash's, each once.
        assertEquals(2, onStarts());
        // The splash, destroyed after the next screen resumed, leaves ads to that screen.
        splashController.pause().stop().destroy();
        assertSame(next, splash.appOpenManager.currentActivity);
        // A manager that joins the started process gets ON_START at once.
        AppOpenManager manager = new AppOpenManager((App) app);
        assertEquals(3, onStarts());

        AppOpenManager_LifecycleAdapter adapter = new AppOpenManager_LifecycleAdapter(manager);
        b.o.n logger = new b.o.n();
        // By the assertion below, these three calls add a single "onStart": repeating the call
        // with the same logger adds nothing, and neither does the onAny=true call with a new
        // logger.
        adapter.a(null, b.o.e_2.a_2.ON_START, false, logger);
        adapter.a(null, b.o.e_2.a_2.ON_START, false, logger);
        adapter.a(null, b.o.e_2.a_2.ON_START, true, new b.o.n());
        assertEquals(4, onStarts());
    }
}
