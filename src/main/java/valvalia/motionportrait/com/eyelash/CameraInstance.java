/*
 * Shows the live picture of one android.hardware.Camera on this view's own surface. startCamera
 * and surfaceCreated can run in either order and both end with the preview on screen. They share
 * the surfaceReady flag for this: whichever runs second attaches the holder. Every other method
 * does nothing while no camera is open. switchCamera releases the open camera, moves cameraId on
 * and reopens, so it needs no prior call to startCamera.
 */
package valvalia.motionportrait.com.eyelash;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview surface around android.hardware.Camera. cameraId is the index of the open
 * camera; switchCamera moves to the next one.
 */
public class CameraInstance extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraInstance";

    /**
     * Ranges over 0 to Camera.getNumberOfCameras() - 1; switchCamera changes it.
     */
    public int cameraId = 0;
    private Camera camera;
    private Camera.PictureCallback pictureCallback;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; tells startCamera whether
     * setPreviewDisplay may be called yet.
     */
    private boolean surfaceReady;

    public CameraInstance(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setPictureCallback(Camera.PictureCallback callback) {
        pictureCallback = callback;
    }

    public void startCamera() {
        // A second call keeps the open camera and does not open it again.
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
            // The activity is portrait; the sensor is landscape.
            camera.setDisplayOrientation(90);
            // Without a surface the preview starts with no display; surfaceCreated attaches the
            // holder later and restarts it.
            if (surfaceReady) camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            Log.e(TAG, "startCamera: can not open camera " + cameraId, e);
            // On failure camera stays null, so the null checks turn the other methods into no-ops
            // and a later call tries again.
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public void stopPreview() {
        if (camera != null) camera.stopPreview();
    }

    public void takePicture() {
        // The third argument is the JPEG callback, so pictureCallback receives the compressed
        // image; the Camera API stops the preview after a picture, and startPreview resumes it.
        if (camera != null) camera.takePicture(null, null, pictureCallback);
    }

    public void switchCamera() {
        releaseCamera();
        // The old camera is released first; with two cameras, id 1 becomes (1 + 1) % 2 = 0.
        cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
        startCamera();
    }

    public void releaseCamera() {
        if (camera == null) return;
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "surfaceCreated: ", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open; only the flag is cleared, so the next startCamera starts without
        // a display.
        surfaceReady = false;
    }
}
