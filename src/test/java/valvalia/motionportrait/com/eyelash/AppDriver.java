package valvalia.motionportrait.com.eyelash;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.GLThreadStandIn;
import valvalia.motionportrait.com.eyelash.Screen.MainActivity;
import valvalia.motionportrait.com.eyelash.Screen.SplashActivity;

/** Starts the app as the launcher does and drives its surface through the GL-thread stand-in. */
public class AppDriver {
    public final MainActivity activity;
    public final GLThreadStandIn gl;

    public AppDriver() throws ReflectiveOperationException {
        // DataMgr is a process-wide singleton: each test starts a new process's worth of data.
        Field instance = DataMgr.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        View surface = activity.findViewById(R.id.mpSurfaceView);
        gl = new GLThreadStandIn((android.opengl.GLSurfaceView) surface);
        gl.createSurface(surface.getWidth(), surface.getHeight());
        frame();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frame() {
        gl.drawFrame();
        idle();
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
        return activity.getSupportFragmentManager().findFragmentById(R.id.submenu_container);
    }

    public void savePng(String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
