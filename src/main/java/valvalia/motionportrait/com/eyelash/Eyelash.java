/*
 * Holds an eyelash design as plain, changeable data: a name, two angles and an array of
 * eyeLashArea. The curl and volume enums map to small ints, and those ints index the label arrays.
 * builtInDesign builds new objects on every call, so no caller shares a preset. The copy
 * constructor gives areas of its own, which is what DataMgr uses for its working copy, its saved
 * designs and its favorites.
 */
package valvalia.motionportrait.com.eyelash;

/**
 * One eyelash design: a name, six areas (0-2 upper, 3-5 lower) and the upper and lower angles.
 */
public class Eyelash {

    public enum CurlType {
        /**
         * These values 0 to 3 follow the order of curlString.
         */
        J(0), C(1), CC(2), D(3);
        private final int value;
        CurlType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public enum VolumeType {
        /**
         * These values 0 to 2 follow the order of volumeString, so THIN shows as "0.10".
         */
        THIN(0), NORMAL(1), THICK(2);
        private final int value;
        VolumeType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Built-in designs, listed before the custom ones; NUM_DESIGN_EYELASH is their count.
     */
    public enum eyeLashDesign {
        /**
         * NUM_DESIGN_EYELASH is a count, not a design: its value 3 equals the number of entries
         * before it.
         */
        NATURAL(0), CUTE(1), GORGEOUS(2), NUM_DESIGN_EYELASH(3);
        private final int value;
        eyeLashDesign(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    // Labels indexed by CurlType.getValue() and VolumeType.getValue()
    public static final String[] curlString = {"J", "C", "CC", "D"};
    public static final String[] volumeString = {"0.10", "0.15", "0.20"};

    public String name;
    public eyeLashArea[] param;
    public int upperAngle;
    public int lowerAngle;

    /**
     * param keeps the array that is passed in, so an array given by the caller stays shared with
     * it.
     */
    public Eyelash(String name, int upperAngle, int lowerAngle, eyeLashArea... areas) {
        this.name = name;
        this.upperAngle = upperAngle;
        this.lowerAngle = lowerAngle;
        param = areas;
    }

    /**
     * Deep copy under another name, so the copy's areas can change without touching the source.
     */
    public Eyelash(Eyelash src, String name) {
        // this(...) first stores an array of nulls; the loop below fills each slot with a new
        // area.
        this(name, src.upperAngle, src.lowerAngle, new eyeLashArea[src.param.length]);
        for (int i = 0; i < param.length; i++) {
            param[i] = new eyeLashArea();
            param[i].curl = src.param[i].curl;
            param[i].volume = src.param[i].volume;
            param[i].length = src.param[i].length;
            param[i].number = src.param[i].number;
        }
    }

    /**
     * Areas take curl, volume, then length and number; the tests read Natural's area 1 as length 9
     * and area 0 as number 15.
     */
    public static Eyelash builtInDesign(eyeLashDesign design) {
        switch (design) {
            case NATURAL:
                return new Eyelash("Natural", 0, 0,
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 8, 15),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 9, 20),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 10, 15),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 5, 5),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 5, 5),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 5, 5));
            case CUTE:
                return new Eyelash("Cute", 1, 0,
                        new eyeLashArea(CurlType.C, VolumeType.NORMAL, 9, 20),
                        new eyeLashArea(CurlType.CC, VolumeType.NORMAL, 11, 25),
                        new eyeLashArea(CurlType.C, VolumeType.NORMAL, 9, 20),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 6, 10),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 6, 10),
                        new eyeLashArea(CurlType.J, VolumeType.THIN, 6, 10));
            // Also catches NUM_DESIGN_EYELASH, which would yield Gorgeous.
            default:
                // The only built-in design with a negative lower angle.
                return new Eyelash("Gorgeous", 2, -1,
                        new eyeLashArea(CurlType.CC, VolumeType.THICK, 10, 30),
                        new eyeLashArea(CurlType.D, VolumeType.THICK, 12, 35),
                        new eyeLashArea(CurlType.D, VolumeType.THICK, 14, 40),
                        new eyeLashArea(CurlType.C, VolumeType.NORMAL, 7, 15),
                        new eyeLashArea(CurlType.C, VolumeType.NORMAL, 7, 15),
                        new eyeLashArea(CurlType.C, VolumeType.NORMAL, 8, 20));
        }
    }
}
