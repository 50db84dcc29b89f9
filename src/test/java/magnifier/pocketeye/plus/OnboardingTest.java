/*
 * Walks the onboarding chain from Onboarding1 through Onboarding5 and OnboardingLoader to
 * MagnifierActivity, tapping each screen's button and checking which activity starts next. Delays
 * are driven by idling the main looper for whole seconds, which shows when a screen waits before
 * moving on, including when its interstitial is not ready or its callback is invoked directly. The
 * last test checks the double Back press on Onboarding1 that kills the process.
 */
package magnifier.pocketeye.plus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;

import magnifier.pocketeye.plus.controls.Onboarding2Callback;
import magnifier.pocketeye.plus.controls.OnboardingLoaderCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The onboarding screens and the double Back to exit. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Checks the class of the next started activity, and that the screen that started it is
     * finishing.
     */
    private void assertNext(Class<?> screen, Activity from) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * Advances the main looper's clock, running any delayed posts that fall due.
     */
    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the only view of a layout whose android:onClick names the activity's method. */
    static void tapLayoutButton(Activity activity) {
        // The content frame's first child is the inflated layout root, and that root's first child
        // is the button.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
    }

    @Test
    public void stepsLeadThroughEveryScreenToTheMagnifier() {
        Onboarding1 one = open(Onboarding1.class);
        tapLayoutButton(one);
        assertNext(Onboarding2.class, one);

        Onboarding2 two = open(Onboarding2.class);
        // Onboarding2 is tapped only after 2 s of idling and moves on a second later; the loader
        // starts nothing at 2 s and moves on by 4 s.
        idle(2);
        two.findViewById(R.id.step2btn).performClick();
        idle(1);
        assertNext(Onboarding3.class, two);

        Onboarding3 three = open(Onboarding3.class);
        tapLayoutButton(three);
        assertNext(Onboarding4.class, three);

        Onboarding4 four = open(Onboarding4.class);
        four.findViewById(R.id.step4btn).performClick();
        assertNext(Onboarding5.class, four);

        Onboarding5 five = open(Onboarding5.class);
        five.findViewById(R.id.step5btn).performClick();
        assertNext(OnboardingLoader.class, five);

        OnboardingLoader loader = open(OnboardingLoader.class);
        idle(2);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(2);
        assertNext(MagnifierActivity.class, loader);
    }

    @Test
    public void interstitialNotYetLoadedWaitsThenMovesOn() {
        Onboarding2 two = open(Onboarding2.class);
        // A tap right after opening shows a ProgressDialog and starts nothing; 2 s later the
        // screen moves on anyway.
        two.findViewById(R.id.step2btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(2);
        assertNext(Onboarding3.class, two);

        OnboardingLoader loader = open(OnboardingLoader.class);
        // Calling showInterstitial directly likewise waits 2 s before MagnifierActivity starts.
        loader.showInterstitial();
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(2);
        assertNext(MagnifierActivity.class, loader);
    }

    @Test
    public void failedAdLoadStillMovesOn() {
        Onboarding2 two = open(Onboarding2.class);
        // With no idling at all, calling s(3) on a new callback for the screen is expected to
        // start the next screen at once.
        new Onboarding2Callback(two).s(3);
        assertNext(Onboarding3.class, two);

        OnboardingLoader loader = open(OnboardingLoader.class);
        new OnboardingLoaderCallback(loader).s(3);
        assertNext(MagnifierActivity.class, loader);
    }

    @Test
    public void secondBackWithinTwoSecondsQuits() {
        Onboarding1 one = open(Onboarding1.class);
        one.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The first press, 3 s ago: too late for this one to quit.
        one.lastBackPressTime -= 3000;
        one.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // This press comes right after the one before, within two seconds, so the process is
        // killed.
        one.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
