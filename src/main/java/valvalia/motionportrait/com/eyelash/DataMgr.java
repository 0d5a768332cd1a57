/*
 * Keeps the app's eyelash state in one lazily created instance and mirrors every change into the
 * native engine. The designs list holds the built-in designs first, at indexes 0 to
 * NUM_DESIGN_EYELASH - 1, and the custom designs after them. Selecting a design copies it into
 * curEyelash, so the setters edit only that copy, and each setter pushes the whole copy through
 * sendCurrentEyelash. Saving appends the copy as a new design and rewrites the custom-design file.
 * Favorites are separate copies. Eye feature points are pulled from the engine as a whole by
 * getEyeFeaturePoint and pushed back one point at a time by updateEyeFP.
 */
package valvalia.motionportrait.com.eyelash;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import valvalia.motionportrait.com.eyelash.mpUtils.MpType;
import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

/**
 * Holds the app's data: the design list (built-in designs, then custom ones kept in a file under
 * Utils.sAppDataPath), the current eyelash (a working copy of the selected design, sent to the
 * engine on each change), the favorites and the eye feature points read from the engine.
 */
public class DataMgr {
    private static final String TAG = "DataMgr";
    private static final String CUSTOM_DESIGN_FILE = "custom_eyelash.txt";
    /**
     * A favorite asked for beyond this count is ignored without any error.
     */
    private static final int MAX_FAVORITE = 4;

    static {
        // Runs when the class loads, before any native method can be called; if the library is
        // missing, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public enum editMode {EDIT_NONE, EDIT_RIGHT, EDIT_LEFT}

    private static DataMgr sInstance;

    public editMode editing = editMode.EDIT_NONE;
    /**
     * Its point arrays are written in place by getEyeFeaturePoint and updateEyeFP.
     */
    public MpType.FeaturePointEye eyeFP = new MpType.FeaturePointEye();

    /**
     * A cache of the last value sent; isEyelashOn reads this, not the engine.
     */
    private boolean eyelashOn = true;
    private List<Eyelash> designs = new ArrayList<>();
    /**
     * Index of the last selected design; setFavoriteEyelashCurrent replaces curEyelash without
     * changing it.
     */
    private int curDesign;
    private Eyelash curEyelash;
    private List<Eyelash> favorites = new ArrayList<>();

    /**
     * The first call runs the constructor, which already sends the first design to the engine.
     */
    public static DataMgr instance() {
        if (sInstance == null) {
            sInstance = new DataMgr();
        }
        return sInstance;
    }

    private DataMgr() {
        initDesignData();
    }

    /**** eye feature points and viewport, read from the engine ***************/

    public void getEyeFeaturePoint() {
        // The engine fills x, y pairs: point i sits at [2i] and [2i + 1], so point 2 is read from
        // 4 and 5.
        float right[] = new float[MpType.NUM_FP_EYE * 2];
        float left[] = new float[MpType.NUM_FP_EYE * 2];
        nativeGetEyeFeaturePoint(right, left);
        for (int i = 0; i < MpType.NUM_FP_EYE; i++) {
            eyeFP.right[i].set(right[i * 2], right[i * 2 + 1]);
            eyeFP.left[i].set(left[i * 2], left[i * 2 + 1]);
        }
    }

    public void getViewport(MpType.MpRect viewport) {
        float xywh[] = new float[4];
        // The engine fills the array in the order x, y, w, h.
        nativeGetViewport(xywh);
        viewport.x = xywh[0];
        viewport.y = xywh[1];
        viewport.w = xywh[2];
        viewport.h = xywh[3];
    }

    /**
     * Updates the cache and the engine together; a tag out of range throws before the native call
     * is made.
     */
    public void updateEyeFP(boolean left, int tag, float x, float y) {
        (left ? eyeFP.left : eyeFP.right)[tag].set(x, y);
        nativeSetEyeFeaturePoint(left, tag, x, y);
    }

    public void eyelashOn(boolean on) {
        eyelashOn = on;
        nativeSetEyelashOn(on);
    }

    public boolean isEyelashOn() {
        return eyelashOn;
    }

    /**** designs ***************/

    /**
     * Reloads the built-in and the saved custom designs and selects the first one.
     */
    public void initDesignData() {
        // Clearing first lets a repeated call reload the list instead of appending duplicates.
        designs.clear();
        // Only indexes below 3 are passed, so NUM_DESIGN_EYELASH itself never reaches
        // builtInDesign.
        for (int i = 0; i < Eyelash.eyeLashDesign.NUM_DESIGN_EYELASH.getValue(); i++) {
            designs.add(Eyelash.builtInDesign(Eyelash.eyeLashDesign.values()[i]));
        }
        loadCustomDesigns();
        // Also replaces any edited copy with the first built-in design and sends that design to
        // the engine.
        selectDesign(0);
    }

    public String getCurEyelashName() {
        return curEyelash.name;
    }

    public int getCurEyelashIndex() {
        return curDesign;
    }

    /**
     * Steps to the next or previous design, wrapping at both ends.
     */
    public void changeCurEyelash(boolean next) {
        int num = designs.size();
        // Stepping back adds num - 1 so the modulo never sees a negative number: with 3 designs,
        // index 0 goes to (0 + 2) % 3 = 2.
        selectDesign((curDesign + (next ? 1 : num - 1)) % num);
    }

    public int getNumberOfCurrentEyelash(boolean upper) {
        int sum = 0;
        // Upper areas are 0 to 2 and lower areas 3 to 5; for Natural the upper sum is 15 + 20 + 15
        // = 50.
        for (int i = upper ? 0 : 3; i < (upper ? 3 : 6); i++) {
            sum += curEyelash.param[i].number;
        }
        return sum;
    }

    public int getAngle(boolean upper) {
        return upper ? curEyelash.upperAngle : curEyelash.lowerAngle;
    }

    public void setAngle(boolean upper, int angle) {
        if (upper) curEyelash.upperAngle = angle;
        else curEyelash.lowerAngle = angle;
        sendCurrentEyelash();
    }

    public int getEyelashParamNumber(int area) {
        return curEyelash.param[area].number;
    }

    public void setEyelashParamNumber(int area, int number) {
        curEyelash.param[area].number = number;
        sendCurrentEyelash();
    }

    public int getEyelashParamLength(int area) {
        return curEyelash.param[area].length;
    }

    public void setEyelashParamLength(int area, int length) {
        curEyelash.param[area].length = length;
        sendCurrentEyelash();
    }

    public int getEyelashParamCurl(int area) {
        return curEyelash.param[area].curl;
    }

    public void setEyelashParamCurl(int area, int curl) {
        curEyelash.param[area].curl = curl;
        sendCurrentEyelash();
    }

    public int getEyelashParamVolume(int area) {
        return curEyelash.param[area].volume;
    }

    public void setEyelashParamVolume(int area, int volume) {
        curEyelash.param[area].volume = volume;
        sendCurrentEyelash();
    }

    /**
     * False when a design already has this name.
     */
    public boolean isValidEyelashName(String name) {
        // String.equals is case-sensitive, so "natural" counts as free while "Natural" is taken.
        return findDesign(name) < 0;
    }

    /**
     * Adds the current eyelash as a custom design, keeps it in the file and selects it.
     */
    public void saveCurrentEyelashWithName(String name) {
        // Stores a copy, so later edits leave the saved design as it was; this method does not
        // check whether the name is already used.
        designs.add(new Eyelash(curEyelash, name));
        saveCustomDesigns();
        selectDesign(designs.size() - 1);
    }

    /**
     * Only custom designs are removed; a built-in name changes nothing.
     */
    public void removeCustomEyelashWithName(String name) {
        int index = findDesign(name);
        // findDesign gives -1 for an unknown name, which is also below the built-in count, so
        // unknown names change nothing.
        if (index < Eyelash.eyeLashDesign.NUM_DESIGN_EYELASH.getValue()) return;
        designs.remove(index);
        saveCustomDesigns();
    }

    /**** favorites ***************/

    public void favoriteCurrentEyeLash() {
        if (favorites.size() < MAX_FAVORITE) {
            // A copy, so later edits to the current eyelash do not reach the favorite.
            favorites.add(new Eyelash(curEyelash, curEyelash.name));
        }
    }

    public Eyelash getFavoriteEyelashParam(int index) {
        // An index out of range throws IndexOutOfBoundsException.
        return favorites.get(index);
    }

    public void setFavoriteEyelashCurrent(int index) {
        Eyelash favorite = favorites.get(index);
        // The working copy becomes a copy of the favorite, so editing it leaves the favorite
        // unchanged.
        curEyelash = new Eyelash(favorite, favorite.name);
        sendCurrentEyelash();
    }

    public void removeFavoriteEyelash(int index) {
        favorites.remove(index);
    }

    /**** helpers ***************/

    private void selectDesign(int index) {
        // Each selection throws away any unsaved edits to the previous working copy.
        curDesign = index;
        Eyelash design = designs.get(index);
        curEyelash = new Eyelash(design, design.name);
        sendCurrentEyelash();
    }

    private int findDesign(String name) {
        for (int i = 0; i < designs.size(); i++) {
            if (designs.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    // Six areas of curl, volume, length and number.
    private void sendCurrentEyelash() {
        // Area i takes slots 4i to 4i + 3 in the order curl, volume, length, number; area 1 fills
        // 4 to 7.
        int areas[] = new int[24];
        for (int i = 0; i < 6; i++) {
            eyeLashArea area = curEyelash.param[i];
            areas[i * 4] = area.curl;
            areas[i * 4 + 1] = area.volume;
            areas[i * 4 + 2] = area.length;
            areas[i * 4 + 3] = area.number;
        }
        nativeSetEyelash(areas, curEyelash.upperAngle, curEyelash.lowerAngle);
    }

    private File customDesignFile() {
        return new File(Utils.sAppDataPath, CUSTOM_DESIGN_FILE);
    }

    // One design a line: the two angles, curl, volume, length and number of each area, then the
    // name, which may hold spaces.
    private void loadCustomDesigns() {
        File file = customDesignFile();
        if (!file.exists()) return;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // With a limit of 27, everything after the 26th space stays in v[26], so a name
                // such as "Long lashes" stays whole; a short line or a non-number throws out of
                // this method, since only IOException is caught.
                String v[] = line.split(" ", 27);
                eyeLashArea areas[] = new eyeLashArea[6];
                for (int i = 0; i < 6; i++) {
                    areas[i] = new eyeLashArea();
                    areas[i].curl = Integer.parseInt(v[2 + i * 4]);
                    areas[i].volume = Integer.parseInt(v[3 + i * 4]);
                    areas[i].length = Integer.parseInt(v[4 + i * 4]);
                    areas[i].number = Integer.parseInt(v[5 + i * 4]);
                }
                // v[0] is the upper angle and v[1] the lower angle.
                designs.add(new Eyelash(v[26], Integer.parseInt(v[0]), Integer.parseInt(v[1]), areas));
            }
        } catch (IOException e) {
            Log.e(TAG, "loadCustomDesigns: ", e);
        }
    }

    private void saveCustomDesigns() {
        // FileWriter truncates the file, so each save rewrites every custom design, starting after
        // the built-in ones.
        try (FileWriter writer = new FileWriter(customDesignFile())) {
            for (int d = Eyelash.eyeLashDesign.NUM_DESIGN_EYELASH.getValue(); d < designs.size(); d++) {
                Eyelash design = designs.get(d);
                StringBuilder line = new StringBuilder(design.upperAngle + " " + design.lowerAngle);
                for (eyeLashArea area : design.param) {
                    line.append(" " + area.curl + " " + area.volume + " " + area.length + " " + area.number);
                }
                // The name goes last so its spaces are taken back by the limited split.
                writer.write(line + " " + design.name + "\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "saveCustomDesigns: ", e);
        }
    }

    private static native void nativeGetEyeFeaturePoint(float[] right, float[] left);
    private static native void nativeSetEyeFeaturePoint(boolean isLeftEye, int index, float x, float y);
    private static native void nativeGetViewport(float[] xywh);
    private static native void nativeSetEyelashOn(boolean bOn);
    private static native void nativeSetEyelash(int[] areas, int upperAngle, int lowerAngle);
}
