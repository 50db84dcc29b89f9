/*
 * First onboarding screen: it shows the onboarding1 layout, and step1Func opens Onboarding2 with
 * the enter and exit animations, then finishes this activity so back does not return to it.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;

public class Onboarding1 extends ExitConfirmActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding1);
    }
    public void step1Func(View v) {
        Intent intent = new Intent(this, Onboarding2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
