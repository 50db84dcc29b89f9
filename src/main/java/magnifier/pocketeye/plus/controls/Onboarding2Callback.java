/*
 * Ad listener for the second onboarding screen. Method E asks the activity to show its
 * interstitial. Methods d and s both open Onboarding3 and finish Onboarding2, so Back does not
 * return to this step.
 */
package magnifier.pocketeye.plus.controls;

import android.content.Intent;

import c.e.b.c.a.c_2;

import magnifier.pocketeye.plus.Onboarding2;
import magnifier.pocketeye.plus.Onboarding3;

public class Onboarding2Callback extends c_2 {
    public final Onboarding2 activity;

    public Onboarding2Callback(Onboarding2 activity) {
        this.activity = activity;
    }

    @Override
    public void E() {
            activity.showInterstitial();
    }
    @Override
    public void d() {
        Intent intent = new Intent(activity, Onboarding3.class);
        activity.startActivity(intent);
        // Finishing here removes Onboarding2 from the back stack once Onboarding3 is started.
        activity.finish();
    }

    @Override
    public void s(int i) {
        Intent intent = new Intent(activity, Onboarding3.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
