/*
 * Fifth onboarding screen: it shows the onboarding5 layout, and its step5btn button opens
 * OnboardingLoader with the enter and exit animations, then finishes this activity so pressing
 * back from OnboardingLoader does not return here.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;

public class Onboarding5 extends ExitConfirmActivity  {
    public Button step5Button;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding5);
        step5Button = findViewById(R.id.step5btn);
        step5Button.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding5.this, OnboardingLoader.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        });
    }
}
