package magnifier.pocketeye.plus.controls;

import magnifier.pocketeye.plus.SplashActivity;

/**
 * The splash screen's hook in AppOpenManager: the ad's end, onAdFinished, runs onFinished.
 */
public abstract class SplashCallback implements SplashActivity.SplashAdCallback {

    public abstract void onFinished();

    @Override
    public void onAdFinished() {
        // Subclasses only supply onFinished; the ad's end reaches them through this method.
        onFinished();
    }
}
