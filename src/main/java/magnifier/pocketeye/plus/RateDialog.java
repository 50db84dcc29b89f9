/*
 * Shows the rating prompt at most once. onCreate reads the "dontshow" flag from the "sPref"
 * preferences. If the flag is unset, it fills an i.a_2 with texts, colors, a market URI and a
 * RateDialogCallback, shows the i built from it, and stores the flag as true. Otherwise the
 * activity finishes at once.
 */
package magnifier.pocketeye.plus;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import c.c.a.i;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;
import magnifier.pocketeye.plus.controls.RateDialogCallback;

public class RateDialog extends ExitConfirmActivity {
    public boolean dontShow = false;

    /**
     * The View parameter matches the signature of an XML onClick handler.
     */
    public void exitF(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog);

    SharedPreferences rateDontShow = getSharedPreferences("sPref", MODE_PRIVATE);
    dontShow = rateDontShow.getBoolean("dontshow", false);

    //# Show dialog
    if (dontShow == false) {
      final i.a_2 builder = new i.a_2(this);
      builder.x = 3.0F;
      builder.b = "How was your experience with us?";
      builder.l = R.color.black;
      builder.c_4 = "Not Now";
      builder.d = "Never";
      builder.j = R.color.black;
      builder.k = R.color.black;
      builder.f_2 = "Submit Feedback";
      builder.i = "Tell us where we can improve";
      builder.g = "Submit";
      builder.h = "Cancel";
      builder.m = R.color.btnActive;
      builder.e = "market://details?id=magnifier.pocketeye.plus";
      builder.t = new RateDialogCallback(this);
      final i ratingDialog = new i(builder.a, builder);
      ratingDialog.show();

      // The flag is stored as soon as the dialog is shown, not on any button press, so a later
      // onCreate takes the else branch; commit() writes synchronously.
      SharedPreferences.Editor editPreferences = getSharedPreferences("sPref", MODE_PRIVATE).edit();
      editPreferences.putBoolean("dontshow", true);
      editPreferences.commit();
    } else {
      finish();
    }
  }
}
