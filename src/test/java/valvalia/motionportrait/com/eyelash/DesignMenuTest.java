/*
 * Robolectric tests of the design submenu, which is open at launch. They read the stepper label,
 * the lash-count labels and the angle labels by view id. They click the stepper, angle and delete
 * buttons through AppDriver and check DataMgr where a value isn't on screen. Each test builds a
 * fresh AppDriver, so each one starts on Natural.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesignMenuTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
    }

    /**
     * Finds the id in the view of whichever submenu fragment is current when it is called. It
     * casts the result, so the id must name a TextView in that fragment.
     */
    private String text(int id) {
        return ((TextView) app.submenu().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void stepperShowsEachDesignAndWrapsBothWays() {
        assertEquals("Natural", text(R.id.stp_curr_value));
        assertEquals("50 lashes", text(R.id.lbUpperNum));
        assertEquals("15 lashes", text(R.id.lbLowerNum));
        assertEquals("65 lashes", text(R.id.lbTotalNum));
        app.click(R.id.stp_right_btn);
        assertEquals("Cute", text(R.id.stp_curr_value));
        assertEquals("+1", text(R.id.lbUpperAngle));
        app.click(R.id.stp_right_btn);
        assertEquals("Gorgeous", text(R.id.stp_curr_value));
        assertEquals("-1", text(R.id.lbLowerAngle));
        app.click(R.id.stp_right_btn);
        assertEquals("Natural", text(R.id.stp_curr_value));
        app.click(R.id.stp_left_btn);
        assertEquals("Gorgeous", text(R.id.stp_curr_value));
    }

    @Test
    public void angleButtonsCycleFromMinusThreeToPlusThree() {
        app.click(R.id.stp_left_btn); // Gorgeous: upper +2, lower -1
        // From +2, one click reaches the top of the range, +3. The next click wraps to the bottom,
        // -3, and DataMgr holds the same value for the upper angle.
        app.click(R.id.btnUpperAngle);
        assertEquals("+3", text(R.id.lbUpperAngle));
        app.click(R.id.btnUpperAngle);
        assertEquals("-3", text(R.id.lbUpperAngle));
        assertEquals(-3, DataMgr.instance().getAngle(true));
        // The lower angle moves one step, from -1 to 0, while the upper one stays at -3, so each
        // button acts only on its own angle.
        app.click(R.id.btnLowerAngle);
        assertEquals("0", text(R.id.lbLowerAngle));
        assertEquals("-3", text(R.id.lbUpperAngle));
    }

    @Test
    public void deleteShowsForCustomDesignsOnlyAndRemovesAfterConfirming() {
        // Natural is a built-in design, so its delete button starts hidden.
        assertEquals(View.INVISIBLE, app.view(R.id.btnDeleteDesign).getVisibility());
        DataMgr.instance().saveCurrentEyelashWithName("Mine");
        app.click(R.id.btnDesign); // closed and opened again: the list is reloaded
        app.click(R.id.btnDesign);
        app.click(R.id.stp_left_btn); // Natural -> the last design, the custom one
        View delete = app.view(R.id.btnDeleteDesign);
        assertEquals("Mine", text(R.id.stp_curr_value));
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Cancelling the confirm dialog keeps the custom design selected.
        app.click(delete);
        AppDriver.press(AppDriver.dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Mine", text(R.id.stp_curr_value));

        app.click(delete);
        // Confirming removes the design and the stepper falls back to Natural. Stepping left from
        // there no longer reaches the custom name.
        AppDriver.press(AppDriver.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Natural", text(R.id.stp_curr_value));
        app.click(R.id.stp_left_btn);
        assertNotEquals("Mine", text(R.id.stp_curr_value));
    }
}
