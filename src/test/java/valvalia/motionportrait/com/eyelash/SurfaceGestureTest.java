/*
 * Tests of touch on the render surface: double taps step AvatarRenderer through its viewports,
 * horizontal drags turn the neck and pinches zoom. Gestures are built by hand from MotionEvents on
 * a shared clock t. Each gesture moves t on by a second so the next gesture isn't read as part of
 * it. The tests read curViewPort, zoomFactor, the neckRotY field and the viewport that DataMgr
 * reports.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvalia.motionportrait.com.eyelash.Views.AvatarRenderer;
import valvalia.motionportrait.com.eyelash.mpUtils.MpType;

@RunWith(RobolectricTestRunner.class)
public class SurfaceGestureTest {
    private AppDriver app;
    private AvatarRenderer renderer;
    private View surface;
    private long t;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        renderer = app.renderer();
        surface = app.view(R.id.mpSurfaceView);
        t = SystemClock.uptimeMillis();
    }

    private void doubleTap() {
        // Two down/up pairs at the same point, with the second down 150 ms after the first, make
        // one double tap.
        app.touch(surface, MotionEvent.ACTION_DOWN, t, 300, 300);
        app.touch(surface, MotionEvent.ACTION_UP, t + 50, 300, 300);
        app.touch(surface, MotionEvent.ACTION_DOWN, t + 150, 300, 300);
        app.touch(surface, MotionEvent.ACTION_UP, t + 200, 300, 300);
        t += 1000;
    }

    private void drag(float dx) {
        // Drags from (400, 400) along x by dx, in two moves.
        app.touch(surface, MotionEvent.ACTION_DOWN, t, 400, 400);
        app.touch(surface, MotionEvent.ACTION_MOVE, t + 20, 400 + dx / 2, 400);
        app.touch(surface, MotionEvent.ACTION_MOVE, t + 40, 400 + dx, 400);
        app.touch(surface, MotionEvent.ACTION_UP, t + 60, 400 + dx, 400);
        t += 1000;
    }

    private void pinch(float fromSpan, float toSpan) {
        int[] at = new int[2];
        // Two fingers, centred 360 px right and 400 px down from the surface's window position,
        // spread from fromSpan to toSpan apart in ten even moves and then lift. The second
        // finger's down and up carry pointer index 1.
        surface.getLocationInWindow(at);
        float cx = at[0] + 360, cy = at[1] + 400;
        send(MotionEvent.ACTION_DOWN, 1, cx, cy, fromSpan);
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, fromSpan);
        for (int i = 1; i <= 10; i++) send(MotionEvent.ACTION_MOVE, 2, cx, cy, fromSpan + (toSpan - fromSpan) * i / 10);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, toSpan);
        send(MotionEvent.ACTION_UP, 1, cx, cy, toSpan);
        t += 1000;
    }

    private void send(int action, int pointers, float cx, float cy, float span) {
        // Builds one MotionEvent with the pointers spread span apart on a horizontal line, pointer
        // 0 on the left. It sends the event to the decor view, so it passes through normal
        // dispatch. Each call moves t on by 20 ms before the event is stamped.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = cy;
        }
        t += 20;
        app.activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(t - 20, t, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0x1002, 0));
    }

    @Test
    public void doubleTapCyclesTheViews() {
        // The view starts as RIGHT_VIEW. Double taps move it to LEFT_VIEW, then NORMAL_VIEW, then
        // back to RIGHT_VIEW.
        assertEquals(AvatarRenderer.ViewportType.RIGHT_VIEW, renderer.curViewPort);
        doubleTap();
        assertEquals(AvatarRenderer.ViewportType.LEFT_VIEW, renderer.curViewPort);
        doubleTap();
        assertEquals(AvatarRenderer.ViewportType.NORMAL_VIEW, renderer.curViewPort);
        doubleTap();
        assertEquals(AvatarRenderer.ViewportType.RIGHT_VIEW, renderer.curViewPort);
    }

    @Test
    public void dragTurnsTheNeckWithinTenDegreesButNotInTheNormalViewOrWhileEditing() throws Exception {
        drag(-40); // 40 px of a 720 px wide surface: 5 degrees
        assertEquals(5f, (float) AppDriver.field(renderer, "neckRotY"), 1e-3);
        // Rotation is clamped to ten degrees each way. The -400 drag would add 50 degrees and
        // stops at 10. The +800 drag would take away 100 and stops at -10.
        drag(-400);
        assertEquals(10f, (float) AppDriver.field(renderer, "neckRotY"), 1e-3);
        drag(800);
        assertEquals(-10f, (float) AppDriver.field(renderer, "neckRotY"), 1e-3);

        // While adjust is on, a 100 px drag leaves the neck at -10.
        app.click(R.id.btnAdjust);
        drag(100);
        assertEquals(-10f, (float) AppDriver.field(renderer, "neckRotY"), 1e-3);
        app.click(R.id.btnAdjust);
        app.click(R.id.btnAdjust);

        // Two double taps reach NORMAL_VIEW, where neckRotY reads 0 after a drag.
        doubleTap();
        doubleTap();
        assertEquals(AvatarRenderer.ViewportType.NORMAL_VIEW, renderer.curViewPort);
        drag(100);
        assertEquals(0f, (float) AppDriver.field(renderer, "neckRotY"), 1e-3);
    }

    @Test
    public void pinchZoomsTheNormalViewOnlyBetweenOneAndTwoPointEight() {
        // In RIGHT_VIEW a pinch leaves the zoom at exactly 1.
        pinch(360, 700);
        assertEquals(1f, renderer.zoomFactor, 0);
        doubleTap();
        doubleTap();
        // Twice the span in ten moves: each move's factor counts once, past the detector's slop.
        pinch(360, 700);
        // The zoom lands between 1.5 and 2.0, and DataMgr's viewport width equals the surface
        // width times that factor, within one pixel.
        float zoom = renderer.zoomFactor;
        assertTrue("zoom " + zoom, zoom > 1.5f && zoom < 2.0f);
        MpType.MpRect viewport = new MpType.MpRect();
        DataMgr.instance().getViewport(viewport);
        assertEquals(surface.getWidth() * zoom, viewport.w, 1);
        // Two more outward pinches reach the ceiling of 2.8. Two inward pinches then bring the
        // zoom back to the floor of 1.
        pinch(360, 700);
        pinch(360, 700);
        assertEquals(2.8f, renderer.zoomFactor, 1e-4);
        pinch(700, 360);
        pinch(700, 360);
        assertEquals(1f, renderer.zoomFactor, 1e-4);
    }
}
