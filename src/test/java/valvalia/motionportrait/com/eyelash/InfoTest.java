/*
 * Tests of the info screen, which btnInfo opens in the full-screen fragment container. The
 * screen's image fits the width of its view. Its two buttons start a mailto SENDTO activity and an
 * http VIEW activity. The image is released when the activity stops and shown again after a
 * restart.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvalia.motionportrait.com.eyelash.Screen.InfoFragment;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    @Test
    public void infoShowsTheImageFittedAndOpensMailAndTheWeb() throws Exception {
        AppDriver app = new AppDriver();
        app.click(R.id.btnInfo);
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(R.id.fullScreenFragmentContainer) instanceof InfoFragment);
        ImageView info = app.view(R.id.imInfo);
        // The drawable's intrinsic width must not exceed the width of the view.
        assertTrue(info.getDrawable().getIntrinsicWidth() <= info.getWidth());

        app.click(R.id.btnContactUs); // no mail app yet
        // No activity can handle the mail intent yet, so nothing is started.
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        // A component is registered with a mailto SENDTO filter in the DEFAULT category. With it
        // in place, the same click resolves and starts the intent.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(mail, filter);
        app.click(R.id.btnContactUs);
        Intent sent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());

        app.click(R.id.btnOurweb);
        Intent web = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getData().getScheme().startsWith("http"));
    }

    @Test
    public void afterTheAppStopsTheInfoViewHoldsNoRecycledImageAndShowsItAgainOnRestart() throws Exception {
        AppDriver app = new AppDriver();
        app.click(R.id.btnInfo);
        ImageView info = app.view(R.id.imInfo);
        // Pausing and stopping the activity leads to the image being released. The draw below
        // fails the test if the view still holds that bitmap.
        app.controller.pause().stop();
        // Drawing a recycled bitmap throws.
        info.draw(new Canvas(Bitmap.createBitmap(info.getWidth(), info.getHeight(), Bitmap.Config.ARGB_8888)));
        // After restart and resume, idling the main looper lets the image be set again, so the
        // view has a drawable once more.
        app.controller.restart().resume();
        AppDriver.idle();
        assertNotNull(info.getDrawable());
    }
}
