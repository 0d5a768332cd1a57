/*
 * Walks the adjust button through its three states: the right eye, then the left eye, then done.
 * Each state is checked on the data, the editing panel, the viewport and the buttons. Editing
 * points are placed from normalized feature points with y flipped. A drag is checked by reading
 * the points back from the engine.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvalia.motionportrait.com.eyelash.Views.AvatarRenderer;
import valvalia.motionportrait.com.eyelash.Views.DrawingPanel;
import valvalia.motionportrait.com.eyelash.Views.EditingPoint;

@RunWith(RobolectricTestRunner.class)
public class AdjustTest {
    @Test
    public void rightEyeThenLeftEyeThenDoneWithDraggedPointsReachingTheEngine() throws Exception {
        AppDriver app = new AppDriver();
        DrawingPanel panel = app.view(R.id.editingPanel);
        View surface = app.view(R.id.mpSurfaceView);
        // Converts the normalized feature points into view pixels.
        int w = surface.getWidth(), h = surface.getHeight();
        DataMgr data = DataMgr.instance();

        app.click(R.id.btnAdjust);
        assertEquals(DataMgr.editMode.EDIT_RIGHT, data.editing);
        assertEquals(7, panel.getChildCount()); // the spline canvas and six points
        // Child 0 is the spline canvas, so child 3 is the point for feature index 2.
        EditingPoint point = (EditingPoint) panel.getChildAt(3);
        assertEquals(data.eyeFP.right[2].x * w, point.pos.x, 1);
        // Normalized y counts from the bottom: y 0.4 on a 1000 px view gives 600 px from the top.
        assertEquals(h - data.eyeFP.right[2].y * h, point.pos.y, 1);
        assertFalse(app.view(R.id.btnDesign).isEnabled());
        assertEquals(View.VISIBLE, app.view(R.id.previewContainer).getVisibility());
        // The preview image is only checked after a GL frame has been drawn.
        app.frame();
        assertNotNull(((ImageView) app.view(R.id.previewImg)).getDrawable());

        long t = SystemClock.uptimeMillis();
        // Pressing 5 px off the point shows that a touch near a point still grabs it.
        app.touch(panel, MotionEvent.ACTION_DOWN, t, point.pos.x + 5, point.pos.y + 5);
        app.touch(panel, MotionEvent.ACTION_MOVE, t + 20, 300, 500);
        app.touch(panel, MotionEvent.ACTION_UP, t + 40, 300, 500);
        assertEquals(300, point.pos.x, 0);
        data.getEyeFeaturePoint(); // read back from the engine
        // Worked back: x 300 gives 300 / w, and y 500 gives (h - 500) / h.
        assertEquals(300f / w, data.eyeFP.right[2].x, 1e-4);
        assertEquals((h - 500f) / h, data.eyeFP.right[2].y, 1e-4);

        app.click(R.id.btnAdjust);
        assertEquals(DataMgr.editMode.EDIT_LEFT, data.editing);
        assertEquals(AvatarRenderer.ViewportType.LEFT_VIEW, app.renderer().curViewPort);
        // The panel now shows the left-eye points in place of the right-eye points.
        assertEquals(data.eyeFP.left[2].x * w, ((EditingPoint) panel.getChildAt(3)).pos.x, 1);

        app.click(R.id.btnAdjust);
        assertEquals(DataMgr.editMode.EDIT_NONE, data.editing);
        assertEquals(1, panel.getChildCount());
        assertTrue(app.view(R.id.btnDesign).isEnabled());
        assertEquals(View.INVISIBLE, app.view(R.id.previewContainer).getVisibility());
        assertEquals(AvatarRenderer.ViewportType.RIGHT_VIEW, app.renderer().curViewPort);
        // The right-eye drag is still in the data after leaving edit mode.
        assertEquals(300f / w, data.eyeFP.right[2].x, 1e-4);
    }
}
