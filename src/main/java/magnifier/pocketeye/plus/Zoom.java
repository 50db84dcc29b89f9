package magnifier.pocketeye.plus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view panned and pinch-zoomed through its own matrix. currentScale is relative to the
 * fit-to-view scale set in onMeasure, and onScale keeps it between minZoom and maxZoom.
 */
public class Zoom extends ImageView {

    // This matrix will be used to move and zoom image
    public Matrix matrix = new Matrix();

    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    public int touchMode = NONE;

    // Image original width and height
    public float imageWidth;
    public float imageHeight;

    // View width and height
    public float viewWidth;
    public float viewHeight;

    // Scale and zoom limits
    public float currentScale = 1f;
    public float minZoom = 1f; // Default zoom level (image is centered)
    public float maxZoom = 8f; // Maximum zoom level (scale can only be multiplied by this value)

    // Image margins
    public float contentWidth;
    public float contentHeight;
    public float marginX;
    public float marginY;

    // overflowX/Y = by how many pixels the image is larger than its view after zooming
    public float overflowX;
    public float overflowY;

    // A scale factor can be between minZoom and maxZoom
    public ScaleGestureDetector scaleDetector;

    /**
     * lastTouch is the previous move point; startPoint is the down point used for tap detection.
     */
    public PointF lastTouch = new PointF();
    public PointF startPoint = new PointF();
    public float[] matrixValues;

    public Zoom(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        super.setClickable(true);

        //# Scale listener
        scaleDetector = new ScaleGestureDetector(ctx, new ScaleListener());

        //# Press matrix create
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        //# Touch listener
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fed every event before the switch, so onScaleBegin can set ZOOM before the move
                // branch runs.
                scaleDetector.onTouchEvent(event);

                matrix.getValues(matrixValues);

                //# Get x-y translation
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                PointF curr = new PointF(event.getX(), event.getY());

                //# Switch action
                switch (event.getAction()) {
                    //# Single touch
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startPoint.set(lastTouch);
                        touchMode = DRAG;
                        break;
                    //# Multi touch
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startPoint.set(lastTouch);
                        touchMode = ZOOM;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // At fit scale a single-finger drag does nothing; panning needs zoom above
                        // minZoom or a pinch.
                        if (touchMode == ZOOM || (touchMode == DRAG && currentScale > minZoom)) {

                            // - Move image
                            float moveX = curr.x - lastTouch.x;
                            float moveY = curr.y - lastTouch.y;

                            float newHsize = Math.round(contentHeight * currentScale);
                            float newWsize = Math.round(contentWidth * currentScale);

                            // When the zoomed width is narrower than the view, only the y
                            // translation changes. The next branch does the same for x when only
                            // the height fits.
                            if (newWsize < viewWidth) {
                                // if increases y
                                if (moveY + y > 0) moveY = -y;
                                    // _ if decreases y
                                else if (moveY + y < -overflowY) moveY = -overflowY - y;
                                matrix.postTranslate(0, moveY);
                            } else if (newHsize < viewHeight) {
                                // if increases currentScale x
                                if (moveX + x > 0) moveX = -x;
                                    // if decreases currentScale x
                                else if (moveX + x < -overflowX) moveX = -overflowX - x;
                                matrix.postTranslate(moveX, 0);
                            } else {
                                // y is only clamped while the new x offset is not positive
                                boolean clampY = moveX + x <= 0;

                                // if increases currentScale x
                                if (moveX + x > 0) moveX = -x;
                                    // if decreases currentScale x
                                else if (moveX + x < -overflowX) moveX = -overflowX - x;

                                // if increases currentScale y
                                if (!clampY || moveY + y > 0) moveY = -y;
                                    // if decreases currentScale y
                                else if (moveY + y < -overflowY) moveY = -overflowY - y;

                                matrix.postTranslate(moveX, moveY);
                            }

                            // Updated only after a processed move, so the next delta is measured
                            // from here.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;
                    //# Multi untouch
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                    //# Single untouch
                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        // Less than 3 px of travel on both axes from down to up counts as a tap.
                        // performClick is needed because this listener consumes every event.
                        int xDiff = (int) Math.abs(curr.x - startPoint.x);
                        int yDiff = (int) Math.abs(curr.y - startPoint.y);
                        if (xDiff < 3 && yDiff < 3)
                            performClick();
                        break;
                }

                setImageMatrix(matrix);

                invalidate();
                return true; // consume event
            }
        });
    }

    /**
     * Runs on every measure, including rotation, and resets currentScale to 1, so any zoom is
     * discarded.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fit to screen.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Rescales image on rotation
        float scaleX = viewWidth / imageWidth;
        float scaleY = viewHeight / imageHeight;
        float scale = Math.min(scaleX, scaleY);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentScale = 1f;

        // Center the image
        float redundantYSpace = viewHeight - (scale * imageHeight);
        // Example: a 1080x1920 view and a 2000x1000 image give scale 0.54, scaled height 540,
        // marginY 690 and marginX 0.
        float redundantXSpace = viewWidth - (scale * imageWidth);
        marginY = redundantYSpace / 2;
        marginX = redundantXSpace / 2;
        matrix.postTranslate(marginX, marginY);

        // Calc overflow
        contentWidth = viewWidth - 2 * marginX;
        contentHeight = viewHeight - 2 * marginY;
        // Equals contentWidth * currentScale - viewWidth, which is negative while the zoomed
        // content is smaller than the view. In the example, currentScale 2 gives overflowX 1080
        // and overflowY -840.
        overflowX = viewWidth * currentScale - viewWidth - (2 * marginX * currentScale);
        overflowY = viewHeight * currentScale - viewHeight - (2 * marginY * currentScale);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // bm must not be null; its size is read here for onMeasure.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to ZOOM lets the move branch pan while pinching.
            touchMode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentScale;
            currentScale *= scaleFactor;

            // For example, currentScale 7 with factor 1.5 gives 10.5. That is clamped to 8, and
            // the factor drops to 8/7 (about 1.14), so the matrix stops exactly at maxZoom.
            if (currentScale > maxZoom) {
                currentScale = maxZoom;
                scaleFactor = maxZoom / origScale;
                // set the overflow
                overflowX = viewWidth * currentScale - viewWidth - (2 * marginX * currentScale);
                overflowY = viewHeight * currentScale - viewHeight - (2 * marginY * currentScale);

                // increase/decrease current scale up to a max size
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
                return true;

            } else if (currentScale < minZoom) {
                currentScale = minZoom;
                scaleFactor = minZoom / origScale;
            }
            // redo overflow
            overflowX = viewWidth * currentScale - viewWidth - (2 * marginX * currentScale);
            overflowY = viewHeight * currentScale - viewHeight - (2 * marginY * currentScale);

            // Scales about the view centre while the zoomed width or height still fits the view;
            // otherwise scales around the pinch focus.
            if (contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight) {
                // increase/decrease current scale (with height/width preference)
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    float newWidth = Math.round(contentWidth * currentScale);
                    if (newWidth < viewWidth) {
                        if (y < -overflowY) {
                            matrix.postTranslate(0, -(y + overflowY));
                        } else if (y > 0) {
                            matrix.postTranslate(0, -y);
                        }
                    } else {
                        if (x < -overflowX) {
                            matrix.postTranslate(-(x + overflowX), 0);
                        } else if (x > 0) {
                            matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                // Scale image around the gesture focus; if scale factor is < 1 keep it inside the view
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                // When shrinking, a translation outside -overflow..0 moves to the nearer end, so
                // no blank edge opens while the content is larger than the view.
                if (scaleFactor < 1) {
                    if (x < -overflowX) {
                        matrix.postTranslate(-(x + overflowX), 0);
                    } else if (x > 0) {
                        matrix.postTranslate(-x, 0);
                    }
                    if (y < -overflowY) {
                        matrix.postTranslate(0, -(y + overflowY));
                    } else if (y > 0) {
                        matrix.postTranslate(0, -y);
                    }
                }
            }
            return true;
        }
    }

    /**
     * currentScale is not clamped here; a lower limit takes effect on the next onScale.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
