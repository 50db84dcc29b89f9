/*
 * Shows an animated loader image, and after a three-second delay calls showInterstitial on the m
 * field built in onCreate. The c_2 listener registered in onCreate calls openMagnifier, which
 * starts MagnifierActivity and finishes this screen. If interstitialAd.a() returns false when the
 * delay ends, b and c are called again, this time with an OnboardingLoaderCallback.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import c.e.b.c.a.c_2;
import c.e.b.c.a.e_2;
import c.e.b.c.a.m;

import com.bumptech.glide.Glide;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;
import magnifier.pocketeye.plus.controls.OnboardingLoaderCallback;

public class OnboardingLoader extends ExitConfirmActivity {
    public ImageView loaderIcon;

    public m interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_loader);

        loaderIcon = findViewById(R.id.loaderIcon);
        Glide.with(this).load(R.drawable.onboarding_loader).into(loaderIcon);

        //# Create delay before showing interstitial
        new Handler().postDelayed(this::showInterstitial, 3000);

        a.a.b.a.a_2.c0(this);
        // The field is assigned after the delayed task is queued, but that task runs later on the
        // main thread, so showInterstitial sees it set.
        interstitialAd = new m(this);
        interstitialAd.d(getString(R.string.onboarding2_interstitial));
        interstitialAd.b(new e_2.a_2().a());
        interstitialAd.c(new c_2() {
            @Override
            public void d() {
                openMagnifier();
            }
        });
    }

    public void openMagnifier () {
        startActivity(new Intent(this, MagnifierActivity.class));
        finish();
    }

    public void showInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.f();
        } else {
            interstitialAd.b(new e_2.a_2().a());
            interstitialAd.c(new OnboardingLoaderCallback(this));
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
}
