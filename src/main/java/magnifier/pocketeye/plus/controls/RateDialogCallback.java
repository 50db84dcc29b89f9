/*
 * Handles a submitted feedback form by showing a thank-you alert over RateDialog. The alert's OK
 * button closes RateDialog through RateDialogDismissListener.
 */
package magnifier.pocketeye.plus.controls;

import android.app.AlertDialog;

import c.c.a.i.a_2;

import magnifier.pocketeye.plus.R;
import magnifier.pocketeye.plus.RateDialog;

public class RateDialogCallback implements a_2.a_3 {

    public final RateDialog dialog;

    public RateDialogCallback(RateDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The feedback form was submitted: a confirmation shows, and its button closes RateDialog.
     */
    @Override
    public void a(String feedback) {
        // RateDialog is the alert's context, and passing this lets the OK listener reach
        // RateDialog through its dialog field.
        new AlertDialog.Builder(dialog)
                .setMessage(R.string.feedback_thanks)
                .setPositiveButton(android.R.string.ok, new RateDialogDismissListener(this))
                .show();
    }
}
