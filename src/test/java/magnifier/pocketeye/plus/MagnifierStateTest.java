/*
 * Drives MagnifierActivity through freezing a preview frame, zooming and panning the frozen image,
 * saving either the frozen bitmap or a taken picture, keeping its GameOption state in
 * save_file.bin, holding a wake lock, and leaving through the rate screen or the rate-app dialog.
 * Each test calls the harness's open(), acts through buttons, camera callbacks or the lifecycle
 * controller, and checks views, toasts, broadcasts and the saved file. writeState and readState
 * work on that file directly, so state can be seeded before open() and read back after stop or
 * exit.
 */
package magnifier.pocketeye.plus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import magnifier.pocketeye.plus.controls.GameOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/** Freeze, save, the kept state, leaving, and the rate-app dialog. */
@RunWith(RobolectricTestRunner.class)
public class MagnifierStateTest extends MagnifierHarness {

    /**
     * live is the expected visibility of the four live controls and frozen that of saveWrap;
     * freezing and unfreezing swap them.
     */
    void assertLiveControls(int live, int frozen) {
        for (View control : List.of(activity.zoomWrap, activity.flashWrap, activity.filterWrap, activity.zoomSlider)) {
            assertEquals(live, control.getVisibility());
        }
        assertEquals(frozen, activity.saveWrap.getVisibility());
    }

    @Test
    public void freezeHidesLiveControlsAndFreezesNextFrameUnlessItCannotBeConverted() {
        open();
        activity.freezeButton.performClick();
        assertLiveControls(View.GONE, View.VISIBLE);
        // A 4:2:0 frame of 640 by 480 holds 1.5 bytes per pixel: 307200 * 1.5 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        shadowOf(activity.camera).invokePreviewCallback(frame);
        // The first frame after the request is consumed: the request flag clears, preview stops
        // and freezeView shows frozenBitmap.
        assertFalse(activity.cameraView.freezeRequested);
        assertFalse(shadowOf(activity.camera).isPreviewing());
        assertEquals(View.VISIBLE, activity.freezeView.getVisibility());
        assertEquals(activity.frozenBitmap, ((BitmapDrawable) activity.freezeView.getDrawable()).getBitmap());
        // Later frames leave the frozen image alone.
        shadowOf(activity.camera).invokePreviewCallback(frame);
        assertFalse(activity.live);

        activity.freezeButton.performClick();
        assertEquals(View.GONE, activity.freezeView.getVisibility());
        assertLiveControls(View.VISIBLE, View.GONE);
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // With YV12 the frame is expected not to convert: a toast reports it, and the activity
        // stays live with its controls shown.
        activity.camera.getParameters().setPreviewFormat(ImageFormat.YV12);
        activity.freezeButton.performClick();
        shadowOf(activity.camera).invokePreviewCallback(frame);
        assertEquals(app.getString(R.string.freeze_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.live);
        assertLiveControls(View.VISIBLE, View.GONE);
    }

    @Test
    public void frozenImagePinchesAndDrags() {
        Zoom zoom = open().freezeView;
        // A 400 by 200 image in an 800 by 400 view fits at scale 2 on both axes, the value the
        // first pinch must stop at.
        zoom.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        zoom.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        float[] before = new float[9];
        pinch(zoom, 700, 100);
        zoom.matrix.getValues(before);
        assertEquals("a pinch in stops at the fit scale", 2, before[0], 0.001);
        pinch(zoom, 100, 700);
        assertTrue(zoom.currentScale > 1 && zoom.currentScale <= zoom.maxZoom);
        // Two wide spreads are expected to clamp at maxZoom and not go past it.
        pinch(zoom, 100, 790);
        pinch(zoom, 100, 790);
        // A drag pans the zoomed image by the finger's travel.
        assertEquals(zoom.maxZoom, zoom.currentScale, 0.001);

        zoom.matrix.getValues(before);
        long time = SystemClock.uptimeMillis();
        // Span 0 puts the single finger at x 400 and span -300 at 400 + 150 = 550, so the matrix's
        // x translation (index 2) must grow by 150.
        zoom.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 1, 0));
        zoom.dispatchTouchEvent(touch(time + 20, MotionEvent.ACTION_MOVE, 1, -300));
        float[] after = new float[9];
        zoom.matrix.getValues(after);
        assertEquals(before[2] + 150, after[2], 0.01);
    }

    /**
     * Reads the saved file's path back from the toast and checks that the last broadcast asks the
     * media scanner to scan that same file.
     */
    String savedPath() {
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Picture saved: " + Environment.getExternalStorageDirectory() + "/Magnifier/picture_"));
        String path = toast.substring("Picture saved: ".length());
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + path, scan.getDataString());
        return path;
    }

    @Test
    public void saveWritesFrozenImageOrTakenPictureRotated() {
        open();
        // With a frozen bitmap present, saving writes it as it is, unrotated, so the width stays
        // 40.
        activity.frozenBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity.saveButton.performClick();
        Bitmap frozen = BitmapFactory.decodeFile(savedPath());
        assertEquals(40, frozen.getWidth());

        // Without one, saving takes a picture: capturing stays true until the JPEG callback runs,
        // then the 40 by 30 shot is stored 30 wide and preview resumes.
        activity.frozenBitmap = null;
        activity.saveButton.performClick();
        assertTrue(activity.capturing);
        activity.pictureCallback.onPictureTaken(jpeg(40, 30), activity.camera);
        assertFalse(activity.capturing);
        Bitmap taken = BitmapFactory.decodeFile(savedPath());
        assertEquals("rotated by the view's 90 degrees", 30, taken.getWidth());
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void saveFailureIsReported() throws IOException {
        // A plain file named Magnifier takes the folder's name, so both save paths fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Magnifier").createNewFile());
        open();
        activity.frozenBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity.saveButton.performClick();
        assertEquals(app.getString(R.string.picture_failed), ShadowToast.getTextOfLatestToast());

        activity.frozenBitmap = null;
        activity.saveButton.performClick();
        // Three bytes are no decodable JPEG, so the taken-picture path fails too.
        activity.pictureCallback.onPictureTaken(new byte[] {1, 2, 3}, activity.camera);
        assertEquals(app.getString(R.string.picture_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes raw ints into the app's private save_file.bin with mode 0, MODE_PRIVATE, replacing
     * any earlier content.
     */
    void writeState(int... ints) throws IOException {
        try (DataOutputStream out = new DataOutputStream(app.openFileOutput("save_file.bin", 0))) {
            for (int value : ints) {
                out.writeInt(value);
            }
        }
    }

    /**
     * Parses the file with GameOption.load, so the test need not know the field order.
     */
    GameOption readState() throws IOException {
        GameOption state = new GameOption();
        try (DataInputStream in = new DataInputStream(app.openFileInput("save_file.bin"))) {
            state.load(in);
        }
        return state;
    }

    @Test
    public void stateIsReadOnResumeAndWrittenOnStop() throws IOException {
        // By the assertions here and below, these seven ints give exitCount 4, rotation 180,
        // filter 2 and zoom 10; filter 2 shows as the mono color effect.
        writeState(1, 4, 0, 180, 0, 2, 10);
        open();
        assertEquals(180, activity.cameraView.viewRotate);
        assertEquals(10, activity.cameraView.viewZoom);
        assertEquals("mono", activity.camera.getParameters().getColorEffect());

        activity.cameraView.set_view_rotate(270);
        activity.setZoom(3, true);
        // The changed rotation and zoom are expected in the file after pause and stop, while
        // exitCount and filter keep their read values.
        controller.pause().stop();
        GameOption saved = readState();
        assertEquals(List.of(4, 270, 3, 2), List.of(saved.exitCount, saved.rotation, saved.zoom, saved.filter));
    }

    @Test
    public void emptyOrShortStateKeepsDefaults() throws IOException {
        // An empty file, and one that ends after rotation, both leave the later fields at their
        // defaults: rotation 90 and zoom 24.
        writeState();
        open();
        assertEquals(90, activity.cameraView.viewRotate);
        assertEquals(24, activity.cameraView.viewZoom);

        writeState(1, 0, 0, 270);
        open();
        assertEquals(270, activity.cameraView.viewRotate);
        assertEquals(24, activity.cameraView.viewZoom);
    }

    @Test
    public void keepScreenOnHoldsWakeLockWhileResumed() {
        // commit() writes at once, so the setting is in place before the activity opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("option_keep_screen_on", true).commit();
        open();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Pausing alone must release the lock.
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    void assertRateScreenOpens() {
        assertEquals(RateDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndExitButtonOpenRateScreen() {
        open().onBackPressed();
        assertRateScreenOpens();
        // Held in a local so the camera can still be checked once the activity is destroyed.
        Camera camera = activity.camera;
        controller.pause().stop().destroy();
        assertTrue("released for other apps", shadowOf(camera).isReleased());
        open().findViewById(R.id.exitapp).performClick();
        assertRateScreenOpens();
    }

    AlertDialog rateAppDialog() {
        // Dialog id 1 is the rate-app dialog in these tests.
        open().showDialog(1);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling the main looper runs what the click posted, such as finishing and starting another
     * activity.
     */
    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void rateAppDialogRatesOrExits() throws IOException {
        // Neutral leaves rated at 0, finishes, and leaves no camera behind.
        press(rateAppDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, activity.state.rated);
        assertTrue(activity.isFinishing());
        assertEquals(null, activity.camera);

        // Positive sets rated to 1 and opens the app's store listing.
        press(rateAppDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, activity.state.rated);
        assertEquals("market://details?id=magnifier.pocketeye.plus", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // Cancel also finishes; after the three dialogs are closed, the file holds exitCount 3 and
        // rated 1.
        rateAppDialog().cancel();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        GameOption saved = readState();
        assertEquals(List.of(3, 1), List.of(saved.exitCount, saved.rated));
    }
}
