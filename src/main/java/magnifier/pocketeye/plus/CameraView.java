/*
 * Shows the camera preview on a surface, lets a pinch gesture change the camera zoom, and captures
 * one preview frame as a still bitmap on request. The surface callbacks drive setup.
 * surfaceCreated sets the NV21 format, the display orientation and the preview target.
 * surfaceChanged records the surface size, and startPreview then applies the clamped stored zoom,
 * picks a preview size and focus mode, and starts the preview. Once freezeRequested is set, the
 * next preview frame stops the preview and becomes a rotated bitmap shown in the activity's freeze
 * view; on failure the activity is unfrozen and a toast is shown.
 */
package magnifier.pocketeye.plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder surfaceHolder;

    public Context context;

    /**
     * Also seeds viewZoom; onScaleBegin overwrites it with the current zoom, so it is the base of
     * each gesture.
     */
    public int zoomStart = 24; // zoom level at the start of a pinch gesture

    /**
     * Defaults until surfaceChanged reports the real size; choosePreviewSize matches preview sizes
     * against these.
     */
    public int surfaceHeight = 480;
    public int surfaceWidth = 800;

    public List<Camera.Size> previewSizes;
    /**
     * Set by setCamera, or 0 when zoom is unsupported; onScale clamps to it, so with 0 a pinch
     * always yields zoom 0.
     */
    public int maxZoom = 0;

    public boolean freezeRequested = false;

    public int viewZoom; // always 24 at startup
    public int viewRotate; // camera view rotate
    public float scale = 1.f;

    public Camera camera;

    public MagnifierActivity mainActivity;

    public ScaleGestureDetector scaleDetector;

    /**
     * Set by each constructor call; the static conversion method needs its context for
     * out-of-memory toasts.
     */
    public static CameraView instance;

    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arrive continuously after setPreviewCallback and are ignored until a freeze is
        // requested.
        if (CameraView.this.camera == null || !freezeRequested) return;
        // Clearing the flag and stopping the preview before converting keeps later frames from
        // starting a second capture.
        freezeRequested = false;
        CameraView.this.camera.stopPreview();
        MagnifierActivity activity = mainActivity;
        Bitmap bitmap = null;
        try {
            Camera.Parameters params = camera.getParameters();
            // Only NV21 data is converted; any other format, or any exception here, leaves bitmap
            // null and takes the failure branch below.
            if (params.getPreviewFormat() == ImageFormat.NV21) {
                Camera.Size s = params.getPreviewSize();
                YuvImage yuvImage = new YuvImage(data, params.getPreviewFormat(), s.width, s.height, null);
                // Rotated by the display orientation angle because frame data stays in sensor
                // orientation while only the on-screen preview is turned.
                bitmap = yuvToRotatedBitmap(yuvImage, get_view_rotate());
            }
        } catch (Exception ignored) {
        }
        if (bitmap != null) {
            activity.frozenBitmap = bitmap;
            activity.freezeView.setImageBitmap(bitmap);
            activity.freezeView.setVisibility(View.VISIBLE);
        } else {
            activity.unfreeze();
            Toast.makeText(activity, activity.getString(R.string.freeze_failed), Toast.LENGTH_SHORT).show();
        }
        }
    };

    /**
     * Retries with inSampleSize 1, 2, 4, 8 (four attempts) until one decode and rotation succeed;
     * returns null if all fail. attempt counts the tries, 1 to 4, for the toast.
     */
    public static Bitmap yuvToRotatedBitmap(YuvImage yuvImage, float rotation) {
        Bitmap bitmap = null;
        int sampleSize = 1;
        int attempt = 1;
        boolean success = false;
        try {
            while (!success && sampleSize <= 8) {
                Rect rect = new Rect();
                rect.bottom = yuvImage.getHeight();
                rect.top = 0;
                rect.left = 0;
                rect.right = yuvImage.getWidth();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // A failure while compressing breaks out of the loop instead of retrying,
                    // since inSampleSize only affects the decode step.
                    yuvImage.compressToJpeg(rect, 100, baos);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 keeps every second pixel in each direction, so a 1280x720
                    // frame decodes to 640x360, a quarter of the memory.
                    options.inSampleSize = sampleSize;

                    Matrix matrix = new Matrix();
                    try {
                        matrix.postRotate(rotation);
                        byte[] bytes = baos.toByteArray();
                        Bitmap decodeBitmap =
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // For 90 or 270 degrees the new bitmap has width and height swapped. If
                        // decodeByteArray returned null, getWidth throws and the inner catch moves
                        // on to the next sample size.
                        bitmap =
                            Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(),
                                decodeBitmap.getHeight(), matrix, true);
                        success = true;
                    } catch (Exception ignored) {
                    } catch (OutOfMemoryError error) {
                        // Shows which attempt ran out of memory; the loop then continues with
                        // double the sample size.
                        Toast.makeText(instance.context,
                            instance.context.getString(R.string.reduce_bitmap_for_out_of_memory)
                                + " - " + attempt, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    break;
                } catch (OutOfMemoryError error) {
                    Toast.makeText(instance.context,
                        instance.context.getString(R.string.reduce_bitmap_for_out_of_memory)
                            + " - " + attempt, Toast.LENGTH_SHORT).show();
                    break;
                }
                sampleSize = sampleSize * 2;
                ++attempt;
            }

        } catch (Exception ignored) {
        } catch (OutOfMemoryError error) {
            Toast.makeText(instance.context,
                instance.context.getString(R.string.reduce_bitmap_for_out_of_memory) + " - "
                    + attempt, Toast.LENGTH_SHORT).show();
        }
        // Null when every attempt failed or when compression broke out of the loop.
        return bitmap;
    }

    //--- auto-focus mode
    private void set_auto_focus(Camera.Parameters camera_parameters) {
        List<String> supported_focus_modes = camera_parameters.getSupportedFocusModes();
        // Continuous video focus refocuses without explicit autoFocus calls; otherwise auto mode
        // is set.
        if (supported_focus_modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            camera_parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else {
            camera_parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    public void startPreview() {
        if (camera == null) return;
        try {
            camera.setPreviewCallback(previewCallback);
            // The stored zoom is re-applied on each preview start, clamped to 0..max: the starting
            // 24 on a camera whose max is 20 becomes 20, and the slider moves to 20.
            int zoom = viewZoom; // fix zoom level
            if (camera != null) {
                Camera.Parameters zoomParams = camera.getParameters();
                if (zoomParams.isZoomSupported()) {
                    int max_zoom = zoomParams.getMaxZoom();

                    if (zoom > max_zoom)
                        zoom = max_zoom;
                    if (zoom < 0)
                        zoom = 0;

                    zoomParams.setZoom(zoom);
                    camera.setParameters(zoomParams);
                    if (mainActivity.zoomSlider != null)
                        mainActivity.zoomSlider.setProgress(zoom);
                }
            }
            // Uses the latest surface size from surfaceChanged, or the 800x480 defaults.
            choosePreviewSize(surfaceWidth, surfaceHeight);
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                set_auto_focus(params);
                camera.setParameters(params);
            }
            // Any exception in this sequence is swallowed and leaves the preview unstarted.
            camera.startPreview();
        } catch (Exception e) {
        }
    }

    public void configureCamera() {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        // previewCallback converts only NV21 frames; surfaceCreated runs before surfaceChanged, so
        // the format is set before startPreview.
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(get_view_rotate());
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
        }
    }

    public void choosePreviewSize(int view_w, int view_h) {
        try {
            if (camera == null) return;
            previewSizes = camera.getParameters().getSupportedPreviewSizes();
            Camera.Parameters params = camera.getParameters();
            if (previewSizes == null) {
                params.setPreviewSize(view_w, view_h);
            } else {
                Camera.Size previewSize = null;
                double screen_ratio = (double) view_w / view_h;
                // With the display turned 90 or 270 degrees, the view ratio is inverted to compare
                // in the sensor's orientation: a 480x800 surface at viewRotate 90 gives 800/480 =
                // 1.67.
                if ((viewRotate / 90) % 2 == 1) screen_ratio = (double) view_h / view_w;
                int minHeightDiff = 10000;
                for (Camera.Size size : previewSizes) {
                    double ratio = (double) size.width / size.height;
                    // Among sizes within 0.1 of that ratio, the one whose height is closest to
                    // view_h wins, and ties keep the earlier size. Against 1.67, a 1280x720 size
                    // (1.78, off by 0.11) is rejected, while 800x480 matches.
                    if (Math.abs(ratio - screen_ratio) <= 0.1) { //-- ratio error
                        if (Math.abs(size.height - view_h) < minHeightDiff) {
                            previewSize = size;
                            minHeightDiff = Math.abs(size.height - view_h);
                        }
                    }
                }
                // When no size has a close ratio, only height closeness decides.
                if (previewSize == null) {
                    minHeightDiff = 10000;
                    for (Camera.Size size : previewSizes) {
                        if (Math.abs(size.height - view_h) < minHeightDiff) {
                            previewSize = size;
                            minHeightDiff = Math.abs(size.height - view_h);
                        }
                    }
                }
                // Still null only if the list is empty or every height differs by 10000 or more;
                // the raw view size is then requested.
                if (previewSize == null) {
                    params.setPreviewSize(view_w, view_h);
                } else {
                    params.setPreviewSize(previewSize.width, previewSize.height);
                }
            }
            camera.setParameters(params);
            requestLayout();
        } catch (Exception e) {
        }
    }

    // set dispaly rotate angle
    public void set_view_rotate(int new_view_rotate) {
        viewRotate = new_view_rotate;
    }

    // store zoom level without applying it to the camera
    public void set_view_zoom_only_value(int new_view_zoom) {
        // The value takes effect the next time startPreview runs.
        viewZoom = new_view_zoom;
    }

    public int get_view_rotate() {
        return viewRotate;
    }

    public int get_view_zoom() {
        return viewZoom;
    }


    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        instance = this;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setOnTouchListener(new TouchListener());

        // 90 is also the angle at which choosePreviewSize inverts the view ratio and frozen frames
        // are rotated.
        viewRotate = 90; // default display rotation

        viewZoom = zoomStart;

        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        requestLayout();
        // A null camera leaves maxZoom at its previous value.
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                maxZoom = params.getMaxZoom();
            } else {
                maxZoom = 0;
            }
        }
    }

    public void set_main_activity(MagnifierActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        configureCamera();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not released here, only its preview is stopped.
        if (camera != null) camera.stopPreview();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        surfaceWidth = w;
        surfaceHeight = h;
        startPreview();
    }

    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scaleDetector.onTouchEvent(event);  // delegate event processing to the scale gesture detector
            // Returning true consumes every touch, so the detector receives the whole gesture
            // sequence from the first down event.
            return true;
        }
    }

    public class ScaleListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            zoomStart = viewZoom; //store zoom value at start of zooming
            scale = 1.f; // set scale to unit because incremental scaling may be used
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            int new_zoom;
            scale *= detector.getScaleFactor(); // take incremental scale factor
            // Each 1.0 of accumulated scale adds 45 zoom steps, truncated toward zero: from 24, a
            // scale of 1.5 gives 24 + 22 = 46, and 0.5 gives 24 - 22 = 2, both then clamped to
            // 0..maxZoom.
            new_zoom = zoomStart + (int) (45.f * (scale - 1.f));// add the incremental scale to start zoom factor
            if (new_zoom > maxZoom) new_zoom = maxZoom;
            if (new_zoom < 0) new_zoom = 0;

            mainActivity.setZoom(new_zoom, true); // apply the new zoom through the activity

            return true;
        }
    }
}
