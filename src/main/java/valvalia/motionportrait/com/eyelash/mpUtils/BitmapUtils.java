/*
 * Static helpers that compose Android bitmaps: they layer one image on another, build a text label
 * by scaling a bundled background drawable and drawing centred white lines on it, and tile a list
 * of images into a grid. imageFromInfo chains calculateInSampleSize, resizeBitmap and getTextSize.
 * resizeBitmap recycles its input, so callers keep only the bitmap it returns.
 */
package valvalia.motionportrait.com.eyelash.mpUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import java.util.List;

import valvalia.motionportrait.com.eyelash.R;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Draws topBitmap with its top-left corner at offset onto backBitmap. An immutable back image
     * is first copied into a mutable one, so the returned bitmap may be a new object and callers
     * should use it rather than the argument.
     */
    public static Bitmap overlapBitmap(Bitmap topBitmap, Bitmap backBitmap, Point offset) {
        if (!backBitmap.isMutable()) {
            backBitmap = backBitmap.copy(backBitmap.getConfig(), true);
        }
        Canvas canvas = new Canvas(backBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(topBitmap, offset.x, offset.y, paint);
        return backBitmap;
    }

    /**
     * 与えたデータを元にTextViewと同様の画像を作り出す
     * @param res アプリから渡されたリソース
     * @param text　テキスト
     * @param size 生成する画像のサイズ
     * @return bitmap 生成したテキスト画像
     */
    public static Bitmap imageFromInfo(Resources res, String text, PointF size) {
        // まず画像のサイズだけを読み込み、inSampleSizeを決めてから実際に読み込む。
        // inSampleSize: 1以上の2の累乗の値に設定することが推奨されている。
        // それにより、サイズが１ / inSampleSizeになる。
        // outHeight, outWidth: 画像の幅、高さ
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.bar_infobg, options);
        options.inSampleSize = calculateInSampleSize(options, (int)size.x, (int) size.y);
        Log.i(TAG, "imageFromInfo: inSAMPLESIZE: " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.bar_infobg, options);

        Log.i(TAG, "ISMUTABLE: " + bitmap.isMutable());
        Log.i(TAG, "BAR size: " + bitmap.getWidth() + ": " + bitmap.getHeight());

        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        // Canvas needs a mutable bitmap, so the decoded image is copied, with ARGB_8888 used when
        // its config is null, and the original is recycled once the copy exists.
        Bitmap mutableBitmap = bitmap.copy(config, true);
        bitmap.recycle();
        // resizeBitmap recycles mutableBitmap, so only the returned scaled bitmap is drawn on from
        // here.
        bitmap = resizeBitmap(mutableBitmap, (int)size.x, (int) size.y);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48);
        paint.setTextAlign(Paint.Align.CENTER);

        String[] lines = text.split("\n");
        Point textSize = getTextSize(paint, lines);
        Log.i(TAG, "TEXT SIZE: " + textSize.x + "; " +textSize.y );
        for (int i = 0; i < lines.length; i++) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, lines[i].length(), bounds);
            float x = bitmap.getWidth() / 2.0f;
            // Baseline of line i: e.g. a 200-pixel-high image and two lines totalling 40 pixels of
            // height give 200/2-2=98 for the first line and (200+40*1*1.3)/2-2=124 for the second.
            float y = ((bitmap.getHeight() + textSize.y * i * 1.3f) / lines.length) - 2;
            canvas.drawText(lines[i], x, y, paint);
        }
        return bitmap;
    }

    /**
     * Doubles the factor while both halved dimensions divided by it still exceed the request. E.g.
     * a 1000x800 image with 200x100 requested: 400>100 and 500>200 give 2, then 200>100 and
     * 250>200 give 4, then 100>100 fails, so the result is 4. Images already within the request
     * give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options option, int reqWidth, int reqHeight) {
        int height = option.outHeight;
        int width = option.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The width is that of the widest line and the height is the sum of all line heights, both
     * taken from each line's text bounds. An empty array gives (0,0).
     */
    public static Point getTextSize(Paint paint, String[] lines) {
        Rect bounds = new Rect();
        int totalWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < lines.length; i++) {
            paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
            if (bounds.width() > totalWidth) {
                totalWidth = bounds.width();
            }
            totalHeight += bounds.height();
        }
        return new Point(totalWidth, totalHeight);
    }

    /**
     * Uses separate x and y factors, so the result is about w by h whatever the aspect ratio. The
     * input bitmap is then recycled and must not be drawn again.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        float scaleX = ((float) w) / originWidth;
        float scaleY = ((float) h) / originHeight;
        Log.i(TAG, "Old size: " + originWidth + "; " + originHeight);
        Log.i(TAG, "Scaling : " + scaleX + "; " + scaleY);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, false);
        bitmap.recycle();
        return scaleBitmap;
    }

    /**
     * Each cell is the first image's size times ratio, and images fill the grid row by row. Images
     * past col*row are left out, and an empty list makes images.get(0) throw. E.g. a 400x300 first
     * image with ratio 0.5, 3 columns and 2 rows gives a 600x300 result.
     */
    public static Bitmap concatImages(List<Bitmap> images, int col, int row, float ratio) {
        Bitmap img0 = images.get(0);
        int w = (int)(img0.getWidth() * ratio);
        int h = (int) (img0.getHeight() * ratio);

        int totalW = col * w;
        int totalH = row * h;
        Log.i(TAG, "Concating img size: " + totalW + "; " + totalH);
        Bitmap resultImage = Bitmap.createBitmap(totalW, totalH, img0.getConfig());
        Canvas canvas = new Canvas(resultImage);
        int numImg = images.size();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                int index = (i * col) + j;
                // Once the list runs out, the rest of this row is skipped, and each later row
                // stops at this same check at once.
                if (index >= numImg) {
                    break;
                }
                Bitmap img = images.get(index);
                float x = j * w;
                float y = i * h;
                // Tile positions come from the first image's scaled size, so an image of another
                // size overlaps or falls short of its cell.
                if (ratio != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(ratio, ratio);
                    img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, false);
                }
                canvas.drawBitmap(img, x, y, paint);
            }
        }
        return resultImage;
    }
}
