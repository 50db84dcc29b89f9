/*
 * Drives the RateDialog activity through Robolectric and inspects the rating dialog it shows by
 * walking that dialog's window view tree for rating bars, buttons and text fields. The three tests
 * cover a low rating leading to the feedback form and a thanks alert, a high rating that starts a
 * store intent, and the dialog's first button, which closes the dialog while the activity stays
 * open. ShadowDialog and ShadowAlertDialog report the latest shown dialog, so each test reads a
 * dialog right after the step that shows it.
 */
package magnifier.pocketeye.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rating screen. */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects matches depth-first, checking a view before its children, so index 0 is the first
     * match in layout order. Every level adds to the same list, which is also the return value.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Starting from the decor view covers the whole window, including content that a later
     * setContentView put in place of the first layout.
     */
    private static <T extends View> List<T> find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type, new ArrayList<>());
    }

    /**
     * setup() runs the activity through create, start and resume, so the rating dialog is already
     * showing when this returns.
     */
    private static RateDialog open() {
        return Robolectric.buildActivity(RateDialog.class).setup().get();
    }

    @Test
    public void lowRatingFeedbackIsConfirmedAndClosesOnce() {
        RateDialog screen = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // setRating calls the dialog's change listener even though the change is not from the
        // user. A rating below the threshold makes the dialog swap its content for the feedback
        // form.
        find(rating, RatingBar.class).get(0).setRating(2);

        // Read after the swap, so index 0 is the form's submit button: the form is a column of
        // title, text field, submit and cancel.
        List<Button> formButtons = find(rating, Button.class);
        formButtons.get(0).performClick();
        // Submit trims the text and does nothing while it is empty, so the dialog stays open.
        assertTrue("an empty form is not submitted", rating.isShowing());
        find(rating, EditText.class).get(0).setText("Too dark");
        formButtons.get(0).performClick();
        assertFalse(rating.isShowing());

        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.feedback_thanks), shadowOf(thanks).getMessage());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work that the click posted, so the alert's dismissal and the finish
        // are both done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thanks.isShowing());
        assertTrue(screen.isFinishing());

        RateDialog again = open();
        assertTrue(again.isFinishing());
        // The second screen shows no new dialog, so the latest one is still the thanks alert.
        assertSame(thanks, ShadowDialog.getLatestDialog());
    }

    @Test
    public void highRatingOpensStore() {
        open();
        Dialog rating = ShadowDialog.getLatestDialog();
        // A rating of 4 meets the threshold: the listener starts ACTION_VIEW on the store link and
        // dismisses the dialog, all within this call.
        find(rating, RatingBar.class).get(0).setRating(4);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=magnifier.pocketeye.plus", store.getDataString());
        assertFalse(rating.isShowing());
    }

    @Test
    public void exitFinishes() {
        RateDialog screen = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Before any rating the buttons are the two closing ones, and index 0 is the one with the
        // positive text.
        find(rating, Button.class).get(0).performClick();
        assertFalse(rating.isShowing());
        assertFalse(screen.isFinishing());
        OnboardingTest.tapLayoutButton(screen);
        assertTrue(screen.isFinishing());
    }
}
