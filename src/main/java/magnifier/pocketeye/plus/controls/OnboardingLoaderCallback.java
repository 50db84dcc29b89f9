/*
 * Ad listener for OnboardingLoader. E shows the loader's interstitial when a() reports true.
 * Otherwise it passes a newly built request to b and registers a new listener for the same loader
 * through c. Methods d and s both open the magnifier, and only s also finishes the loader.
 */
package magnifier.pocketeye.plus.controls;

import android.util.Log;

import c.e.b.c.a.c_2;
import c.e.b.c.a.e_2;

import magnifier.pocketeye.plus.OnboardingLoader;

public class OnboardingLoaderCallback extends c_2 {
    public final OnboardingLoader loader;

    public OnboardingLoaderCallback(OnboardingLoader loader) {
        this.loader = loader;
    }

    @Override
    public void d() {
        loader.openMagnifier();
    }
    @Override
    public void E() {
        if (loader.interstitialAd.a()) {
            loader.interstitialAd.f();
        } else {
            // A new listener instance is attached along with each fresh request, still pointing at
            // the same loader.
            loader.interstitialAd.b(new e_2.a_2().a());
            loader.interstitialAd.c(new OnboardingLoaderCallback(loader));
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }
    @Override
    public void s(int i) {
        loader.openMagnifier();
        // Unlike d, this path also closes the loader activity after opening the magnifier.
        loader.finish();
    }
}
