/*
 * Plain mutable holder of one area's eyelash settings, all as ints; enum settings are stored as
 * their getValue numbers.
 */
package valvalia.motionportrait.com.eyelash;

public class eyeLashArea {

    public int cross;
    public int curl;    // まつ毛の曲がりの種類
    public int volume;  // ラインの太さ
    public int type;
    public  int length;
    public int number;

    public eyeLashArea() {
        cross   = 0;
        curl    = 0;
        volume  = 1;
        type    = 0;
        length  = 6;
        number  = 20;
    }

    /**
     * cross and type are not set here, so they stay 0.
     */
    public eyeLashArea(Eyelash.CurlType curl, Eyelash.VolumeType volume, int length, int number){
        this.curl = curl.getValue();
        this.volume = volume.getValue();
        this.length = length;
        this.number = number;
    }
}
