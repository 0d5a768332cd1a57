/*
 * A small square marker view that is placed and dragged over a FrameLayout, tracking its own
 * position in pos and a picked flag whose activated state drives the state-list background. Its
 * size is fixed in density-independent units at construction; setPosition places it by
 * translation, while move shifts it by layout margins relative to the stored position.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import valvalia.motionportrait.com.eyelash.R;

public class EditingPoint extends View {

    private final static String TAG = "EditingPoint";
    // Point's display size
    public static final int DEFAULT_POINT_SIZE = 18;
    /**
     * Kept separate from the view's activated state so callers can query it; setPicked updates
     * both together.
     */
    private boolean isPicked;
    public int w;
    public int h;
    public PointF pos;
    private Context context;
    /**
     * Stays -1 until a caller assigns an identifier.
     */
    public int tag;

    public boolean isPicked() {
        return isPicked;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
        setActivated(picked);
    }

    FrameLayout.LayoutParams layoutParams;

    public EditingPoint(Context context) {
        super(context);
        init(context);
    }

    public EditingPoint(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        this.context = context;
        this.setBackgroundResource(R.drawable.editing_point_state);

        pos = new PointF(0, 0);
        float scale = this.context.getResources().getDisplayMetrics().density;
        // Converts the dp size to pixels, e.g. density 2.0 gives 18 * 2.0 = 36 px for both sides;
        // the cast truncates any fraction.
        h = w = (int) (DEFAULT_POINT_SIZE * scale);
        Log.i(TAG, "init: Point size: " + w + "; " + h);
        layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        setLayoutParams(layoutParams);
        isPicked = false;
        tag = -1;
    }

    /**
     * Sets an absolute offset through translation only and leaves the layout margins untouched.
     */
    public void setPosition(int x, int y) {
        pos.set(x, y);
        setTranslationX(x);
        setTranslationY(y);
    }

    /**
     * Adds a relative offset to pos and applies the result as margins, e.g. pos (10, 20) with
     * move(5, -3) becomes (15, 17); any translation from setPosition still adds on top when drawn.
     */
    public void move(int x, int y) {
        pos.set(pos.x + x, pos.y + y);
        layoutParams.leftMargin = (int) pos.x;
        layoutParams.topMargin = (int) pos.y;
        setLayoutParams(layoutParams);
    }

    public PointF getPosition() {
        return pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "Touch Down Point: " + event.getActionMasked());
                setPicked(true);
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "Touch Up Point: " + event.getActionMasked());
                setPicked(false);
                break;
        }

        // Returning false leaves the touch unconsumed, so the gesture passes on to the parent or
        // the views beneath.
        return false;
    }

}
