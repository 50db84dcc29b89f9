/*
 * Toggles the magnifier between its live view and a frozen frame. Freezing sets
 * cameraView.freezeRequested, hides the zoom, flash and filter controls, shows the save control
 * and turns the button into a back arrow. The way back is left to MagnifierActivity.unfreeze.
 */
package magnifier.pocketeye.plus.controls;

import android.graphics.Color;
import android.view.View;

import magnifier.pocketeye.plus.MagnifierActivity;
import magnifier.pocketeye.plus.R;

public class ModeToggleClickListener implements View.OnClickListener {
    public final MagnifierActivity activity;

    public ModeToggleClickListener(MagnifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.camera != null) {
            // Clearing live first means the next tap takes the unfreeze branch.
            if (activity.live) {
                activity.live = false;
                activity.cameraView.freezeRequested = true;
                activity.zoomSlider.setVisibility(View.GONE);
                activity.zoomLayout.setVisibility(View.GONE);
                activity.zoomWrap.setVisibility(View.GONE);
                activity.flashWrap.setVisibility(View.GONE);
                activity.filterWrap.setVisibility(View.GONE);
                activity.saveWrap.setVisibility(View.VISIBLE);
                activity.freezeButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_baseline_arrow_back_24));
                // ARGB colour with alpha 0x33, that is 51 of 255 or about 20 percent white, laid
                // over the frozen frame.
                activity.bottomLayout.setBackgroundColor(Color.parseColor("#33FFFFFF"));

                // flashWrap is already hidden above; with torch support the flash button itself is
                // also hidden.
                if (activity.torchSupported) {
                    activity.flashButton.setVisibility(View.GONE);
                    activity.flashWrap.setVisibility(View.GONE);
                }
            } else {
                activity.unfreeze();
            }
        }
    }
}
