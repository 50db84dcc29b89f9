/*
 * Base for the magnifier tests. Before each test, camera and storage permissions are granted; a
 * test then calls open(), which runs MagnifierActivity through setup and hands its cameraView the
 * surface callbacks by hand. open() sets controller and activity, which params() and the
 * subclasses read, so it must come first. deviceWithZoomAndTorch configures the camera before
 * open() for tests that need zoom and a torch. pinch and touch build one- and two-finger gestures
 * around (400, 200), and jpeg makes picture bytes for the capture callback.
 */
package magnifier.pocketeye.plus;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

/** Opens MagnifierActivity on Robolectric's camera, as the app and the system do, for the magnifier's tests. */
public abstract class MagnifierHarness {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MagnifierActivity> controller;
    MagnifierActivity activity;

    /**
     * Runs before every test of the subclasses; a test that needs a refused permission calls
     * denyPermissions after it.
     */
    @Before
    public void grant() {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
    }

    /** The device's camera reports zoom up to 30 and a torch. */
    static Camera.Parameters deviceWithZoomAndTorch() {
        // Tests that call this before open() expect the activity's camera to report max zoom 30
        // and these flash modes.
        Camera.Parameters params = Camera.open().getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "30");
        // Listing torch is what the tests expect to make the flash button visible; without it the
        // button stays hidden.
        shadowOf(params).setSupportedFlashModes("off", "on", "torch");
        return params;
    }

    /** Opens the magnifier as the app does; the system then hands it its surface. */
    MagnifierActivity open() {
        // setup() runs create, start and resume; the surface callbacks follow in the system's
        // order, created before changed, at 800 by 480.
        controller = Robolectric.buildActivity(MagnifierActivity.class).setup();
        activity = controller.get();
        activity.cameraView.surfaceCreated(activity.cameraView.getHolder());
        activity.cameraView.surfaceChanged(activity.cameraView.getHolder(), PixelFormat.OPAQUE, 800, 480);
        return activity;
    }

    /**
     * Needs open() first, since activity is null until then.
     */
    Camera.Parameters params() {
        return activity.camera.getParameters();
    }

    /**
     * Sends down, second finger down, five moves and both ups, 20 ms apart; for 100 to 300 the
     * moves are at spans 140, 180, 220, 260 and 300. Pointer index 1 is shifted into the action so
     * that the second finger is the one going down and up.
     */
    static void pinch(View view, float fromSpan, float toSpan) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 1, fromSpan));
        view.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fromSpan));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(touch(time + 20 * i, MotionEvent.ACTION_MOVE, 2, fromSpan + (toSpan - fromSpan) * i / 5));
        }
        view.dispatchTouchEvent(touch(time + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, toSpan));
        view.dispatchTouchEvent(touch(time + 140, MotionEvent.ACTION_UP, 1, toSpan));
    }

    /** Fingers spread span apart across the point (400, 200); one finger is the left one. */
    static MotionEvent touch(long time, int action, int fingers, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Left finger at 400 - span/2, right at 400 + span/2: span 200 gives x 300 and 500,
            // and a negative span puts a single finger right of 400.
            coords[i].x = 400 + (i == 0 ? -span : span) / 2;
            coords[i].y = 200;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // X and y precision 1, device 0, no edge flags, touchscreen source and no flags.
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A JPEG as the camera hands it over. */
    static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB bitmap compressed at quality 90; callers rely only on it decoding back to
        // width by height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
