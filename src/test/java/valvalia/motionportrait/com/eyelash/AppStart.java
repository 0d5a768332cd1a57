package valvalia.motionportrait.com.eyelash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): not a test; run it with mvn -q test -Dtest=AppStart. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.savePng("app-start.png");
        System.out.println("Screen: " + app.activity.getClass().getSimpleName() + ", submenu: "
                + (app.submenu() == null ? "none" : app.submenu().getClass().getSimpleName())
                + "; window saved as target/app-start.png");
    }
}
