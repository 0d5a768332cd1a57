/*
 * Writes a bitmap to a new media file on a background thread and hands the path, or null on
 * failure, to a listener on the main thread. Format and quality default to PNG at 100 and are
 * changed with setBitmapOption before execute. saveBitmap can also be called directly and runs
 * synchronously.
 */
package valvalia.motionportrait.com.eyelash;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

public class SaveBitmapAsync extends AsyncTask<Bitmap, Void, String> {
    /**
     * For PNG, Bitmap.compress ignores the quality value.
     */
    private int quality = 100;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private SaveBitmapListener saveBitmapListener;

    public interface SaveBitmapListener {
        void saveBitmapDone(String bitmapPath);
    }

    public void setSaveBitmapListener(SaveBitmapListener saveBitmapListener) {
        this.saveBitmapListener = saveBitmapListener;
    }

    public void setBitmapOption(Bitmap.CompressFormat format, int quality) {
        this.quality = quality;
        this.compressFormat = format;
    }

    public static String saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File pictureFile = Utils.getOutputMediaFile(Utils.MEDIA_TYPE_IMAGE);
        // With no output file available nothing is written.
        if (pictureFile == null) {
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            // compress reports a failed write by returning false; finally still closes the stream.
            if (!bitmap.compress(format, quality, fos)) return null;
            // A close error here goes to the catch; the finally close then has no effect on the
            // already closed stream.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A failure while opening, writing or closing yields null.
                return null;
            }
        }

        return pictureFile.getAbsolutePath();
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        // Only the first bitmap passed to execute is saved.
        return saveBitmap(bitmaps[0], compressFormat, quality);
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread; the listener gets null when saving failed and has to be set
        // before the task finishes.
        saveBitmapListener.saveBitmapDone(s);
    }
}
