/*
 * Ends the app at once by killing its own process.
 */
package magnifier.pocketeye.plus.controls;

import android.os.Process;

/**
 * Quits the app.
 */
public class AppExit {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
