/*
 * Drives a native avatar renderer from a GLSurfaceView by forwarding each GL callback to static
 * native methods, and hands work from other threads to the GL thread through flags. loadModel and
 * beginCropImage store their data, then set a volatile flag that the next onDrawFrame acts on.
 * loadFace runs avatar creation in an AsyncTask whose onPostExecute sets avatarCreateStatus, and
 * onDrawFrame finishes the job. Touch moves become neck rotation or a look-at target, depending on
 * curViewPort. Viewport and touch calls do nothing until onSurfaceCreated sets initialized, and
 * the listener is called without a null check, so it must be set before the surface is created.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.R;

/**
 * Class for Avatar Opengl Surfaceview and drawing handler.
 * 1. C++ JNI Communication
 * 2. Avatar Creation
 *
 */

public class AvatarRenderer implements GLSurfaceView.Renderer {

    private static final String TAG="AvatarRenderer";
    /**
     * Set true in onSurfaceCreated and never cleared in this class; it gates setViewport and the
     * touch handlers.
     */
    private boolean initialized;
    static{
        // Loads the native library when the class loads, before any native method here can be
        // called; if the library is missing, class loading fails with an UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    private static native int nativeInit();
    private static native void nativeTerminate();
    private static native void nativeSetScreenSize(int w, int h);
    private static native void nativeRender();
    private static native void nativeApplyFilter();
    private static native void nativeSetViewportByType(int type, float zoom);
    private static native void nativeTouch(float x, float y, int action);

    private static native int nativeCreateAvatar(Bitmap src);

    private static native void nativeSetEyelashOn(boolean bOn);
    private static native void nativeEnableDrawBackground(boolean bEnable);

    private Bitmap faceBitmap;
    private Context context;
    // Set by the UI thread and read by the GL thread; volatile so facePath, stored before it,
    // is seen with it.
    private volatile boolean loadNewModel;
    private String facePath;
    /**
     * End time of the previous frame, used to pace frames; it starts at 0, so the first frame
     * never sleeps.
     */
    long prevTime = 0;
    /**
     * While true, onDrawFrame returns at once, so pending crops and loads wait until it is
     * cleared.
     */
    public boolean isPause = false;
    public int surfaceW, surfaceH;
    /**
     * Last touch position; touchMove compares each event against it and then moves it forward, so
     * each move applies only its own delta.
     */
    private PointF touchBeginPoint;
    private static native void nativeLookat(float x, float y, float z);

    /**
     * Bounds for neckRotY and neckRotX: touchMove clamps both to the range -10 to 10.
     */
    private static final float MAX_NECK_ROTATION_Y = 10;
    private static final float MAX_NECK_ROTATION_X = 10;
    private float neckRotY, neckRotX;

    public static native int nativeSetUnconsciousGain(float r);


    @Override
    public void onDrawFrame(GL10 gl) {
        if (isPause) return;

        // Rendering comes first, so a pending crop reads the frame just drawn.
        nativeRender();
        if(needUpdateClipImage)
            cropBitmapFromGL(gl, cropX, cropY, cropW, cropH);
        // The model path is loaded here on the GL thread, and the flag is cleared right after, so
        // each loadModel call is handled once.
        if(loadNewModel){
           nativeLoadModel(facePath);
            loadNewModel = false;
            DataMgr.instance().getEyeFeaturePoint();
            setViewport(ViewportType.RIGHT_VIEW);

            rendererListener.onAvatarLoaded();
            initForNewAvatar();
        }
        // Success and failure both reach the cleanup below; only success loads the face object and
        // applies the filter.
        if(avatarCreateStatus!=AVATAR_CREATED_NONE) {
            if (avatarCreateStatus == AVATAR_CREATED_SUCCESS) {
                Log.i(TAG,"Load FaceObject");
                nativeLoadFaceObj();
                Runtime.getRuntime().gc();
                DataMgr.instance().getEyeFeaturePoint();

                nativeApplyFilter();
                setViewport(ViewportType.RIGHT_VIEW);
                rendererListener.onAvatarLoaded();

            }
            // The bitmap is recycled on either outcome, so each loadFace call needs a fresh
            // bitmap. Resetting the status to NONE makes this block run once per creation.
            faceBitmap.recycle();
            faceBitmap = null;
            avatarCreateStatus = AVATAR_CREATED_NONE;

            initForNewAvatar();
        }
        try{
            // Caps the rate at about one frame per 33 ms. Example: if the last frame ended 20 ms
            // ago, it sleeps 13 ms; if it ended 40 ms ago, nextTime is -7 and it does not sleep.
            long nextTime = 33;
            nextTime -=(System.currentTimeMillis() - prevTime);
            if(nextTime>0)
                Thread.sleep(nextTime);
        }catch (Exception ex){

        }
        prevTime = System.currentTimeMillis();
    }

    /**
     * Always sends zoom 1.0 to the native side but leaves zoomFactor unchanged; the two-argument
     * form records the zoom it sends.
     */
    public void setViewport(ViewportType type) {
        if (!initialized) return;
        Log.i(TAG,"setViewPort("+type.getValue()+")");
        nativeSetViewportByType(type.getValue(), 1.0f);
        curViewPort = type;
    }
    public void setViewport(ViewportType type, float zoom) {
        if (!initialized) return;
        zoomFactor = zoom;
        nativeSetViewportByType(type.getValue(), zoom);
        curViewPort = type;
    }
    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.i(TAG,"surfaceChange("+w+"; "+h+")");
        // Acts only when the size really changes. surfaceW and surfaceH start at 0, so the first
        // real size always passes, and the current viewport is then sent again.
        if(surfaceW!=w ||surfaceH != h){
            surfaceW = w;
            surfaceH = h;

            nativeSetScreenSize(surfaceW, surfaceH);

            setViewport(curViewPort);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i(TAG,"surfaceCreated()");
        nativeInit();

        // Set right after native init, so the setViewport calls after this point take effect.
        initialized = true;
        DataMgr.instance().getEyeFeaturePoint();
        zoomFactor = 1;
        curViewPort = ViewportType.RIGHT_VIEW;

        nativeSetEyelashOn(true);
        nativeSetUnconsciousGain(0);

        rendererListener.surfaceCreated();
    }
    /**
     * Maps the edit mode to a view. EDIT_LEFT first applies the eye feature points, then shows
     * RIGHT_VIEW. EDIT_NONE shows RIGHT_VIEW. Any other mode shows LEFT_VIEW.
     */
    public void onEditingModeChange() {
        DataMgr.editMode mode = DataMgr.instance().editing;

        if (mode == DataMgr.editMode.EDIT_LEFT) {
            nativeApplyEyeFeaturePoint();
            setViewport(ViewportType.RIGHT_VIEW);
        } else if (mode == DataMgr.editMode.EDIT_NONE) {
            Log.i(TAG, "BEGIN Editing");
            setViewport(ViewportType.RIGHT_VIEW);
        } else {
            Log.i(TAG, "IN Editing");
            setViewport(ViewportType.LEFT_VIEW);
        }
    }

    // Volatile and set last in beginCropImage, so the GL thread sees the crop rect with it.
    private volatile boolean needUpdateClipImage = false;
    /**
     * Crop rectangle in GL window pixels, which glReadPixels counts from the bottom-left corner.
     */
    public int cropX, cropY, cropW, cropH;
    /**
     * Passed back to the listener with the cropped bitmap, then reset to -1.
     */
    private int clipImageRetCode= -1;
    private long lastClipMillis = 0;
    public void beginCropImage(int x, int y, int w, int h, int retCode){
        lastClipMillis = System.currentTimeMillis();
        clipImageRetCode = retCode;
        cropX = x;
        cropY = y;
        cropW = w;
        cropH = h;
        needUpdateClipImage = true;
    }

    private Bitmap clippedImage;
    /**
     * Must run on the GL thread, because glReadPixels needs the current context. Both w*h arrays
     * are allocated on every call; with no pending request, the method only returns the previous
     * clippedImage, which may be null.
     */
    public Bitmap cropBitmapFromGL(GL10 gl, int x, int y, int w, int h){
        int b[]=new int[w*h];
        int bt[]=new int[w*h];
        IntBuffer ib= IntBuffer.wrap(b);
        ib.position(0);
        if(needUpdateClipImage) {
            // Reads RGBA bytes into ints. The swap moves red and blue: for example, 0xAABBGGRR
            // gives pb=0xBB and pr=0xRR0000, so the pixel becomes 0xAARRGGBB, which is ARGB_8888
            // order.
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

            // flip rows vertically and swap the red and blue channels
            for (int i = 0, k = 0; i < h; i++, k++) {
                for (int j = 0; j < w; j++) {
                    int pix = b[i * w + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0xff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    // GL rows run bottom to top, so row i goes to row h-1-i; k always equals i.
                    bt[(h - k - 1) * w + j] = pix1;
                }
            }
            clippedImage = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
            // The flag is cleared before the listener runs, so a crop the listener requests is
            // kept for the next frame.
            needUpdateClipImage = false;
            rendererListener.surfaceCropImageDone(clippedImage, clipImageRetCode);
            clipImageRetCode = -1;
        }

        return clippedImage;
    }
    /**
     * Each value equals the constant's ordinal, which doubleTap relies on when it indexes
     * values(). LAST_VIEW only marks the end of the cycle.
     */
    public enum ViewportType{
        RIGHT_VIEW(0), LEFT_VIEW (1), NORMAL_VIEW(2), LAST_VIEW(3);
        private final int value;
        int getValue(){
            return value;
        }
        ViewportType(int value){
            this.value = value;
        }
    }
    public ViewportType curViewPort;
    public float zoomFactor;

    public void setRendererListener(AvatarRendererListener l){
        rendererListener = l;
    }
    private AvatarRendererListener rendererListener;

    // Set on the UI thread and read on the GL thread, like loadNewModel.
    private volatile int avatarCreateStatus = AVATAR_CREATED_NONE;
    private static final int AVATAR_CREATED_SUCCESS = 0, AVATAR_CREATED_FAILED=1, AVATAR_CREATED_NONE=-1;
    /**
     * Runs native avatar creation off the UI thread, using the faceBitmap field; onPostExecute
     * then reports the result on the UI thread.
     */
    public class AvatarCreator extends AsyncTask<Bitmap, Void, Integer>{
        @Override
        protected Integer doInBackground(Bitmap... bitmaps) {
            return nativeCreateAvatar(faceBitmap);
        }

        @Override
        protected void onPostExecute(Integer faceCreated) {
            // A result of 0 means success. Any other code is logged, shown to the user as a toast,
            // and reported to the listener here; success is reported later from onDrawFrame on the
            // GL thread.
            if(faceCreated == 0) {
                avatarCreateStatus = AVATAR_CREATED_SUCCESS;
            }else{
                avatarCreateStatus = AVATAR_CREATED_FAILED;
                Log.d(TAG, "create avatar failed code: "+faceCreated);
                Toast.makeText(context, R.string.cant_find_face, Toast.LENGTH_SHORT).show();
                rendererListener.onAvatarLoaded();
            }
        }
    }
    public boolean isInitialized() {
        return initialized;
    }

    public interface AvatarRendererListener{
        void surfaceChanged();
        void surfaceCreated();
        void surfaceCropImageDone(Bitmap bitmap, int retCode);
        void onAvatarLoaded();
    }
    private native static void nativeLoadModel(String path);
    public void loadModel(String path){
        // This is picked up by the next onDrawFrame, which clears the flag after loading. The
        // path is stored first, so a frame that sees the flag also sees the path.
        facePath = path;
        loadNewModel = true;
    }
    /**
     * Call on the UI thread, as AsyncTask.execute requires. onDrawFrame recycles the bitmap once
     * creation ends.
     */
    public void loadFace(Bitmap bitmap){
        faceBitmap = bitmap;

        AvatarCreator creator = new AvatarCreator();
        creator.execute(faceBitmap);
    }
    public void setUnconsciousGain(float var){
        nativeSetUnconsciousGain(var) ;
    }
    private native static void nativeLoadFaceObj();

    public AvatarRenderer(Context context){
        this.context = context;
        touchBeginPoint = new PointF();

    }
    public void initTouchParameters(){
        neckRotY = neckRotX = 0;
        touchBeginPoint = new PointF();
    }
    /**
     * Runs after each model or face load: it resets the unconscious gain to 0 and clears neck
     * rotation and the drag origin.
     */
    private void initForNewAvatar(){
        nativeSetUnconsciousGain(0.0f);
        initTouchParameters();
    }
    public void doubleTap() {
        if(curViewPort==null) return;
        // Cycles RIGHT(0) to LEFT(1) to NORMAL(2); 3 equals LAST_VIEW and wraps back to RIGHT(0).
        int nextPort = curViewPort.getValue()+1;
        if(nextPort==ViewportType.LAST_VIEW.getValue())
            nextPort = ViewportType.RIGHT_VIEW.getValue();
        setViewport(ViewportType.values()[nextPort]);
    }

    public void touchBegin(MotionEvent motionEvent) {
        if (!initialized) return;

        touchBeginPoint.x = motionEvent.getX();
        touchBeginPoint.y = motionEvent.getY();
    }
    /**
     * In NORMAL_VIEW the touch becomes a look-at point normalised to 0..1, with y flipped: (540,
     * 0) on a 1080-wide surface gives (0.5, 1.0). Other views turn the drag into neck rotation.
     */
    public void touchMove(MotionEvent motionEvent){
        if(!initialized) return;
        float x = motionEvent.getX(),
                y = motionEvent.getY();
        if(curViewPort== AvatarRenderer.ViewportType.NORMAL_VIEW) {
            nativeLookat(x / surfaceW, 1.0f - y / surfaceH, 0);
        }else{
            // A drag across the full surface height is worth 90, then clamped to ±10. Example:
            // surfaceH 1800 and a 100 px drag down subtract 5 from neckRotX.
            neckRotX -=(y - touchBeginPoint.y)*90.0f/surfaceH;
            if(neckRotX>MAX_NECK_ROTATION_X) neckRotX = MAX_NECK_ROTATION_X;
            else if(neckRotX<-MAX_NECK_ROTATION_X) neckRotX = -MAX_NECK_ROTATION_X;
            neckRotY -=(x - touchBeginPoint.x)*90.0f/surfaceW;
            if(neckRotY>MAX_NECK_ROTATION_Y) neckRotY = MAX_NECK_ROTATION_Y;
            else if(neckRotY<-MAX_NECK_ROTATION_Y) neckRotY = -MAX_NECK_ROTATION_Y;

            touchBeginPoint.x = x;
            touchBeginPoint.y = y;

            nativeRotateNeck(neckRotX, neckRotY);
        }
    }
    private static native void nativeRotateNeck(float rotX, float rotY);
    /**
     * Only in NORMAL_VIEW, and only outside editing, is the look-at target reset, to the centre
     * (0.5, 0.5) with depth 1000.
     */
    public void touchUp(MotionEvent motionEvent){
        if(!initialized) return;
        if(DataMgr.instance().editing== DataMgr.editMode.EDIT_NONE
                && curViewPort==ViewportType.NORMAL_VIEW) {
            Log.i(TAG,"touchUp: ");
            nativeLookat(0.5f, 0.5f, 1000);
        }
    }
    private static native void nativeApplyEyeFeaturePoint();
}
