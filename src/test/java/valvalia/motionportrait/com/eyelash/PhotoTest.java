/*
 * Tests of the photo menu, which start opens for every test after registering MediaProviderStandIn
 * for the media authority, so pictures can be inserted and read back. They cover the bundled model
 * list and a gallery pick: the permission, the pick intent and the returned URI, ending in the
 * renderer's faceBitmap. They also cover a picture with no face and the CameraActivity round trip,
 * from the permission request to the returned file. While a face loads, progressBar is shown, and
 * the tests run frames until it hides before they read DataMgr's eye points.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import stubs.MediaProviderStandIn;
import valvalia.motionportrait.com.eyelash.Screen.CameraActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        app = new AppDriver();
        app.click(R.id.btnPhoto);
    }

    /**
     * Grants the permissions on the application's shadow, so the app finds them held when it
     * checks later.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void modelListShowsTheBundledModelsAndATapLoadsThatModel() throws Exception {
        // The model list is found by its type under the root view. Its first child holds the model
        // thumbnails, two of them.
        app.click(R.id.btnModel);
        ModelList list = AppDriver.find(app.view(R.id.main_activity_root), ModelList.class);
        assertEquals(View.VISIBLE, list.getVisibility());
        ViewGroup items = (ViewGroup) list.getChildAt(0);
        assertEquals(2, items.getChildCount());
        assertNotNull(((ImageView) items.getChildAt(1)).getDrawable());

        // Tapping the second model hides the list, moves the activated state to that item and
        // shows the progress bar until a frame has run.
        AppDriver.click(items.getChildAt(1));
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertTrue(items.getChildAt(1).isActivated());
        assertFalse(items.getChildAt(0).isActivated());
        assertEquals(View.VISIBLE, app.view(R.id.progressBar).getVisibility());
        app.frame();
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());
        // model2/face.bin holds these eye points.
        assertEquals(0.26f, DataMgr.instance().eyeFP.right[0].x, 1e-6);
        assertEquals(0.74f, DataMgr.instance().eyeFP.left[3].x, 1e-6);
    }

    /**
     * Grants read access, clicks the gallery button and checks that an ACTION_PICK intent was
     * started. It then inserts a bitmap of the given size into the media provider and returns its
     * URI as an OK result for that pick. The pick intent is returned to the caller.
     */
    private Intent pickPhoto(int width, int height) throws Exception {
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.click(R.id.btnGallery);
        Intent pick = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        String picked = MediaStore.Images.Media.insertImage(app.activity.getContentResolver(), photo, "photo", null);
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        return pick;
    }

    @Test
    public void aPickedGalleryPhotoIsScaledAndBecomesTheAvatar() throws Exception {
        // Model 2 is loaded first, which puts right[0].x at 0.26 in DataMgr, so the later change
        // can be seen.
        app.click(R.id.btnModel);
        AppDriver.click(((ViewGroup) AppDriver.find(app.view(R.id.main_activity_root), ModelList.class).getChildAt(0)).getChildAt(1));
        app.frame();
        app.click(R.id.btnPhoto);

        pickPhoto(3000, 1500);
        assertEquals(View.VISIBLE, app.view(R.id.progressBar).getVisibility());
        // The 3000 x 1500 photo is read as 2048 x 1024: both sides are scaled by the same factor,
        // which keeps the 2:1 ratio.
        Bitmap face = (Bitmap) AppDriver.field(app.renderer(), "faceBitmap");
        assertEquals(2048, face.getWidth());
        assertEquals(1024, face.getHeight());
        // The face load ends only after frames run, so frames are run until the progress bar
        // hides.
        AppDriver.until(() -> { app.frame(); return app.view(R.id.progressBar).getVisibility() == View.INVISIBLE; });
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());
        // The new avatar's eye points replace the model's.
        assertTrue(DataMgr.instance().eyeFP.right[0].x != 0.26f);
    }

    @Test
    public void aPhotoWithNoFaceToasts() throws Exception {
        // A blank 40 x 40 picture holds no face. The toast arrives later, so the test waits for
        // it, and the progress bar must be hidden again afterwards.
        pickPhoto(40, 40);
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.activity.getString(R.string.cant_find_face), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());
    }

    @Test
    public void cameraTakesSwitchesRetakesAndReturnsThePhotoAsTheAvatar() throws Exception {
        app.click(R.id.btnCamera);
        // Without the permissions it asks for them first; the camera starts once they are granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app.activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(app.activity).getLastRequestedPermission().requestedPermissions;
        grant(asked);
        // The permission result is delivered by hand with both entries granted. It makes the main
        // activity start CameraActivity, and that intent is kept in start so a result can be fed
        // back for it.
        app.activity.onRequestPermissionsResult(2, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent start = shadowOf(app.activity).getNextStartedActivity();
        // CameraActivity is built from that intent and the looper is idled, so its preview holds a
        // CameraInstance and camera 0 has been opened.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        AppDriver.idle();
        assertTrue(AppDriver.find(camera.findViewById(R.id.cameraPreview), CameraInstance.class) != null);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // Taking a picture shows it in imPostView and swaps the take button for the accept button.
        AppDriver.click(camera.findViewById(R.id.btnTakePicture));
        ImageView post = camera.findViewById(R.id.imPostView);
        Bitmap back = ((BitmapDrawable) post.getDrawable()).getBitmap();
        assertEquals(960, back.getWidth()); // 1280 x 960, turned 90 degrees
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnAcceptPhoto).getVisibility());
        assertEquals(View.INVISIBLE, camera.findViewById(R.id.btnTakePicture).getVisibility());

        // Retake hides the picture and brings back the take button. Switching then opens camera 1.
        AppDriver.click(camera.findViewById(R.id.btnRetake));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btnTakePicture).getVisibility());
        assertEquals(View.INVISIBLE, post.getVisibility());
        AppDriver.click(camera.findViewById(R.id.btnSwitchCamera));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        AppDriver.click(camera.findViewById(R.id.btnTakePicture));
        AppDriver.click(camera.findViewById(R.id.btnAcceptPhoto));

        // Accepting finishes the activity with RESULT_OK and puts the photo path in the
        // photoCaptured extra. The file sits in a folder named eyelash and is 960 wide, which is
        // checked by decoding its bounds only.
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(result.getStringExtra("photoCaptured"));
        assertEquals("eyelash", photo.getParentFile().getName());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), size);
        assertEquals(960, size.outWidth);

        // Feeding that result to the main activity sets a 960-wide faceBitmap and starts a face
        // load. Frames are run until the load ends.
        shadowOf(app.activity).receiveResult(start, Activity.RESULT_OK, result);
        assertEquals(960, ((Bitmap) AppDriver.field(app.renderer(), "faceBitmap")).getWidth());
        AppDriver.until(() -> { app.frame(); return app.view(R.id.progressBar).getVisibility() == View.INVISIBLE; });
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());

        // With storage unavailable (a file where the photo's folder goes), accepting cancels.
        CameraActivity again = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
        // The folder is renamed with an .old suffix so that createNewFile can put a plain file at
        // its path.
        photo.getParentFile().renameTo(new File(photo.getParentFile().getPath() + ".old"));
        assertTrue(photo.getParentFile().createNewFile());
        AppDriver.click(again.findViewById(R.id.btnTakePicture));
        AppDriver.click(again.findViewById(R.id.btnAcceptPhoto));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
