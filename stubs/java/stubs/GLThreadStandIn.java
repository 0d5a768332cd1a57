/*
 * Stand-in for Android's GL thread and the GPU: under Robolectric no GL thread ever calls a
 * GLSurfaceView's renderer. This calls it as that thread would: onSurfaceCreated, then
 * onSurfaceChanged(w, h), then onDrawFrame for each frame, with a GL10 whose glReadPixels fills
 * the asked rectangle with one RGBA colour. It renders nothing else.
 */
package stubs;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLThreadStandIn {
    /** The colour glReadPixels gives, as the bytes R, G, B, A. */
    public static final byte[] PIXEL_RGBA = {(byte) 0xF1, (byte) 0xC2, (byte) 0x7D, (byte) 0xFF};

    private final GLSurfaceView.Renderer renderer;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glReadPixels")) readPixels((int) args[2], (int) args[3], (Buffer) args[6]);
                return null;
            });

    public GLThreadStandIn(GLSurfaceView view) throws ReflectiveOperationException {
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        renderer = (GLSurfaceView.Renderer) field.get(view);
    }

    /** The surface is created with the given size, as when the view is first shown. */
    public void createSurface(int width, int height) {
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, width, height);
    }

    public void drawFrame() {
        renderer.onDrawFrame(gl);
    }

    private static void readPixels(int width, int height, Buffer pixels) {
        ByteBuffer rgba = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
        for (int i = 0; i < width * height; i++) rgba.put(PIXEL_RGBA);
        rgba.flip();
        if (pixels instanceof IntBuffer) ((IntBuffer) pixels).put(rgba.asIntBuffer());
        else ((ByteBuffer) pixels).put(rgba);
    }
}
