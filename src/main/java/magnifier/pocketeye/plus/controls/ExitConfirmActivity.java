package magnifier.pocketeye.plus.controls;

import android.widget.Toast;

import b.b.k.h;

/**
 * Base activity whose Back button needs two presses within 2000 ms to exit.
 */
public abstract class ExitConfirmActivity extends h {

    public long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Check if Back was already pressed within the last two seconds
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            // This is the second Back press, quit
           AppExit.exit();
        } else {
            // Handle  event as first Back press
            Toast.makeText(getBaseContext(), "Please click BACK again to exit", Toast.LENGTH_LONG).show();
            // Time of the first press. A later press counts as the second only if it comes within
            // 2000 ms of this.
            lastBackPressTime = System.currentTimeMillis();
        }
    }
}
