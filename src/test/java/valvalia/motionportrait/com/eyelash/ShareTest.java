/*
 * Tests of the share screen, reached from the favorites menu after some keeps. ShareFragment
 * combines the favorites into shareBitmap and saves it as a JPEG under Pictures/eyelash with a
 * toast. It also hands the image, as a media content URI, to a chooser or to an installed app.
 * start registers MediaProviderStandIn for the media authority and grants write access before the
 * app starts. One test blocks saving by putting plain files where the folders go.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.MediaProviderStandIn;
import valvalia.motionportrait.com.eyelash.Screen.ShareFragment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app = new AppDriver();
    }

    /**
     * Keeps the given number of favorites, opens favorites and presses share. It returns whatever
     * fragment is in the full-screen container, which is null when there are no favorites because
     * no screen opens then.
     */
    private ShareFragment share(int favorites) {
        for (int i = 0; i < favorites; i++) {
            app.click(R.id.btnKeep);
            app.frame();
        }
        app.click(R.id.btnFavorite);
        app.click(R.id.btnShare);
        return (ShareFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.fullScreenFragmentContainer);
    }

    @Test
    public void shareWithoutFavoritesOnlyToasts() {
        assertNull(share(0));
        assertEquals(app.activity.getString(R.string.prompt_no_favorite), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoritesAreComposedOneTwoStackedOrFourInAGrid() throws Exception {
        View surface = app.view(R.id.mpSurfaceView);
        // w and h are the surface's size. A single snapshot gives a share image w wide.
        int w = surface.getWidth(), h = surface.getHeight();
        ShareFragment one = share(1);
        assertEquals(w, one.shareBitmap.getWidth());
        // The info text is drawn on its bar near the bottom, over the snapshot's colour.
        Bitmap image = one.shareBitmap;
        // Compares a pixel 60 px above the bottom with the middle pixel. They differ only if
        // something is drawn over the snapshot near the bottom.
        assertTrue(image.getPixel(w / 2, h - 60) != image.getPixel(w / 2, h / 2));
        app.click(R.id.btnCloseShare);
        assertNull(app.activity.getSupportFragmentManager().findFragmentById(R.id.fullScreenFragmentContainer));

        // Reopening favorites and keeping one more gives two favorites, which stack to w x 2h. Two
        // more keeps make four, which are laid out in a 2w x 2h grid.
        app.click(R.id.btnFavorite);
        ShareFragment two = share(1);
        assertEquals(w, two.shareBitmap.getWidth());
        assertEquals(2 * h, two.shareBitmap.getHeight());
        app.click(R.id.btnCloseShare);

        app.click(R.id.btnFavorite);
        ShareFragment four = share(2);
        assertEquals(2 * w, four.shareBitmap.getWidth());
        assertEquals(2 * h, four.shareBitmap.getHeight());
        app.savePng("share.png");
    }

    @Test
    public void saveWritesAJpegUnderPicturesAndToasts() throws Exception {
        share(1);
        app.click(R.id.btnSave);
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eyelash").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());
    }

    @Test
    public void closingTheShareScreenWhileSavingStillEndsTheProgressAndToasts() {
        // The executor is replaced by a list, so the save task does not run until the test runs
        // it, after the screen has closed.
        List<Runnable> saving = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(saving::add);
        share(1);
        app.click(R.id.btnSave);
        app.click(R.id.btnCloseShare);
        saving.get(0).run(); // the save ends after the screen has closed
        // Idling delivers the task's result on the main thread. The result must still toast and
        // hide the progress bar with the fragment gone.
        AppDriver.idle();
        assertEquals(app.activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());
    }

    @Test
    public void withStorageUnavailableSaveEmailAndOtherToastThatTheImageCantBeSaved() throws Exception {
        share(1);
        // A file stands where the pictures folder and the media store keep their images.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes Pictures exist so a file can be created inside it. A second file takes the
        // name media in the app's files directory.
        pictures.mkdirs();
        assertTrue(new File(pictures, "eyelash").createNewFile());
        assertTrue(new File(app.activity.getFilesDir(), "media").createNewFile());
        String cantSave = app.activity.getString(R.string.can_not_save);

        // Save, email and other each end in the can_not_save toast, and no activity is started.
        // ShadowToast.reset clears the last toast between steps, so each check sees only its own
        // toast.
        app.click(R.id.btnSave);
        AppDriver.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(cantSave, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, app.view(R.id.progressBar).getVisibility());

        ShadowToast.reset();
        app.click(R.id.btnEmail);
        assertEquals(cantSave, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        app.click(R.id.btnSocialShare);
        app.click(R.id.btnOther);
        assertEquals(cantSave, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void emailAndOtherOpenAChooserCarryingTheImage() {
        share(1);
        app.click(R.id.btnEmail);
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://media/"));

        app.click(R.id.btnSocialShare);
        // Social share shows snsBaseMenu, and its other button opens a chooser as well.
        assertEquals(View.VISIBLE, app.view(R.id.snsBaseMenu).getVisibility());
        app.click(R.id.btnOther);
        chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void snsButtonsOpenTheInstalledAppOrToastItsError() throws Exception {
        // Only the component registered here handles image SEND in the DEFAULT category. So
        // btnFacebook finds no app and toasts facebook_error, while btnTwitter starts an intent
        // aimed at this component with the image in EXTRA_STREAM.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        share(1);
        app.click(R.id.btnSocialShare);

        app.click(R.id.btnFacebook);
        assertEquals(app.activity.getString(R.string.facebook_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.click(R.id.btnTwitter);
        Intent sent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(twitter, sent.getComponent());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}
