/*
 * Handles taps on the flashlight button by stepping the camera's flash state through
 * MagnifierActivity. Off goes to torch or to flash-on, and on or torch goes back through
 * turnFlashOff. Nothing changes while the camera is missing or a capture is in progress.
 */
package magnifier.pocketeye.plus.controls;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import magnifier.pocketeye.plus.MagnifierActivity;

public class FlashlightClickListener implements View.OnClickListener {

    public final MagnifierActivity activity;

    public FlashlightClickListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera != null) {
            // The toast shows whenever a camera exists, even when capturing blocks the change
            // below.
            Toast.makeText(activity.getBaseContext(), "Flashlight", Toast.LENGTH_SHORT).show();
            if (!activity.capturing && activity.camera != null) {
                switch (activity.flashMode) {
                    // Off goes to torch where the camera supports it. Otherwise it goes to
                    // flash-on, which is applied only if the camera supports that mode.
                    case FLASH_MODE_OFF:
                        if (activity.torchSupported) {
                            activity.turnFlashOnTorch();
                        } else {
                            // The mode is recorded as on before the camera is touched, so the next
                            // tap calls turnFlashOff even if the camera rejected or lacks
                            // flash-on.
                            activity.flashMode = MagnifierActivity.FlashMode.FLASH_MODE_ON;
                            try {
                                // Without flash-on support the camera parameters are left
                                // unchanged, and only the stored mode moves to on.
                                if (activity.flashOnSupported) {
                                    Camera.Parameters p = activity.camera.getParameters();
                                    p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                    activity.camera.setParameters(p);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    // Both lit states share one exit, so the cycle is off, then lit, then
                    // turnFlashOff, whichever lit mode the camera supports.
                    case FLASH_MODE_ON:
                        activity.turnFlashOff();
                        break;
                    case FLASH_MODE_TORCH:
                        activity.turnFlashOff();
                }
            }
        }
    }
}
