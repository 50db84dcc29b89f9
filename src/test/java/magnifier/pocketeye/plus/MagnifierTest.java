/*
 * Checks how MagnifierActivity uses the camera: the permission request and the camera reopened
 * once access is granted, a camera that fails to open or to capture, zoom from the slider and from
 * pinches, the zoom and fullscreen buttons, and the torch and color filter with their values
 * carried across a restart. Tests that need zoom or a torch call deviceWithZoomAndTorch before
 * open(), and BusyCamera replaces Camera's shadow only in the test that names it.
 */
package magnifier.pocketeye.plus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The camera, zoom, the zoom and fullscreen buttons, the torch and the filter. */

@RunWith(RobolectricTestRunner.class)
public class MagnifierTest extends MagnifierHarness {
    @Test
    public void cameraOpensAskingPermissionsAndGrantStartsPreview() {
        // Only CAMERA is refused; the activity is still expected to open a camera, give the same
        // one to cameraView, and ask for both permissions in one request.
        shadowOf(app).denyPermissions(CAMERA);
        activity = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        Camera first = activity.camera;
        assertEquals(first, activity.cameraView.camera);
        assertArrayEquals(new String[] {CAMERA, WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // A full grant with the request code the activity used is expected to open a new camera,
        // pass it to cameraView, start preview and release the first one.
        activity.onRequestPermissionsResult(10001, new String[] {CAMERA, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNotSame(first, activity.camera);
        assertEquals(activity.camera, activity.cameraView.camera);
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertTrue(shadowOf(first).isReleased());
    }

    @Test
    public void refusedPermissionFinishes() {
        // Storage refused while the camera is granted is enough to show the toast and finish.
        open().onRequestPermissionsResult(10001, new String[] {CAMERA, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("If it is not allowed, you can 'NOT' use app", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Only the no-argument open throws, so Camera.open(0) below still returns a camera.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }

        /**
         * Capture throws, so the save press below fails right at takePicture.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            throw new RuntimeException("takePicture failed");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraIsReported() {
        // Opening fails, so activity.camera stays null, and a filter press must do nothing and
        // leave state.filter at 0.
        open();
        assertNull(activity.camera);
        assertEquals(app.getString(R.string.camera_already_used), ShadowToast.getTextOfLatestToast());
        activity.filterButton.performClick();
        assertEquals(0, activity.state.filter);

        // A capture that fails lets the next press try again.
        activity.camera = Camera.open(0);
        activity.saveButton.performClick();
        assertFalse(activity.capturing);
    }

    @Test
    public void sliderAndPinchSetZoomWithinRange() {
        // Called before open() so the activity sees max zoom 30 and a torch.
        deviceWithZoomAndTorch();
        open();
        assertEquals(30, activity.zoomSlider.getMax());
        assertEquals("the stored 24 applied to the camera", 24, params().getZoom());
        SeekBar.OnSeekBarChangeListener slider = shadowOf(activity.zoomSlider).getOnSeekBarChangeListener();
        // A change that is not from the user (fromUser false) is ignored; a user change to 12
        // reaches the camera and state.zoom.
        slider.onProgressChanged(activity.zoomSlider, 5, false);
        assertEquals(24, params().getZoom());
        slider.onProgressChanged(activity.zoomSlider, 12, true);
        assertEquals(12, params().getZoom());
        assertEquals(12, activity.state.zoom);

        // Spreading from 100 to 300 asks for more than the range, so zoom clamps at the max of 30
        // and the slider follows; shrinking from 600 to 150 clamps at 0.
        pinch(activity.cameraView, 100, 300);
        assertEquals(30, params().getZoom());
        assertEquals(30, activity.zoomSlider.getProgress());
        // A smaller pinch lands strictly inside the range and is stored as well.
        pinch(activity.cameraView, 300, 200);
        assertTrue(params().getZoom() > 0 && params().getZoom() < 30);
        assertEquals(params().getZoom(), activity.state.zoom);
        pinch(activity.cameraView, 600, 150);
        assertEquals(0, params().getZoom());
        assertEquals(0, activity.state.zoom);
    }

    @Test
    public void zoomButtonTogglesZoomLayoutAndFullscreenTogglesSettings() {
        open();
        View settings = activity.findViewById(R.id.settlay);
        // The zoom button toggles zoomLayout between VISIBLE and INVISIBLE, and fullscreen toggles
        // settlay the same way.
        activity.zoomButton.performClick();
        assertEquals(View.VISIBLE, activity.zoomLayout.getVisibility());
        activity.zoomButton.performClick();
        assertEquals(View.INVISIBLE, activity.zoomLayout.getVisibility());
        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.INVISIBLE, settings.getVisibility());
        activity.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
    }

    /**
     * The drawable's source resource id, which tells the two torch icons apart.
     */
    int flashImage() {
        return shadowOf(activity.flashButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchTogglesAndIsRemembered() {
        Camera.Parameters device = deviceWithZoomAndTorch();
        open();
        assertEquals(View.VISIBLE, activity.flashButton.getVisibility());
        activity.flashButton.performClick();
        assertEquals("torch", params().getFlashMode());
        assertEquals(R.drawable.main_flashlight1, flashImage());
        activity.flashButton.performClick();
        assertEquals("off", params().getFlashMode());
        assertEquals(R.drawable.main_flashlight, flashImage());
        // A third press turns the torch back on before the activity is torn down.
        activity.flashButton.performClick();
        controller.pause().stop().destroy();

        // With the device's mode set back to off, only the remembered setting can turn the torch
        // on at the next open.
        device.setFlashMode("off");
        open();
        assertEquals("torch", params().getFlashMode());
        assertEquals(MagnifierActivity.FlashMode.FLASH_MODE_TORCH, activity.flashMode);
    }

    @Test
    public void cameraWithoutTorchOrZoomHidesFlashAndFixesSlider() {
        open();
        // The default shadow camera lists no torch mode and no zoom.
        assertEquals(View.GONE, activity.flashButton.getVisibility());
        assertEquals(0, activity.zoomSlider.getMax());
    }

    @Test
    public void filterCyclesEffectsAndIsRemembered() {
        open();
        // Presses cycle negative, mono, none and round again, each with its own toast.
        String[] effects = {"negative", "mono", "none", "negative", "mono"};
        String[] toasts = {"Negative", "Mono", "Normal", "Negative", "Mono"};
        for (int i = 0; i < effects.length; i++) {
            activity.filterButton.performClick();
            assertEquals(effects[i], params().getColorEffect());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        controller.pause().stop().destroy();

        // The camera's effect is reset, so the mono on reopen must come from the saved filter; the
        // next press continues the cycle with none.
        Camera.open().getParameters().setColorEffect("none");
        open();
        assertEquals("mono", params().getColorEffect());
        activity.filterButton.performClick();
        assertEquals("none", params().getColorEffect());
    }
}
