/*
 * Second onboarding screen. The step2btn button calls showInterstitial, which calls
 * interstitial.f() when interstitial.a() returns true. Otherwise it shows a non-cancelable wait
 * dialog, calls b again with a newly built e_2 object and installs an Onboarding2Callback through
 * c. In onCreate, the c_2 callback's d method opens Onboarding3 and finishes this activity.
 */
package magnifier.pocketeye.plus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import c.e.b.c.a.c_2;
import c.e.b.c.a.e_2;
import c.e.b.c.a.m;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;
import magnifier.pocketeye.plus.controls.Onboarding2Callback;

public class Onboarding2 extends ExitConfirmActivity {

    public Button step2Button;
    public m interstitial;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding2);
        a.a.b.a.a_2.c0(this);
        interstitial = new m(this);
        interstitial.d(getString(R.string.onboarding1_interstitial));
        interstitial.b(new e_2.a_2().a());
        // d is the only path shown here that moves on to Onboarding3; finishing keeps back from
        // returning to this screen.
        interstitial.c(new c_2() {
            @Override
            public void d() {
                Intent intent = new Intent(Onboarding2.this, Onboarding3.class);
                startActivity(intent);
                finish();
            }

        });

        step2Button = findViewById(R.id.step2btn);
        step2Button.setOnClickListener(view -> {
            showInterstitial();
        });
    }
    public void showInterstitial() {

        if (interstitial.a()) {
            interstitial.f();
        } else {
            ProgressDialog progressDialog = new ProgressDialog(Onboarding2.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.wait));
            progressDialog.show();
            Log.d("TAG", "The interstitial wasn't loaded yet.");
            interstitial.b(new e_2.a_2().a());
            interstitial.c(new Onboarding2Callback(this));
        }
    }

}
