/*
 * OK handler for the feedback thank-you alert that closes both the alert and the RateDialog behind
 * it.
 */
package magnifier.pocketeye.plus.controls;

import android.content.DialogInterface;

public class RateDialogDismissListener implements DialogInterface.OnClickListener {
    public final RateDialogCallback holder;

    public RateDialogDismissListener(RateDialogCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The alert is dismissed first; RateDialog is then reached through the callback's dialog
        // field and finished.
        holder.dialog.finish();
    }
}
