/*
 * Plays the app's start-up chain: it builds the activity of the launcher intent and then the
 * activity of each intent the app starts next, until none is left. After each start the main
 * looper advances five seconds. The last activity's visible, non-empty texts are printed to
 * standard output.
 */
package magnifier.pocketeye.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does: the manifest's launcher activity, then each activity the app
 * asks for in turn, until it waits for the user. Prints each activity and the last one's texts.
 * Not part of the default test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // getNextStartedActivity returns null once the queue is empty, which ends the loop.
        // Intents with no component or for another package, such as a browser view, are skipped
        // rather than built.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName());
            // Five seconds of looper time lets delayed work run, such as a splash timer, so the
            // next start is queued before the loop asks for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        printTexts(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The cast is not checked here, so a class that is not an Activity fails later, in
            // buildActivity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is hidden, so a hidden subtree
        // is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
