/*
 * Tests of favorites. The keep button snapshots the render surface into FavoriteViewModel's bitmap
 * list and stores the current design in DataMgr. The favorites menu's RecyclerView lets a slot be
 * worn or removed, and the display button turns the eyelashes off and on. The list is fetched once
 * in start, and later asserts expect that same list object to reflect the keeps and removals the
 * app makes afterwards.
 */
package valvalia.motionportrait.com.eyelash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import valvalia.motionportrait.com.eyelash.ModelView.FavoriteViewModel;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private AppDriver app;
    private List<Bitmap> snapshots;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        snapshots = ViewModelProviders.of(app.activity).get(FavoriteViewModel.class).getFavoriteData().getValue();
    }

    /**
     * Clicks keep and then runs one frame. The tests read the snapshot list only after both steps.
     */
    private void keep() {
        app.click(R.id.btnKeep);
        app.frame();
    }

    @Test
    public void keepCropsTheSurfaceIntoAFavoriteAndRefusesTheFifth() {
        View surface = app.view(R.id.mpSurfaceView);
        keep();
        assertEquals(1, snapshots.size());
        Bitmap snapshot = snapshots.get(0);
        // The favorite has the full width and height of the surface view.
        assertEquals(surface.getWidth(), snapshot.getWidth());
        assertEquals(surface.getHeight(), snapshot.getHeight());
        // glReadPixels gives R, G, B, A bytes; the crop turns them into an ARGB pixel.
        assertEquals(Color.rgb(0xF1, 0xC2, 0x7D), snapshot.getPixel(3, snapshot.getHeight() - 1));
        // The design current at the time of the keep, Natural, is stored with favorite 0.
        assertEquals("Natural", DataMgr.instance().getFavoriteEyelashParam(0).name);

        // Four more keeps are tried, but the list stops at four and the up_tp_4 toast shows, so
        // the fifth favorite is refused.
        for (int i = 0; i < 4; i++) keep();
        assertEquals(4, snapshots.size());
        assertEquals(app.activity.getString(R.string.up_tp_4), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns a child of the row at the given adapter position. findViewHolderForAdapterPosition
     * gives null for a row that isn't laid out, so the list must already be laid out.
     */
    private View slot(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void aWornFavoriteBecomesCurrentAndHighlightedAndARemovedOneIsGone() {
        // Favorite 0 is Natural. Favorite 1 is Cute after one upper-angle click, so its upper
        // angle goes from +1 to 2. The design then moves on to Gorgeous, so wearing a favorite has
        // something to change.
        keep();
        app.click(R.id.stp_right_btn);
        app.click(R.id.btnUpperAngle);
        keep();
        app.click(R.id.stp_right_btn);
        assertEquals("Gorgeous", DataMgr.instance().getCurEyelashName());

        app.click(R.id.btnFavorite);
        RecyclerView list = app.view(R.id.favorite_rc);
        AppDriver.click(slot(list, 1, R.id.favorite_imgBtn));
        assertEquals("Cute", DataMgr.instance().getCurEyelashName());
        assertEquals(2, DataMgr.instance().getAngle(true));
        // Only the slot being worn shows its highlight foreground.
        assertEquals(View.VISIBLE, slot(list, 1, R.id.favorite_fg).getVisibility());
        assertEquals(View.INVISIBLE, slot(list, 0, R.id.favorite_fg).getVisibility());

        // Removing slot 0 shifts Cute down to index 0, both in the bitmap list and in DataMgr. The
        // highlight does not follow it to the new position.
        AppDriver.click(slot(list, 0, R.id.remove_favorite_btn));
        assertEquals(1, snapshots.size());
        assertEquals("Cute", DataMgr.instance().getFavoriteEyelashParam(0).name);
        assertEquals(View.INVISIBLE, slot(list, 0, R.id.favorite_fg).getVisibility());
        // An empty slot does nothing when tapped.
        AppDriver.click(slot(list, 1, R.id.remove_favorite_btn));
        assertEquals(1, snapshots.size());
    }

    @Test
    public void displayButtonHidesAndShowsTheEyelashesWithTheDesignAndCustomMenusOnly() {
        // The display button turns eyelash drawing off and on, and it stays activated while the
        // lashes are off. It is visible with the custom menu and GONE with the favorite and photo
        // menus.
        View display = app.view(R.id.btnDisplay);
        app.click(display);
        assertFalse(DataMgr.instance().isEyelashOn());
        assertTrue(display.isActivated());
        app.click(display);
        assertTrue(DataMgr.instance().isEyelashOn());

        app.click(R.id.btnCustom);
        assertEquals(View.VISIBLE, display.getVisibility());
        app.click(R.id.btnFavorite);
        assertEquals(View.GONE, display.getVisibility());
        app.click(R.id.btnPhoto);
        assertEquals(View.GONE, display.getVisibility());
    }
}
