/*
 * Shows a live camera preview, takes one picture, lets the user retake or accept it, and returns
 * the accepted picture's file path to the caller. CameraInstance owns the camera: it is started in
 * onResume and released in onPause, and its picture callback fills capturedBitmap. showShutterUI
 * swaps between the shooting controls and the review controls so only one set is visible.
 * Accepting writes the bitmap as PNG and finishes with RESULT_OK and a "photoCaptured" extra, or
 * RESULT_CANCELED when no file was written.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import valvalia.motionportrait.com.eyelash.CameraInstance;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

public class CameraActivity extends AppCompatActivity {

    private final static String TAG = "CameraActivity";
    private final static int REQUEST_CAMERA_PERMISSION = 101;

    @BindView(R.id.cameraPreview) FrameLayout cameraPreviewFrame;
    @BindView(R.id.btnTakePicture) ImageButton btnTakePicture;
    @BindView(R.id.imPostView) ImageView postViewImage;
    @BindView(R.id.btnRetake) Button btnRetake;
    @BindView(R.id.btnAcceptPhoto) Button btnAcceptPhoto;
    @BindView(R.id.btnSwitchCamera) ImageButton btnSwitchCamera;
    private CameraInstance cameraInstance;
    /**
     * Set only by the picture callback and cleared when the shutter UI returns; the accept handler
     * reads it.
     */
    private Bitmap capturedBitmap;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        // CameraInstance is itself the preview view added to the frame, and the callback is
        // registered before any picture can be taken.
        cameraInstance = new CameraInstance(this);
        cameraInstance.setPictureCallback(pictureCallback);
        cameraPreviewFrame.addView(cameraInstance);

        showShutterUI(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with startCamera in onResume, so each resume starts from a released camera.
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraInstance.startCamera();
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The facing of the camera in use decides the rotation below.
            Camera.getCameraInfo(cameraInstance.cameraId, info);
            Bitmap tmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            Log.i(TAG, "Picture taken with size: " + tmp.getWidth() + ";" + tmp.getHeight());

            Matrix matrix = new Matrix();
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front pictures turn 270 degrees and back pictures 90; for example a 1920x1080
                // decode becomes a 1080x1920 bitmap, and any other facing stays unrotated.
                matrix.postRotate(270.0F);
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    matrix.postRotate(90.0F);
            }

            // The filter flag is false, so pixels are copied without smoothing during the
            // rotation.
            capturedBitmap = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), matrix, false);
            postViewImage.setImageBitmap(capturedBitmap);

            // The preview stays stopped on the taken frame until retake restarts it.
            cameraInstance.stopPreview();
            showShutterUI(false);
        }
    };

    void showShutterUI(boolean bShowShutter) {

        if(bShowShutter) {
            Log.i(TAG, "showShutterUI: SHOW SHUTTER UI");
            // Drops the reference to the previous capture so a retake starts empty.
            capturedBitmap = null;
            postViewImage.setVisibility(View.INVISIBLE);
            btnRetake.setVisibility(View.INVISIBLE);
            btnAcceptPhoto.setVisibility(View.INVISIBLE);

            btnTakePicture.setVisibility(View.VISIBLE);
            btnSwitchCamera.setVisibility(View.VISIBLE);
        }
        else {
            postViewImage.setVisibility(View.VISIBLE);
            btnRetake.setVisibility(View.VISIBLE);
            btnAcceptPhoto.setVisibility(View.VISIBLE);

            btnTakePicture.setVisibility(View.INVISIBLE);
            btnSwitchCamera.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btnTakePicture)
    void onTakePictureBtnClicked(View view) {
        cameraInstance.takePicture();
    }

    @OnClick(R.id.btnSwitchCamera)
    void onSwitchCameraClicked(View view) {
        cameraInstance.switchCamera();
    }

    @OnClick(R.id.btnRetake)
    void onRetakeBtnClicked(View view) {
        // Restarts the preview stopped in the picture callback before the controls switch back.
        cameraInstance.startPreview();
        showShutterUI(true);
    }

    @OnClick(R.id.btnAcceptPhoto)
    void onAcceptBtnClicked(View view) {

        FileOutputStream fos = null;
        try {
            // Each accept writes a new file; PNG at quality 100 stores the image losslessly.
            file = Utils.getOutputMediaFile(Utils.MEDIA_TYPE_IMAGE);
            if (file == null) {
                Log.d(TAG, "Error creating media file");
            } else {
                fos = new FileOutputStream(file);
                // Use the compress method on the BitMap object to write image to the OutputStream;
                // a failed write drops the file as a failed open does.
                if (!capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) file = null;
            }
        } catch (IOException e) {
            Log.d(TAG, "Error creating media file");
            file = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {}
        }

        Intent intent = new Intent();
        // A missing file, or one that could not be opened or written, gives RESULT_CANCELED.
        if(file == null || file.getAbsolutePath().length() <= 0)
            setResult(RESULT_CANCELED, intent);
        else {
            intent.putExtra("photoCaptured", file.getAbsolutePath());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void releaseCamera() {
        cameraInstance.releaseCamera();
    }
}
