/*
 * Starts a new app through AppDriver before each test, then calls the DataMgr instance directly.
 * One test checks that edits touch only the working copy and that removal spares built-in designs.
 * The other checks that favorites are independent copies capped at four.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The design and favourite rules the menus rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataMgrTest {
    private DataMgr data;

    @Before
    public void start() throws Exception {
        new AppDriver();
        data = DataMgr.instance();
    }

    @Test
    public void editsChangeTheWorkingCopyOnlyAndBuiltInDesignsCannotBeRemoved() {
        data.setEyelashParamNumber(0, 50);
        data.setAngle(false, 3);
        data.changeCurEyelash(true);
        data.changeCurEyelash(false);
        // Leaving and coming back reselects Natural from the list, so 15 and 0 return.
        assertEquals(15, data.getEyelashParamNumber(0));
        assertEquals(0, data.getAngle(false));

        // A built-in name and an unknown name are both ignored.
        data.removeCustomEyelashWithName("Natural");
        data.removeCustomEyelashWithName("Nothing");
        assertFalse(data.isValidEyelashName("Natural"));
        assertTrue(data.isValidEyelashName("natural"));
        // With only built-in designs listed, stepping back from 0 wraps to index 2.
        data.changeCurEyelash(false);
        assertEquals(Eyelash.eyeLashDesign.NUM_DESIGN_EYELASH.getValue() - 1, data.getCurEyelashIndex());
    }

    @Test
    public void favoritesAreCopiesAndAtMostFour() {
        data.favoriteCurrentEyeLash();
        data.setEyelashParamLength(1, 20);
        // The favorite keeps Natural's 9 after the current copy was set to 20.
        assertEquals(9, data.getFavoriteEyelashParam(0).param[1].length);
        data.setFavoriteEyelashCurrent(0);
        data.setEyelashParamCurl(1, 3);
        // Editing the copy made from the favorite leaves the favorite's curl at 0.
        assertEquals(0, data.getFavoriteEyelashParam(0).param[1].curl);

        // One favorite is held, so three of the five calls are added and the last two are ignored.
        for (int i = 0; i < 5; i++) data.favoriteCurrentEyeLash();
        data.removeFavoriteEyelash(3);
        data.removeFavoriteEyelash(2);
        data.removeFavoriteEyelash(1);
        data.removeFavoriteEyelash(0);
        // With all four removed, the new favorite copies the current eyelash, whose area 1 curl is
        // 3.
        data.favoriteCurrentEyeLash();
        assertEquals(3, data.getFavoriteEyelashParam(0).param[1].curl);
    }
}
