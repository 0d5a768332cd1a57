/*
 * A translucent OpenGL ES 1.x surface that forwards touches to an AvatarRenderer. Double taps go
 * to renderer.doubleTap, pinches zoom the normal viewport, and single-finger down, move and up
 * reach the renderer's touch methods unless DataMgr reports an edit mode. setRenderer must be
 * called before any touch arrives, because it is the only place the renderer field used by every
 * handler is assigned.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import valvalia.motionportrait.com.eyelash.DataMgr;

public class MpSurfaceView extends GLSurfaceView {

    private final static String TAG = "GLSurfaceView";
    /**
     * Upper bound for zoomFactor; the lower bound is 1.0.
     */
    private static final float MAX_ZOOM_FACTOR = 2.8f;
    SurfaceHolder holder;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Cumulative zoom across pinch gestures, starting at 1.0 and kept within 1.0 to
     * MAX_ZOOM_FACTOR.
     */
    float zoomFactor;
    AvatarRenderer renderer;

    public MpSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MpSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setEGLContextClientVersion(1);
        // Requests 8-bit RGBA, no depth buffer and an 8-bit stencil; the alpha channel pairs with
        // the TRANSLUCENT holder format so what lies behind the surface can show through.
        setEGLConfigChooser(8, 8, 8, 8, 0, 8);
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);

        zoomFactor = 1.0f;

        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {


            @Override
            public boolean onDoubleTap(MotionEvent e) {
                renderer.doubleTap();
                return false;
            }
        };

        gestureDetector = new GestureDetector(context, listener);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        Log.i(TAG, "gestureDetector: " + gestureDetector.toString());
    }
    private ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        private PointF viewportFocus = new PointF();
        // Zooms the normal view, clamped between 1.0 and MAX_ZOOM_FACTOR
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Pinch zoom applies only in the normal viewport; in any other viewport the gesture
            // changes nothing.
            if (renderer.curViewPort != AvatarRenderer.ViewportType.NORMAL_VIEW) return true;
            double scaleFactor = scaleGestureDetector.getScaleFactor();
            // Multiplies in this step's factor and then clamps, e.g. 2.5 × 1.2 = 3.0 is cut to
            // 2.8, and 0.9 × 1.05 = 0.945 is raised to 1.0.
            zoomFactor *= scaleFactor;
            if (zoomFactor < 1.0f)
                zoomFactor = 1.0f;
            else if (zoomFactor > MAX_ZOOM_FACTOR)
                zoomFactor = MAX_ZOOM_FACTOR;
            lastScale = scaleFactor;
            renderer.setViewport(AvatarRenderer.ViewportType.NORMAL_VIEW, zoomFactor);
            return true;
        }

        private double lastScale = 1.0;

        // Returning true lets the detector go on to deliver onScale for this gesture.
        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            this.firstSpanX = scaleGestureDetector.getCurrentSpanX();
            this.firstSpanY = scaleGestureDetector.getCurrentSpanY();
            return true;
        }

        private float firstSpanX;
        private float firstSpanY;


        // Listens for the pointers up following ScaleGestureDetector
        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {


        }
    };


    @Override
    public void setRenderer(Renderer renderer) {
        // The cast throws ClassCastException for any renderer that is not an AvatarRenderer.
        this.renderer = (AvatarRenderer) renderer;
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean retValue = gestureDetector.onTouchEvent(evt);
        // The scale detector sits to the left of || so it sees every event, even when the gesture
        // detector has already consumed it.
        retValue = scaleGestureDetector.onTouchEvent(evt) || retValue;

        // if no listener consumed the event, leave it to the default handling
        if (!retValue) {
            return super.onTouchEvent(evt);
        }

        // While an edit mode is active, consumed events stop here and never reach the renderer.
        if (DataMgr.instance().editing != DataMgr.editMode.EDIT_NONE){
            return true;
        }

        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down event calls touchBegin and then touchMove, so the renderer also receives
                // the starting position as a move.
                renderer.touchBegin(evt);
                renderer.touchMove(evt);
                break;
            case MotionEvent.ACTION_MOVE:
                renderer.touchMove(evt);
                break;
            case MotionEvent.ACTION_UP:
                renderer.touchUp(evt);
                break;
        }

        return true;
    }
}
