/*
 * Checks the state just after launch. The first model's face.bin exists under Utils.sAppDataPath,
 * the design submenu is shown with its button activated and the display button visible. A PNG of
 * the screen is then saved through AppDriver.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvalia.motionportrait.com.eyelash.Screen.DesignMenuFragment;
import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsMainWithModelsCopiedAndDesignMenuOpen() throws Exception {
        AppDriver app = new AppDriver();
        assertTrue(new File(Utils.sAppDataPath, "face/model1/face.bin").exists());
        assertTrue(app.submenu() instanceof DesignMenuFragment);
        assertTrue(app.view(R.id.btnDesign).isActivated());
        assertEquals(View.VISIBLE, app.view(R.id.btnDisplay).getVisibility());
        app.savePng("launch.png");
    }
}
