/*
 * Starts the app the way the launcher does and gives tests one place to drive it. The constructor
 * works in order: it clears the DataMgr instance, starts SplashActivity and follows its next
 * intent into MainActivity. It then idles the looper, creates the GL surface at the view's size
 * through GLThreadStandIn and draws one frame. The remaining helpers idle the main looper after
 * each action, so its effects are visible on return; they also reach private fields, send touches
 * through the window and find dialogs and views.
 */
package valvalia.motionportrait.com.eyelash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.opengl.GLSurfaceView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.GLThreadStandIn;
import valvalia.motionportrait.com.eyelash.Screen.MainActivity;
import valvalia.motionportrait.com.eyelash.Screen.SplashActivity;
import valvalia.motionportrait.com.eyelash.Views.AvatarRenderer;

/** Starts the app as the launcher does and drives its surface through the GL-thread stand-in. */
public class AppDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final GLThreadStandIn gl;

    public AppDriver() throws ReflectiveOperationException {
        // DataMgr is a process-wide singleton: each test starts a new process's worth of data.
        Field instance = DataMgr.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Following the intent the splash screen started gives MainActivity the same intent as a
        // real launch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        activity = controller.get();
        // Lets work posted during setup run before the surface size is read.
        idle();
        View surface = activity.findViewById(R.id.mpSurfaceView);
        gl = new GLThreadStandIn((GLSurfaceView) surface);
        // The GL surface gets the view's own size, so tests can turn normalized points into view
        // pixels with the same width and height.
        gl.createSurface(surface.getWidth(), surface.getHeight());
        frame();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frame() {
        gl.drawFrame();
        // Runs anything the frame posted back to the main thread.
        idle();
    }

    /** Idles the main looper until the condition holds, while AsyncTasks run on their threads. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it returns quietly if the condition
        // never holds, so the caller has to assert it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public AvatarRenderer renderer() throws ReflectiveOperationException {
        // Reads the view's private field named renderer.
        return (AvatarRenderer) field(view(R.id.mpSurfaceView), "renderer");
    }

    public static Object field(Object target, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** A touch at x, y of the view, sent through the window as the screen sends it. */
    public void touch(View view, int action, long time, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // obtain takes window coordinates: a view at (0, 200) touched at (300, 500) gives (300,
        // 700).
        MotionEvent event = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
    }

    public static AlertDialog dialog() {
        // Null when no dialog has been shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(AlertDialog dialog, int which) {
        click(dialog.getButton(which));
    }

    /** The first view of the type under root, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when nothing matches; CustomMenuTest uses this to tell a notice from a name dialog.
        return null;
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Clicks as a user does: ButterKnife takes the next click only after the looper idles. */
    public void click(int id) {
        click(view(id));
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    public Fragment submenu() {
        // The fragment shown in the submenu container, or null when it is empty.
        return activity.getSupportFragmentManager().findFragmentById(R.id.submenu_container);
    }

    public void savePng(String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the window has not been laid out to a
        // nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException when the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
