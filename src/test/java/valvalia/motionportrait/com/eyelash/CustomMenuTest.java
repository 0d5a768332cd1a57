/*
 * Opens the custom menu on a newly started app before each test. It checks that every parameter
 * button cycles through its values, wraps round and keeps the lash totals current. It then walks
 * the save dialog through a blank name, a used name and a good name, and checks that the saved
 * design survives a restart.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import valvalia.motionportrait.com.eyelash.Views.ParamLineView;

@RunWith(RobolectricTestRunner.class)
public class CustomMenuTest {
    private AppDriver app;

    @Before
    public void openCustomMenu() throws Exception {
        app = new AppDriver();
        app.click(R.id.btnCustom);
    }

    /**
     * The row is a ParamLineView found by id; area picks that row's button.
     */
    private Button area(int row, int area) {
        return ((ParamLineView) app.view(row)).paramBtns.get(area);
    }

    private String clickTimes(int row, int area, int times) {
        // AppDriver.click idles the looper after each press, so the label is current on return.
        for (int i = 0; i < times; i++) AppDriver.click(area(row, area));
        return area(row, area).getText().toString();
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void rowsCycleTheirValuesAndTotalsFollow() {
        assertEquals("15", area(R.id.param_number, 0).getText().toString());
        // Natural's number in area 0 goes from 15 to 20; upper 20 + 20 + 15 = 55, lower 5 + 5 + 5
        // = 15, total 70.
        assertEquals("20", clickTimes(R.id.param_number, 0, 1));
        assertEquals("55 lashes", text(R.id.lbUpperNum));
        assertEquals("70 lashes", text(R.id.lbTotalNum));
        // Six more steps of 5 take 20 to 50, and the next step wraps to 0.
        assertEquals("50", clickTimes(R.id.param_number, 0, 6));
        assertEquals("0", clickTimes(R.id.param_number, 0, 1));
        // The lower total is unchanged, since only area 0 was edited.
        assertEquals("15 lashes", text(R.id.lbLowerNum));

        assertEquals("5", area(R.id.param_length, 3).getText().toString());
        // Fifteen steps of 1 take area 3 from 5 to 20, and the next step wraps back to 5.
        assertEquals("20", clickTimes(R.id.param_length, 3, 15));
        assertEquals("5", clickTimes(R.id.param_length, 3, 1));

        assertEquals("J", area(R.id.param_curl, 5).getText().toString());
        // Three clicks go J, C, CC, D, and a fourth wraps to J.
        assertEquals("D", clickTimes(R.id.param_curl, 5, 3));
        assertEquals("J", clickTimes(R.id.param_curl, 5, 1));

        assertEquals("0.10", area(R.id.param_volume, 2).getText().toString());
        assertEquals("0.20", clickTimes(R.id.param_volume, 2, 2));
        assertEquals("0.10", clickTimes(R.id.param_volume, 2, 1));
        // The label "0.10" matches the stored value 0.
        assertEquals(0, DataMgr.instance().getEyelashParamVolume(2));
    }

    private AlertDialog nameDialog(String name) {
        app.click(R.id.btnSave);
        AlertDialog dialog = AppDriver.dialog();
        AppDriver.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        return dialog;
    }

    @Test
    public void saveAsksAgainOnEmptyWarnsOnUsedNameAndListsTheSavedDesign() throws Exception {
        // A name of spaces only brings up a new name dialog.
        AlertDialog ask = nameDialog("  ");
        AppDriver.press(ask, DialogInterface.BUTTON_POSITIVE);
        AlertDialog askedAgain = AppDriver.dialog();
        assertTrue(askedAgain != ask && askedAgain.isShowing());
        AppDriver.find(askedAgain.getWindow().getDecorView(), EditText.class).setText("Cute");
        AppDriver.press(askedAgain, DialogInterface.BUTTON_POSITIVE);
        // "Cute" is a built-in name, so a notice with no text field appears; pressing it brings up
        // the third name dialog.
        AlertDialog notice = AppDriver.dialog();
        assertEquals(null, AppDriver.find(notice.getWindow().getDecorView(), EditText.class));
        AppDriver.press(notice, DialogInterface.BUTTON_POSITIVE);
        AlertDialog third = AppDriver.dialog();
        AppDriver.find(third.getWindow().getDecorView(), EditText.class).setText(" Long lashes ");
        // Edited while the dialog is open: Natural's length 8 becomes 9 before the save.
        AppDriver.click(area(R.id.param_length, 0));
        AppDriver.press(third, DialogInterface.BUTTON_POSITIVE);
        // A good name opens no further dialog.
        assertEquals(third, ShadowDialog.getLatestDialog());
        // The spaces around the name are trimmed before it is stored.
        assertEquals("Long lashes", DataMgr.instance().getCurEyelashName());

        app.click(R.id.btnDesign);
        // Stepping left from design 0 wraps to the last one, which is the design just saved.
        app.click(R.id.stp_left_btn);
        assertEquals("Long lashes", text(R.id.stp_curr_value));

        // A new start reads the saved design back.
        AppDriver restarted = new AppDriver();
        restarted.click(R.id.stp_left_btn);
        assertEquals("Long lashes", DataMgr.instance().getCurEyelashName());
        // 9 is Natural's 8 plus the one click made before saving.
        assertEquals(9, DataMgr.instance().getEyelashParamLength(0));
    }
}
