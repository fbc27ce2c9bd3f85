/*
 * A touch view that shows a photo under a crop window and crops it. The window is kept in photo
 * pixels and is recomputed by resetWindow whenever the photo or options change. mapImage fits the
 * photo into the view on every draw and touch, giving the scale and offset that turn touches into
 * photo pixels and the window into view pixels. Touch down chooses move or resize by distance to
 * the nearest corner; moves then shift or resize the window, clamped to the photo.
 * getCroppedImageAsync cuts the window on a worker thread and calls the listener back on the main
 * thread.
 */
package libs.photoeditor.ui.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo with a crop window over it. The window is kept in photo pixels: dragging inside
 * it moves it, dragging one of its corners resizes it, held to the aspect ratio when the options
 * fix one.
 */
public class CropImageView extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;
    /**
     * How close to a corner, in dp, a touch grabs it.
     */
    private static final float CORNER_TOUCH_DP = 24;

    private Bitmap mBitmap;
    /**
     * In photo pixels, not view pixels; onDraw maps it into the view with mScale and mImageRect.
     */
    private final RectF mWindow = new RectF();
    private CropImageViewOptions mOptions = new CropImageViewOptions();
    private OnCropListener mListener;

    private final RectF mImageRect = new RectF();
    /**
     * View pixels per photo pixel, set by mapImage.
     */
    private float mScale = 1f;
    /**
     * Even-odd fill: the photo rectangle with the window added as a hole, so only the area outside
     * the window is dimmed.
     */
    private final Path mDimPath = new Path();
    private final Paint mPaintBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPaintDim = new Paint();
    private final Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mMode = MODE_NONE;
    /**
     * Which corner a resize drags: left or right, top or bottom, chosen on touch down.
     */
    private boolean mDragLeft, mDragTop;
    /**
     * Previous touch in photo pixels; a move shifts the window by the difference.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        super(context);
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mPaintDim.setColor(0x99000000);
        mPaintBorder.setColor(Color.WHITE);
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        resetWindow();
    }

    public void setOptions(CropImageViewOptions options) {
        mOptions = options;
        resetWindow();
    }

    public void setOnCropListener(OnCropListener listener) {
        mListener = listener;
    }

    /**
     * Turns the photo clockwise by the given degrees; the window starts over on the turned photo.
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 degree turn swaps width and height, so the old window may fall outside the photo;
        // resetWindow replaces it.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        resetWindow();
    }

    /**
     * Crops the window off the UI thread and hands the result to the listener on the UI thread.
     * The oval shape gives an oval on transparent corners.
     */
    public void getCroppedImageAsync() {
        if (mBitmap == null || mListener == null) {
            return;
        }
        // Captured into finals so later changes on the main thread do not reach the crop already
        // running.
        final Bitmap source = mBitmap;
        final Rect rect = new Rect();
        mWindow.round(rect);
        final boolean oval = mOptions.cropShape == CropPreset.CIRCULAR;
        final OnCropListener listener = mListener;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped = crop(source, rect, oval);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnCropComplete(cropped);
                    }
                });
            }
        }).start();
    }

    private static Bitmap crop(Bitmap source, Rect rect, boolean oval) {
        Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        if (!oval) {
            return cropped;
        }
        // Oval: the oval is drawn opaque, then SRC_IN keeps photo pixels only where the oval is.
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, rect.width(), rect.height()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return result;
    }

    /**
     * The largest window centred on the photo, of the fixed aspect ratio if there is one.
     */
    private void resetWindow() {
        if (mBitmap != null) {
            float width = mBitmap.getWidth();
            float height = mBitmap.getHeight();
            if (mOptions.fixAspectRatio) {
                // Example: photo 4000x3000 and ratio 1:1; 1.33 > 1, so width becomes 3000, left
                // 500, window (500, 0, 3000x3000).
                float ratio = (float) mOptions.aspectRatio.first / mOptions.aspectRatio.second;
                if (width / height > ratio) {
                    width = height * ratio;
                } else {
                    height = width / ratio;
                }
            }
            float left = (mBitmap.getWidth() - width) / 2;
            float top = (mBitmap.getHeight() - height) / 2;
            mWindow.set(left, top, left + width, top + height);
        }
        invalidate();
    }

    /**
     * Fits the photo into the view, centred; false while there is nothing to show.
     */
    private boolean mapImage() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Example: view 1080x1920, photo 4000x3000: scale min(0.27, 0.64) = 0.27, photo 1080x810,
        // top (1920 - 810) / 2 = 555.
        mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float width = mBitmap.getWidth() * mScale;
        float height = mBitmap.getHeight() * mScale;
        mImageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mapImage()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaintBitmap);
        RectF window = new RectF(mImageRect.left + mWindow.left * mScale, mImageRect.top + mWindow.top * mScale,
                mImageRect.left + mWindow.right * mScale, mImageRect.top + mWindow.bottom * mScale);
        mDimPath.reset();
        mDimPath.addRect(mImageRect, Path.Direction.CW);
        if (mOptions.cropShape == CropPreset.CIRCULAR) {
            mDimPath.addOval(window, Path.Direction.CW);
            canvas.drawPath(mDimPath, mPaintDim);
            canvas.drawOval(window, mPaintBorder);
        } else {
            mDimPath.addRect(window, Path.Direction.CW);
            canvas.drawPath(mDimPath, mPaintDim);
        }
        canvas.drawRect(window, mPaintBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mapImage()) {
            return false;
        }
        // Touch position in photo pixels, the same space as mWindow.
        float x = (event.getX() - mImageRect.left) / mScale;
        float y = (event.getY() - mImageRect.top) / mScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Grab distance in photo pixels: 24 dp at density 3 is 72 view pixels, about 267
                // photo pixels at scale 0.27.
                float reach = CORNER_TOUCH_DP * getResources().getDisplayMetrics().density / mScale;
                // The nearer vertical and horizontal edges select the candidate corner; resizing
                // needs the touch within reach of it on both axes.
                mDragLeft = Math.abs(x - mWindow.left) < Math.abs(x - mWindow.right);
                mDragTop = Math.abs(y - mWindow.top) < Math.abs(y - mWindow.bottom);
                float cornerX = mDragLeft ? mWindow.left : mWindow.right;
                float cornerY = mDragTop ? mWindow.top : mWindow.bottom;
                if (Math.abs(x - cornerX) < reach && Math.abs(y - cornerY) < reach) {
                    mMode = MODE_RESIZE;
                } else if (mWindow.contains(x, y)) {
                    mMode = MODE_MOVE;
                } else {
                    mMode = MODE_NONE;
                    // Declining the down event means the rest of this gesture is not sent to this
                    // view.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    // The step is clamped so the window stays on the photo; example: window 500 to
                    // 3500 on a 4000 wide photo allows dx from -500 to 500.
                    float dx = Math.max(-mWindow.left, Math.min(mBitmap.getWidth() - mWindow.right, x - mLastX));
                    float dy = Math.max(-mWindow.top, Math.min(mBitmap.getHeight() - mWindow.bottom, y - mLastY));
                    mWindow.offset(dx, dy);
                } else if (mMode == MODE_RESIZE) {
                    resizeTo(x, y);
                }
                invalidate();
                break;
            default:
                // Up, cancel and other actions end the drag.
                mMode = MODE_NONE;
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    /**
     * Moves the grabbed corner to (x, y) in photo pixels, the opposite corner staying put, within
     * the photo and no smaller than a tenth of its short side.
     */
    private void resizeTo(float x, float y) {
        // The corner opposite the grabbed one is the anchor and stays put.
        float anchorX = mDragLeft ? mWindow.right : mWindow.left;
        float anchorY = mDragTop ? mWindow.bottom : mWindow.top;
        float maxWidth = mDragLeft ? anchorX : mBitmap.getWidth() - anchorX;
        float maxHeight = mDragTop ? anchorY : mBitmap.getHeight() - anchorY;
        // Example: 4000x3000 photo gives a minimum side of 300.
        float min = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f;
        // The drag distance is raised to the minimum, then capped by the room between the anchor
        // and the photo edge.
        float width = Math.min(Math.max(mDragLeft ? anchorX - x : x - anchorX, min), maxWidth);
        float height = Math.min(Math.max(mDragTop ? anchorY - y : y - anchorY, min), maxHeight);
        if (mOptions.fixAspectRatio) {
            float ratio = (float) mOptions.aspectRatio.first / mOptions.aspectRatio.second;
            // The height follows the width; if it overflows, the height is capped and the width
            // recomputed. Example: ratio 1, anchor (500, 0), drag to (3900, 2000): width 3400,
            // height 3400 capped to 3000, so width 3000.
            height = width / ratio;
            if (height > maxHeight) {
                height = maxHeight;
                width = height * ratio;
            }
        }
        float left = mDragLeft ? anchorX - width : anchorX;
        float top = mDragTop ? anchorY - height : anchorY;
        mWindow.set(left, top, left + width, top + height);
    }
}
