/*
 * Passes zoom slider moves to MagnifierActivity.setZoom while a camera exists. The touch start and
 * stop events are not used.
 */
package magnifier.pocketeye.plus.controls;

import android.widget.SeekBar;

import magnifier.pocketeye.plus.MagnifierActivity;

public class ZoomSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public final MagnifierActivity activity;

    public ZoomSeekBarListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes set from code are ignored, so only a user's drag reaches setZoom.
        if (fromUser) {
            // Before the camera exists, a drag moves the slider without changing zoom.
            if (activity.camera != null) {
                // the camera has been initialized
                activity.setZoom(progress, false);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
