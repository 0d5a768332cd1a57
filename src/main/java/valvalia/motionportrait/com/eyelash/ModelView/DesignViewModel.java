/*
 * Publishes a LiveData snapshot of the current eyelash design, copied field by field from the
 * DataMgr singleton. The first getDesignData call creates the holder and fills it after resetting
 * DataMgr's design data; updateData refreshes it later.
 */
package valvalia.motionportrait.com.eyelash.ModelView;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.util.Log;

import valvalia.motionportrait.com.eyelash.DataMgr;

public class DesignViewModel extends ViewModel {
    private static final String TAG = "DesignViewModel";

    public static class DesignData{
        public String curEyelashName;
        public int upperNum;
        public int lowerNum;
        public int upperAngle;
        public int lowerAngle;
        public  int currDesign;
    }

    private MutableLiveData<DesignData> designData;

    public MutableLiveData<DesignData> getDesignData() {
        if(designData == null){
            Log.i(TAG, "New Design Data");
            designData = new MutableLiveData<>();
            updateData(true);
        }
        return designData;
    }

    public void updateData(boolean resetCurrent) {
        if(resetCurrent) {
            DataMgr.instance().initDesignData();
        }

        // The local shadows the field, and a fresh object is built on each call, so every update
        // publishes a distinct value.
        DesignData designData = new DesignData();
        designData.curEyelashName = DataMgr.instance().getCurEyelashName();
        // true selects the upper values and false the lower, for both count and angle.
        designData.upperNum = DataMgr.instance().getNumberOfCurrentEyelash(true);
        designData.lowerNum = DataMgr.instance().getNumberOfCurrentEyelash(false);
        designData.upperAngle = DataMgr.instance().getAngle(true);
        designData.lowerAngle = DataMgr.instance().getAngle(false);
        designData.currDesign = DataMgr.instance().getCurEyelashIndex();

        Log.i(TAG, "updateData: " + designData.curEyelashName);
        // When reached from getDesignData the field is already set, so this call does not recurse;
        // setValue must run on the main thread.
        getDesignData().setValue(designData);
    }

}
