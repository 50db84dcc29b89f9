/*
 * Starts an AppOpenManager for the App and installs a static SplashCallback on it. When onFinished
 * runs, the splash moves on to Onboarding1 while the "dontshow" flag in the "shPref" preferences
 * is unset, or straight to MagnifierActivity otherwise, and then finishes. The flag is read into
 * skipOnboarding during onCreate and set to true whenever onboarding is launched, so the next run
 * skips it. The screen also shows an animated loader, opens the privacy URL on tap, and asks
 * Firebase Dynamic Links for a link in the launching intent.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;
import magnifier.pocketeye.plus.controls.SplashCallback;

public class SplashActivity extends ExitConfirmActivity {
    /**
     * What AppOpenManager calls when the app open ad closes or fails to load.
     */
    public interface SplashAdCallback {
        void onAdFinished();
    }

    public AppOpenManager appOpenManager;

    public boolean skipOnboarding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        App application = (App) getApplicationContext();
        appOpenManager = new AppOpenManager(application);
        appOpenManager.start();
        // onFinished reads skipOnboarding when it runs, so it sees the stored flag only if it runs
        // after the assignment further down in onCreate.
        AppOpenManager.splashCallback = new SplashCallback() {
            @Override
            public void onFinished() {
                // The static field holds this activity through the anonymous class, so it is
                // cleared before finish() to avoid keeping the finished activity alive.
                AppOpenManager.splashCallback = null;

                if (!skipOnboarding) {
                    startActivity(new Intent(SplashActivity.this, Onboarding1.class));
                    SharedPreferences dontShow = getSharedPreferences("shPref", MODE_PRIVATE);
                    SharedPreferences.Editor editPreferences = dontShow.edit();
                    editPreferences.putBoolean("dontshow", true);
                    editPreferences.commit();
                } else {
                    startActivity(new Intent(SplashActivity.this, MagnifierActivity.class));
                }

                finish();
            }
        };

        SharedPreferences dontShow = getSharedPreferences("shPref", MODE_PRIVATE);
        skipOnboarding = dontShow.getBoolean("dontshow", false);

        ImageView loader = findViewById(R.id.loader);
        Glide.with(this).load(R.drawable.loader).into(loader);

        TextView privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url)));
                startActivity(intent);
            }
        });

        FirebaseDynamicLinks dl = FirebaseDynamicLinks.getInstance();
        dl.getDynamicLink(
            getIntent()).addOnSuccessListener(
            this, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
            public void onSuccess(PendingDynamicLinkData data) {
                if (data != null) {
                    data.getLink();
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
}
