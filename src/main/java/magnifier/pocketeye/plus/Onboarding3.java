/*
 * Third onboarding screen: it shows the onboarding3 layout, and step3Func opens Onboarding4 with
 * the enter and exit animations, then finishes this activity so back does not return to it.
 */
package magnifier.pocketeye.plus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import magnifier.pocketeye.plus.controls.ExitConfirmActivity;

public class Onboarding3 extends ExitConfirmActivity  {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding3);
    }
    public void step3Func(View v) {
        Intent intent = new Intent(this, Onboarding4.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        finish();
    }
}
