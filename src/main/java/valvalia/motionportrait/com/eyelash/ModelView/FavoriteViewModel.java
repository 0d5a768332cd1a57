/*
 * Keeps up to four snapshot bitmaps in a LiveData list that starts empty on first access. Adds and
 * removes change that same list in place, then republish it with setValue so observers are
 * notified.
 */
package valvalia.motionportrait.com.eyelash.ModelView;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ViewModel {
    private static final String TAG = "FavoriteViewModel";
    public MutableLiveData<List<Bitmap>> favoriteData;

    public MutableLiveData<List<Bitmap>> getFavoriteData() {
        if(favoriteData == null) {
            favoriteData = new MutableLiveData<>();
            initData();
        }
        return favoriteData;
    }

    public void initData() {
        final int MAX_FAVORITE = 4;
        // 4 is only the starting capacity; the cap comes from the size check in
        // addFavoriteSnapshot.
        List<Bitmap> snapshotList = new ArrayList<>(MAX_FAVORITE);
        favoriteData.setValue(snapshotList);
    }

    public int getNumFavorite() {
        int numFavorite = getFavoriteData().getValue().size();
        Log.i(TAG, "Favorite Count " + numFavorite);
        return numFavorite;
    }

    public boolean addFavoriteSnapShot(Bitmap bmp) {
        List<Bitmap> snapshots = getFavoriteData().getValue();

        // With four already stored, a fifth add is refused and false is returned.
        if(snapshots.size() < 4) {
            snapshots.add(bmp);
            getFavoriteData().setValue(snapshots);
            return true;
        }
        return false;
    }

    public void removeFavoriteSnapshot(int idx) {
        List<Bitmap> snapshots = getFavoriteData().getValue();
        Bitmap bmp = null;
        // An index at or past the size removes nothing but still republishes.
        if(idx < snapshots.size())
            bmp = snapshots.remove(idx);

        // The removed bitmap is recycled, so nothing may draw it afterwards.
        if(bmp != null)
            bmp.recycle();
        getFavoriteData().setValue(snapshots);
    }
}
