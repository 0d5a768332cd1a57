/*
 * Lays draggable EditingPoint views over a CanvasView that strokes the curve through them.
 * setPoints creates or moves one EditingPoint child per input point and passes the same points to
 * the canvas. During a drag, onTouchEvent moves the point that reports itself picked, tells the
 * listener, and rebuilds the canvas points from all point positions. The canvasView field is
 * filled by ButterKnife.bind in init, so it is set once either constructor returns.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.R;

/**
 * Draw Canvas 3rd FEC point of spline surface with edititng points.
 */

public class DrawingPanel extends FrameLayout {
    private static final String TAG = "DrawingPanel";
    private View view;
    private Context context;
    private EditingPoint[] editingPoints;
    @BindView(R.id.canvasView)
    CanvasView canvasView;
    public DrawingPanel(@NonNull Context context) {

        super(context);
        init(context);
    }

    public DrawingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private EditingPointMoveListener listener;
    public void setPointMoveListener(EditingPointMoveListener listener){
        this.listener = listener;
    }
    void init(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added explicitly. Binding comes after addView, so
        // the canvasView lookup searches a layout that is already a child of this panel.
        view = inflater.inflate(R.layout.view_drawing_panel,this,false);

        addView(view);
        ButterKnife.bind(this);
    }
    public interface EditingPointMoveListener{
        public void onPointMove(EditingPoint point);
    }
    /**
     * Always clears the canvas curve; point views are removed only when some exist.
     */
    public void cleanPoints(){
        canvasView.setPoints(null);
        if(editingPoints!=null) {
            for (int i = 0; i < editingPoints.length; i++) {
                removeView(editingPoints[i]);
                editingPoints[i] = null;
            }
            editingPoints = null;
            invalidate();
        }
    }
    //setting editing point(x,y) and update View
    public void setPoints(PointF[] points){
        if(points==null) {
            return;
        }
        // The point views are reused only when the count is unchanged. If it changes, the old
        // views are removed from the layout before the new array is made.
        if(editingPoints==null || editingPoints.length!=points.length) {
            cleanPoints();
            editingPoints = new EditingPoint[points.length];
        }
        // New views are created only for empty slots. In both branches the tag is the array index,
        // and the coordinates are truncated to int.
        for(int i=0;i<points.length;i++) {
            if(editingPoints[i]==null) {
                editingPoints[i] = new EditingPoint(context);
                addView(editingPoints[i]);

                editingPoints[i].tag = i;
                editingPoints[i].setPosition((int)points[i].x, (int)points[i].y);
            }else{
                editingPoints[i].tag = i;
                editingPoints[i].setPosition((int)points[i].x, (int)points[i].y);
            }
        }
        canvasView.setPoints(points);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN returns true only while editing, which makes this panel receive the rest of
        // the gesture; outside editing it returns false and the gesture passes on.
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                if(DataMgr.instance().editing==DataMgr.editMode.EDIT_NONE) return false;
                else return true;

            case MotionEvent.ACTION_UP:
                // Lifting the finger releases every picked point.
                if(editingPoints!=null && editingPoints.length>0) {
                    for (EditingPoint p : editingPoints) {
                        if (p != null && p.isPicked())
                            p.setPicked(false);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                event.getAxisValue(MotionEvent.AXIS_RELATIVE_X, 0);
                event.getAxisValue(MotionEvent.AXIS_RELATIVE_X, 0);
                float x = event.getX(), y = event.getY();
                EditingPoint pickedPoint = null;
                if (editingPoints != null && editingPoints.length > 0) {
                    // If more than one point is picked, the last one in the array wins.
                    for (EditingPoint p : editingPoints) {
                        if(p==null) continue;
                        if(p.isPicked()) {
                            pickedPoint = p;
                        }
                    }
                }
                if(pickedPoint !=null){
                     pickedPoint.setPosition((int)x, (int)y);
                     // The listener has no null check, so setPointMoveListener must be called
                     // before any drag.
                     listener.onPointMove(pickedPoint);
                     updateCanvasData();
                }
                break;
        }

        invalidate();

        return false;
    }

    /**
     * Expects editingPoints to be non-null and every slot filled, as setPoints leaves them.
     */
    public void updateCanvasData(){
        PointF[] tmp = new PointF[editingPoints.length];
        for(int i=0;i<tmp.length;i++)
            tmp[i] = editingPoints[i].getPosition();
        canvasView.setPoints(tmp);
    }
}
