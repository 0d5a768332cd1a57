/*
 * Plain data holders for eye features: a float rectangle and paired arrays of feature points, one
 * array per eye.
 */
package valvalia.motionportrait.com.eyelash.mpUtils;

import android.graphics.PointF;

public class MpType {
  public static final int NUM_FP_EYE = 6;

  public static class MpRect {
    public float x;
    public float y;
    public float w;
    public float h;

    public MpRect() {
      x = 0;
      y = 0;
      w = 0;
      h = 0;
    }

    public MpRect(int x, int y, int w, int h) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
    }

    public MpRect(float x, float y, float w, float h) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
    }
  }

  /**
   * Both arrays hold NUM_FP_EYE points each and are filled at construction with PointF instances
   * at (0,0), so no slot is null.
   */
  public static class FeaturePointEye {
    public PointF[] right;
    public PointF[] left;

    public FeaturePointEye() {

      right = new PointF[NUM_FP_EYE];
      left = new PointF[NUM_FP_EYE];

      for (int i = 0; i < NUM_FP_EYE; i++) {
        left[i] = new PointF();
        right[i] = new PointF();
      }
    }
  }

}
