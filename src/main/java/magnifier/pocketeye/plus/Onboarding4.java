/*
 * Fourth onboarding screen: it shows the onboarding4 layout, and its step4btn button opens
 * Onboarding5 with the enter and exit animations, then finishes this activity so pressing back
 * from Onboarding5 does not return here.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;

public class Onboarding4 extends ExitConfirmActivity {
    public Button step4Button;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding4);
        step4Button = findViewById(R.id.step4btn);
        step4Button.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding4.this, Onboarding5.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            finish();
        });
    }
}
