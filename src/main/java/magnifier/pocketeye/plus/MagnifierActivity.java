/*
 * Runs the main magnifier screen: onCreate opens the device camera, hands it to a CameraView, and
 * wires the buttons for flashlight, freeze, zoom slider, color filter, saving, fullscreen and
 * exit. A GameOption object holds persistent state such as filter, torch, zoom, rotation, rating
 * and exit count. onResume reads that state from a private file and reapplies it to the camera,
 * and saveState writes it back from onStop and exitApp. Ownership of the camera is shared through
 * the public camera field, which releaseCamera nulls, so several handlers check for null or catch
 * the failure. Pictures are written as JPEGs under a Magnifier folder on external storage, either
 * from pictureCallback or from the frozen bitmap, and the media scanner is then asked to index
 * them.
 */
package magnifier.pocketeye.plus;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import magnifier.pocketeye.plus.controls.FlashlightClickListener;
import magnifier.pocketeye.plus.controls.GameOption;
import magnifier.pocketeye.plus.controls.ModeToggleClickListener;
import magnifier.pocketeye.plus.controls.ZoomSeekBarListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * The main activity of the application which controls everything related to the main screen.
 */
public class MagnifierActivity extends Activity {

    /**
     * Set to the latest created activity in onCreate; the static dialog handler and the
     * out-of-memory toast in saveRotatedJpeg reach the activity through it.
     */
    public static MagnifierActivity instance;

    /**
     * Settings read from the default shared preferences.
     */
    public class Settings {
        /**
         * Set in onResume from option_keep_screen_on; when true, onResume acquires a screen-bright
         * wake lock, which onPause releases again.
         */
        public boolean keepScreenOn = false;
        /**
         * Set in onResume from option_show_rotate_button, and true when that preference has never
         * been stored.
         */
        public boolean showRotateButton;
    }

    private static Handler handlerError = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    /**
     * A message with what 0 shows the rating dialog (id 1, built by onCreateDialog) on the current
     * instance; any exception from showDialog is swallowed.
     */
    private static Handler handlerShowDialog = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MagnifierActivity.instance != null) {
                        try {
                            MagnifierActivity.instance.showDialog(1);
                        }
                        catch (Exception e) {
                            // Nothing
                        }
                    }
                    break;
            }
        }
    };

    /**
     * True from takePicture until pictureCallback finishes or takePicture throws, so a second press
     * cannot start another capture while one is in flight.
     */
    public boolean capturing = false;
    /**
     * The open camera, or null when none is held: set by Camera.open in onCreate and
     * onRequestPermissionsResult, and cleared by releaseCamera, which also detaches it from
     * cameraView.
     */
    public Camera camera = null;
    /**
     * True when onResume found the camera permission missing and asked for it;
     * onRequestPermissionsResult then reopens the camera and clears the flag.
     */
    public boolean needsPermission = false;

    public Settings settings = new Settings();


    /**
     * Private app file holding the serialized GameOption state, written by saveState and read back
     * in onResume.
     */
    private static final String FILE_SAVE_SETTINGS = "save_file.bin";

    /**
     * Set back to true by unfreeze when the live preview restarts.
     */
    public boolean live = true;
    public enum FlashMode { FLASH_MODE_OFF, FLASH_MODE_ON, FLASH_MODE_TORCH };
    /**
     * Tracks the last flash request: turnFlashOff sets OFF and turnFlashOnTorch sets TORCH.
     */
    public FlashMode flashMode = FlashMode.FLASH_MODE_OFF;
    /**
     * Both flags are set in onResume by scanning the camera's supported flash modes;
     * torchSupported decides whether the flash button stays visible and whether turnFlashOnTorch
     * touches the camera.
     */
    public boolean flashOnSupported = false;
    public boolean torchSupported = false;

    /**
     * Held only while settings.keepScreenOn is true: acquired in onResume when null, then released
     * and nulled in onPause, so at most one lock is held between a resume and the next pause.
     */
    public PowerManager.WakeLock wakeLock = null;
    public ImageButton flashButton;
    public ImageButton freezeButton;
    public ImageButton filterButton;
    public Zoom freezeView;
    /**
     * Wrappers around the toolbar controls; unfreeze shows the zoom, flash and filter wrappers and
     * hides saveWrap.
     */
    public RelativeLayout zoomWrap,flashWrap,freezeWrap,filterWrap,saveWrap;
    public RelativeLayout zoomLayout;
    public LinearLayout bottomLayout;

    public CameraView cameraView;
    public SeekBar zoomSlider;

    /**
     * Persistent options loaded in onResume and saved by saveState; this activity reads and writes
     * their filter, torch, zoom, rotation, rated and exitCount fields.
     */
    public GameOption state = new GameOption();
    public ImageButton zoomButton;
    public ImageButton saveButton;

    /**
     * Click counters for the zoom and fullscreen toggles: the first click of a pair shows or hides
     * a layout, and the second reverts it and resets the counter to 0.
     */
    public int zoomClicks = 0;
    public int fullscreenClicks = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen: it opens RateDialog and finishes this activity,
        // as the exit button does.
        Intent intent = new Intent(this, RateDialog.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published early so the static dialog handler can reach this activity; the App object
        // gets the same reference next.
        instance = this;
        final App app = (App) this.getApplicationContext();
        app.mainActivity = this;
        /*
		 * Hide title bar and make full screen.
		 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes come before setContentView, because a window feature cannot be
        // requested once content has been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/*
		 * Set the content view layout (the view of this Activity).
		 */
        setContentView(R.layout.main);

        freezeView = findViewById(R.id.freeze_view);
        cameraView = this.findViewById(R.id.camera_view);
        flashButton = this.findViewById(R.id.flash_2);
        freezeButton = this.findViewById(R.id.freeze_2);
        zoomSlider = this.findViewById(R.id.zoom_slider);
        cameraView.set_main_activity(this);

        // releaseCamera only acts when a camera is already held, so the open below starts from a
        // released state.
        releaseCamera();
        if(camera == null){
            try {
                // Camera.open takes the first back-facing camera and throws RuntimeException when
                // another app holds it or the permission is missing; camera then stays null.
                camera = Camera.open();
            } catch (RuntimeException e) {
                // Only report the camera as busy when the camera permission is already granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(instance, getString(R.string.camera_already_used), Toast.LENGTH_LONG).show();
                }
            }
            // Runs even when opening failed, so cameraView may receive null;
            // onRequestPermissionsResult hands over a camera once the permission is granted.
            cameraView.setCamera(camera);
        }

        flashButton.setOnClickListener(new FlashlightClickListener(this));
        freezeButton.setOnClickListener(new ModeToggleClickListener(this));
        zoomSlider.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
        RelativeLayout exit = findViewById(R.id.exitapp);

        exit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                Intent intent= new Intent(MagnifierActivity.this, RateDialog.class);
                startActivity(intent);
                finish();
            }
        });


        filterButton = findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {

                // Does nothing while no camera is open; each press applies the effect for the
                // current index in state.filter, then advances it: 0 -> 1 -> 2 -> 0 as negative, mono
                // and normal effects are applied in turn, so onResume restores the last one.
                if (camera == null) {
                    return;
                }
                if (state.filter == 0) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                    camera.setParameters(params);
                    Toast.makeText(getApplicationContext(), "Negative" , 1000).show();
                    state.filter++;
                }
                else if (state.filter == 1) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_MONO);
                    camera.setParameters(params);
                    Toast.makeText(getApplicationContext(), "Mono" , 1000).show();
                    state.filter++;
                }
                else if (state.filter == 2) {
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_NONE);
                    camera.setParameters(params);
                    Toast.makeText(getApplicationContext(), "Normal" , 1000).show();
                    state.filter = 0;
                }
            }
        });
        zoomWrap = findViewById(R.id.zoomwrap);
        flashWrap = findViewById(R.id.flashwrap);
        freezeWrap = findViewById(R.id.freezewrap);
        filterWrap = findViewById(R.id.filterwrap);
        saveWrap = findViewById(R.id.savewrap);
        zoomLayout = findViewById(R.id.zoomlay);
        bottomLayout = findViewById(R.id.setbot);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frozenBitmap != null) {
                    // If "capture" was pressed while already frozen, just want to save the already frozen image.
                    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // The file lands at <external storage>/Magnifier/picture_<time>.jpg, and
                    // createFolder makes the folder if it is absent.
                    createFolder(rootDir);
                    String fileName = buildFileName();
                    String filePath = buildFilePath(rootDir, fileName);
                    boolean ok = true;
                    try (FileOutputStream ostream = new FileOutputStream(new File(filePath))) {
                        // Quality 100 is the highest JPEG quality; try-with-resources closes the
                        // stream even when compress or flush fails.
                        frozenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.flush();
                    } catch (Exception e) {
                        // Any failure here, including a missing folder or storage permission, only
                        // marks the result, and the user then sees the failure toast.
                        ok = false;
                    }
                    showSaveResult(filePath, ok);
                    if (ok) {
                        // Only a file that was written is announced to the media scanner.
                        scanMediaFile(filePath, MagnifierActivity.this);
                    }
                    (new MediaActionSound()).play(MediaActionSound.SHUTTER_CLICK);
                } else {
                    // Ignored while a capture is running or when no camera is open; if takePicture
                    // throws, the preview is restarted and another capture is allowed.
                    if (!capturing && camera != null) {
                        capturing = true;
                        try {
                            // Only the JPEG callback is passed, with the shutter and raw callbacks
                            // null, so pictureCallback receives compressed JPEG bytes.
                            camera.takePicture(null, null, null, pictureCallback);
                        } catch (Exception ex) {
                            capturing = false;
                            camera.startPreview();
                        }
                    }
                }
            }
        });

        zoomButton = this.findViewById(R.id.zoom);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomClicks++;
                if (zoomClicks==1) {
                    zoomLayout.setVisibility(View.VISIBLE);
                }
                if (zoomClicks==2) {
                    zoomLayout.setVisibility(View.INVISIBLE);
                    zoomClicks = 0;
                }
            }
        });
        LinearLayout settlay = findViewById(R.id.settlay);
        RelativeLayout fullscreen = findViewById(R.id.fullscreen);
        fullscreen.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                fullscreenClicks++;
                // Logs the zoom layout's visibility constant (0 visible, 4 invisible, 8 gone).
                Log.d("MagnifierActivity", String.valueOf(zoomLayout.getVisibility()));

                // settlay is hidden on the first click and shown again on the second, which also
                // resets the counter.
                if (fullscreenClicks==1) {
                    settlay.setVisibility(View.INVISIBLE);
                }
                if (fullscreenClicks==2) {
                    settlay.setVisibility(View.VISIBLE);
                    fullscreenClicks = 0;
                }
            }
        });
    }


    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 1, the rating dialog posted through handlerShowDialog, is built; any other id
        // yields null.
        switch (id) {
            case 1:
                return new AlertDialog.Builder(MagnifierActivity.this)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(R.string.dialog_title)
                        .setMessage(R.string.dialog_message)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both the positive and the negative buttons set state.rated to 1;
                                // "later" and cancel leave it unchanged.
                                state.rated = 1;
                                // launch Google Play
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=magnifier.pocketeye.plus"));
                                    startActivity(i);
                                } catch (Exception e) {
                                    // ignore
                                }
                                // The isFinishing check keeps exitApp and finish from running
                                // again while the activity is already closing; all four dialog
                                // paths end this way, so rating, later, no and cancel each save
                                // state and close.
                                if (!isFinishing()) {
                                    exitApp();
                                    finish();
                                }
                            }
                        })
                        .setNeutralButton(R.string.dialog_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isFinishing()) {
                                    exitApp();
                                    finish();
                                }
                            }
                        })
                        .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                state.rated = 1;
                                if (!isFinishing()) {
                                    exitApp();
                                    finish();
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (!isFinishing()) {
                                    exitApp();
                                    finish();
                                }
                            }
                        })
                        .create();
        }
        return null;
    }

    @Override
    public void onDestroy()
    {
        // Releases the camera for other apps when the activity goes away by any path.
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        // Releasing the lock taken in onResume lets the screen sleep while the activity is not in
        // front; nulling it lets the next onResume acquire a fresh lock.
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10001 is the request code used in onResume. Both results must be granted, and
        // grantResults follows the requested order, CAMERA then WRITE_EXTERNAL_STORAGE; an empty
        // array from a cancelled request fails the length check and counts as a denial.
        if (requestCode == 10001) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // The camera is reopened only when its permission was the missing one; if only
                // storage was missing, the camera opened in onCreate is kept.
                if (needsPermission) {
                    needsPermission = false;
                    // Drops any held camera first, so the open below starts from a released state.
                    releaseCamera();
                    if (camera == null) {
                        try {
                            camera = Camera.open();
                        } catch (RuntimeException e) {
                            // Ignored; the camera view is given whatever could be opened.
                        }
                        cameraView.setCamera(camera);
                    }
                    cameraView.configureCamera();
                    cameraView.startPreview();
                }
            } else {
                // Any denial shows this toast and closes the activity.
                Toast.makeText(this, "If it is not allowed, you can 'NOT' use app", Toast.LENGTH_SHORT).show();
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runtime permissions exist from API 23 (M); older versions grant them at install time, so
        // the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Need the CAMERA and WRITE_EXTERNAL_STORAGE for SDK >= 23
            int checkCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int checkWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(checkCamera != PackageManager.PERMISSION_GRANTED || checkWrite != PackageManager.PERMISSION_GRANTED) {
                // needsPermission is true only when the camera permission is missing, so a missing
                // storage permission alone triggers the request without reopening the camera.
                needsPermission = checkCamera != PackageManager.PERMISSION_GRANTED;
                // The answer arrives in onRequestPermissionsResult under the same request code,
                // 10001.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
            }
        }


        /********************************
         * [Load settings] - START
         ********************************/
        {
            // The preferences are reread on every resume, so a changed preference applies the next
            // time the activity comes to the front.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            this.settings.keepScreenOn = prefs.getBoolean("option_keep_screen_on", false);
            this.settings.showRotateButton = prefs.getBoolean("option_show_rotate_button", true);
        }
        /********************************
         * [Load settings] - END
         ********************************/

        /*
		 * Load stored values for speed and size.
		 */
        try {
            // A missing file throws FileNotFoundException, which is swallowed, so the first run
            // keeps the GameOption defaults; the available() check skips an empty file.
            FileInputStream fis = openFileInput(FILE_SAVE_SETTINGS);
            if (fis.available() != 0) {
                DataInputStream dis = new DataInputStream(fis);
                state.load(dis);
            }
            fis.close();
        } catch (Exception ex)
        {
            // Nothing
        }

        // The view rotation and zoom, as saveState stores them.
        cameraView.set_view_rotate(state.rotation);
        cameraView.set_view_zoom_only_value(state.zoom);

        // Initialize slider and flash button
        if (camera != null)
        {
            try
            {
                // getParameters returns a copy of the camera settings, and changes apply only when
                // they are passed back through setParameters, as the filter and flash code below
                // does.
                Parameters params = camera.getParameters();

                if (params.isZoomSupported())
                {
                    // The slider runs from 0 to the camera's highest zoom index; when zoom is
                    // unsupported the range collapses to 0, so the slider cannot move.
                    zoomSlider.setMax(params.getMaxZoom());
                }
                else
                {
                    zoomSlider.setMax(0);
                }
                /*
                 * Test for flash
                 */
                List<String> flashModes = params.getSupportedFlashModes();
                // A null list means the camera reports no flash modes, so the flash button is
                // hidden.
                if (flashModes == null)
                {
                    flashButton.setVisibility(View.GONE);
                }
                else
                {
                    for (String flashMode : flashModes)
                    {
                        if (flashMode.equals(Parameters.FLASH_MODE_TORCH))
                        {
                            torchSupported = true;
                        }
                        if (flashMode.equals(Parameters.FLASH_MODE_ON))
                        {
                            flashOnSupported = true;
                        }
                    }
                    // The button is hidden unless torch mode is supported, even when FLASH_MODE_ON
                    // is available.
                    if (!torchSupported) {
                        flashButton.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
            }
            // state.torch keeps the torch on or off: 1 after turnFlashOnTorch, 0 after
            // turnFlashOff.
            if (state.torch > 0) {
                turnFlashOnTorch();
            }
            // state.filter restores the color effect: 1 is negative and 2 is mono; any other value
            // leaves the effect unchanged.
            switch (state.filter) {
                case 1:
                    Camera.Parameters params = camera.getParameters();
                    params.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
                    camera.setParameters(params);
                    break;
                case 2:
                    try {
                        Camera.Parameters params2 = camera.getParameters();
                        params2.setColorEffect(Camera.Parameters.EFFECT_MONO);
                        camera.setParameters(params2);
                    } catch (Exception ex) {
                        // Ignore
                    }
                    break;
                default:
                    break;
            }
        }
        /*
         * Keep screen on during this activity?
		 */
        if (settings.keepScreenOn) {
            // The null check keeps a second resume without a pause in between from acquiring
            // another lock.
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                if (pm != null) {
                    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while it is
                    // held; onPause releases it.
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Mag");
                    if (wakeLock != null) {
                        wakeLock.acquire();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Saves zoom, rotation and the rest of the state each time the activity leaves the screen,
        // so onResume can restore them later.
        this.saveState();
        super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

    /**
     * flashMode and state.torch change before the camera call, so they are updated even when that
     * call fails (with camera null its exception is caught); the button icon changes only on
     * success.
     */
    public void turnFlashOff() {
        flashMode = FlashMode.FLASH_MODE_OFF;
        // Sets state.torch so the next onResume leaves the torch off.
        state.torch = 0;
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            flashButton.setImageResource(R.drawable.main_flashlight);
        } catch (Exception e) {
            // Ignored
        }
    }

    public void turnFlashOnTorch() {
        flashMode = FlashMode.FLASH_MODE_TORCH;
        // state.torch is set to 1 even without torch support; only the camera call is skipped.
        state.torch = 1;
        // With torchSupported false, neither the camera nor the button changes, yet state.torch
        // stays 1, so each onResume calls this again.
        try {
            if (torchSupported) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                flashButton.setImageResource(R.drawable.main_flashlight1);
            }
        } catch (Exception e) {
            // Ignored
        }
    }

	public void showSaveResult(String filePath, boolean ok)
	{
		// The success message is the picture_saved string followed directly by the full path.
		if (ok) {
			CharSequence text = getString(R.string.picture_saved) + filePath;
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		} else {
			CharSequence text = getString(R.string.picture_failed);
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Counts the exit in state.exitCount and saves it along with the current view zoom and
     * rotation, then releases the camera; saveState runs first, while cameraView still holds the
     * camera.
     */
    public void exitApp()
    {
        state.exitCount++;
        saveState();

        releaseCamera();
    }

    public void releaseCamera()
    {
        // Does nothing once camera is null, so onCreate, onDestroy, exitApp and the permission
        // path may each call it. The view is detached and the preview callback cleared before
        // release, so no preview callback is delivered for a released camera.
        if (camera != null)
        {
            cameraView.setCamera(null);
            camera.setPreviewCallback(null);
            camera.release(); // release the camera for other applications
            camera = null;
        }
    }

    /**
     * Decodes the JPEG, rotates it by rotation degrees with filtering and writes it at quality
     * 100; for example, a 4000x3000 image rotated by 90 is saved as 3000x4000. It returns false on
     * any failure, including a decode that yields null (getWidth then throws and is caught) or an
     * OutOfMemoryError, which also shows a toast.
     */
    public boolean saveRotatedJpeg(File file, byte[] data, float rotation)
    {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);
        } catch (Exception e) {
            bitmap = null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
            try {
                Toast.makeText(instance, instance.getString(R.string.out_of_memory), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                return false;
            }
        }
        try {
            if (bitmap == null) {
                return false;
            }
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                ostream.flush();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void saveState()
    {
        // Copies the view's current rotation and zoom into state first, so the saved file matches
        // what is on screen.
        state.rotation = cameraView.get_view_rotate();
        state.zoom = cameraView.get_view_zoom();
        /*
		 * Store current values for speed size.
		 */
        try {
            // MODE_PRIVATE replaces the whole file each time, and any error while writing is
            // ignored.
            DataOutputStream dos = new DataOutputStream(openFileOutput(FILE_SAVE_SETTINGS, Context.MODE_PRIVATE));
            state.save(dos);
            dos.close();
        } catch (Exception ex) {
            // Ignored
        }
    }

    /**
     * `setZoom` sets the camera zoom, stores it in "state.zoom" and updates the camera view's zoom value.
     * When `updateSlider` is set, the zoom slider is moved to the new value as well.
     */
    public void setZoom(int newZoom, boolean updateSlider) {
        // Camera errors, including a null camera, are ignored, so the view and state.zoom still
        // take newZoom; for example, setZoom(5, false) leaves state.zoom at 5 even with no camera
        // open.
        try {
            Parameters camParams = camera.getParameters();
            camParams.setZoom(newZoom);
            camera.setParameters(camParams);
        } catch (Exception e) {
            // Ignored
        }
        state.zoom = newZoom;
        cameraView.set_view_zoom_only_value(newZoom);
        if (updateSlider && zoomSlider != null) {
            zoomSlider.setProgress(newZoom);
        }
    }



    /**
     * Non-null while a frozen image is shown; the save button then saves this bitmap instead of
     * taking a picture, and unfreeze clears it.
     */
    public Bitmap frozenBitmap = null;

    /**
     * Returns to the live preview: restarts it, restores cameraView's preview callback, drops the
     * frozen image, and swaps the controls back by showing zoom, flash and filter and hiding save.
     * It needs an open camera. The flash button reappears only when the torch is supported,
     * matching onResume.
     */
    public void unfreeze() {
        live = true;
        camera.startPreview();
        cameraView.camera.setPreviewCallback(cameraView.previewCallback);
        frozenBitmap = null; // Clearing this reference makes the frozen image available for garbage collection.
        freezeView.setVisibility(View.GONE);
        zoomLayout.setVisibility(View.VISIBLE);
        zoomWrap.setVisibility(View.VISIBLE);
        flashWrap.setVisibility(View.VISIBLE);
        filterWrap.setVisibility(View.VISIBLE);
        saveWrap.setVisibility(View.GONE);
        freezeButton.setImageDrawable(getResources().getDrawable(R.drawable.freeze));
        // #33FFFFFF is white with alpha 0x33, about 20% opaque.
        bottomLayout.setBackgroundColor(Color.parseColor("#33FFFFFF"));
        if (torchSupported) {
            flashButton.setVisibility(View.VISIBLE);
        }
        zoomSlider.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after takePicture with the JPEG bytes. The picture is saved rotated by
     * cameraView.viewRotate, falling back to the raw bytes, and the preview, which stops for a
     * capture, is restarted on both the success and the exception path. capturing is cleared last,
     * so the save button can start another capture.
     */
    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                createFolder(rootDir);
                String fileName = buildFileName();
                String filePath = buildFilePath(rootDir, fileName);
                File file = new File(filePath);
                boolean ok = MagnifierActivity.this.saveRotatedJpeg(file, data, MagnifierActivity.this.cameraView.viewRotate);

                if (!ok) {
                    // Fallback which will save the picture without rotation.
                    ok = saveJpeg(file, data);
                }
                showSaveResult(filePath, ok);
                if (ok) {
                    scanMediaFile(filePath, MagnifierActivity.this);
                }
                MagnifierActivity.this.camera.startPreview();
            } catch (Exception e) {
                MagnifierActivity.this.camera.startPreview();
            }
            capturing = false;
        }

    };
    // Writes the raw JPEG data unchanged.
    private boolean saveJpeg(File file, byte[] data)
    {
        try (FileOutputStream ostream = new FileOutputStream(file)) {
            ostream.write(data);
            ostream.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Builds picture_ followed by year, month, day, hour, minute, second and the milliseconds
     * within the second, joined by underscores without zero padding, so a month of 3 gives _3_;
     * Calendar months start at 0, hence the +1.
     */
    public static String buildFileName()
    {
        Calendar calendar = Calendar.getInstance();
        return String.format("picture_%d_%d_%d_%d_%d_%d_%d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), System.currentTimeMillis() % 1000L);
    }

    /**
     * Joins the pieces into rootDir/Magnifier/fileName.jpg, inside the folder that createFolder
     * makes.
     */
    public static String buildFilePath(String rootDir, String fileName)
    {
        return rootDir + "/Magnifier/" + fileName + ".jpg";
    }

    public static void createFolder(String rootDir)
    {
        // mkdir creates only the last path level and its result is ignored, so an existing folder
        // causes no error; a failure shows up later as a failed save.
        File dir = new File(rootDir + "/Magnifier");
        dir.mkdir();
    }

    public static void scanMediaFile(String path, Context context)
    {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.parse("file://"+ path));
        context.sendBroadcast(scanFileIntent);
    }

}
