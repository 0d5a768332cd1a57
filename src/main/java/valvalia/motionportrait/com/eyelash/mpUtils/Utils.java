package valvalia.motionportrait.com.eyelash.mpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utils {

    public static final int REQUEST_READ_EXTERNAL_PERMISSION = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 2;
    public static final int REQUEST_WRITE_EXT_TO_SAVE_IMAGE = 3;
    public static final int REQUEST_WRITE_EXT_TO_SHARED_EMAIL = 4;
    public static final int REQUEST_WRITE_EXT_TO_SHARED_SNS = 5;

    private static final String TAG = "MpUtils";
    public static String sAppAssetPath;
    public static String sAppDataPath;

    /**
     * 指定されたディレクトリ内のファイルをコピー
     * @param ctx
     * @param dirname assets/ 以下のディレクトリ名
     */
    public static void copyAssets(Context ctx, String dirname) {

        // Both static paths are set here before the exists check, so later callers such as
        // listAvatar get valid paths even when copying is skipped.
        Utils.sAppAssetPath = ctx.getFilesDir().toString();
        Utils.sAppDataPath = sAppAssetPath + "/res" ;

        //  1. すでにコピー済みなら実行しない
        File file = new File(Utils.sAppDataPath);
        // Only the existence of files/res is checked, so a copy that stopped partway is never
        // retried.
        if (file.exists()) {
            // コピー済み
            return;
        }
        //  2. コピー処理をする
        try {
            copy2Local(ctx, dirname);
        } catch (IOException e) {
            // IO errors are only printed; the method still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Adds the absolute path of each subdirectory of sAppDataPath/face to avatarDirs. It requires
     * copyAssets to have run first, because sAppDataPath is set there. If the folder is missing,
     * nothing is added.
     */
    public static void listAvatar(Context ctx, List<String> avatarDirs) {

        Log.i(TAG, "List Avatar  ");
        File[] files = (new File(Utils.sAppDataPath + "/face")).listFiles();
        if (files == null) {
            return;
        }
        Log.i(TAG, "List file : " + files.length);
        for (File file: files) {
            if (file.isDirectory()) {
                Log.i("FILE: res/face", file.getAbsolutePath());
                avatarDirs.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * 指定されたディレクトリ( assets/ 以下 )中のファイルを全てローカルにコピー
     * @param context
     * @param dname assets/ 以下のディレクトリ名
     * @throws IOException
     */
    public static void copy2Local(Context context, String dname) throws IOException {
        Log.i(TAG, "copy2Local : " + dname);

        File dir = new File(context.getFilesDir().toString() + "/" + dname);
        // An existing target directory is taken to mean it is already copied, and its contents are
        // not checked.
        if (dir.exists()) {
            return;
        }
        Log.i(TAG, "create dir : " + dname);
        dir.mkdir();

        AssetManager assets = context.getResources().getAssets();

        String[] fnames = assets.list(dname);

        if (fnames == null || fnames.length == 0) {
            Log.i(TAG, "empty");
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        for (String fname :fnames) {
            // in のファイルが開けないケースの処理
            String path = dname + "/" + fname;
            try {
                in = assets.open(path);
            }catch (Exception ex) {
                // path でオープンできない場合、directory とみなす
                Log.i(TAG, "open failed. directory ? : " + fname);
                // Recursion copies the subdirectory into a matching local subfolder, because the
                // child call takes dname + "/" + fname as its own directory.
                copy2Local(context, path);
                in = null;
            }

            if (in != null) {
                Log.i(TAG, "copying" + path);
                File outFile = new File(dir, fname);
                // ファイルをローカルにコピー
                int size = 0;
                // The file is copied in chunks of at most 4096 bytes while available() reports
                // bytes left; each write takes only the bytes that its read gave.
                try {
                    out = new FileOutputStream(outFile);
                    while ((size = in.available()) > 0) {
                        byte[] buffer = new byte[Math.min(size, 4096)];
                        size = in.read(buffer);
                        out.write(buffer, 0, size);
                    }
                } finally {
                    // Both streams are closed, also when the copy fails partway.
                    in.close();
                    if (out != null) out.close();
                }
            }
        }

    }

    /**
     * 機能で設定されたpermissionがあるかどうかを確認して設定する。
     * すでに付与されていたらパスする
     * @param activity : workspace
     * @param permList : check permission name list
     * @param request : (int)Constant name for request
     */
    public static boolean requestPermission(Activity activity, String[] permList, final int request, String[] results ) {
        List<String> permRequest = new ArrayList<>();
        // unacquired permission list.
        for (int i = 0; i < permList.length; i++) {
            final String permission = permList[i];
            if (ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                // permission not granted

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    Log.i(TAG, "requestPermission: Should Show request");
                }
                permRequest.add(permission);
            }
        }
        if (permRequest.size() > 0) {
            ActivityCompat.requestPermissions(activity, permRequest.toArray(new String[0]), request);
            return false;
        }
        return true;
    }
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Create a file Uri for saving an image or video */
    public static Uri getOutputMediaFileUri(int type){
        // null, like getOutputMediaFile, when no file can be made.
        File file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    /** Create a File for saving an image or video */
    public static File getOutputMediaFile(int type){
        // TODO: To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "eyelash");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Log.d(TAG, "failed to create directory");
                // Returns null when the directory cannot be created, and getOutputMediaFileUri then
                // returns null too.
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            // Any type other than MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO gives null.
            return null;
        }
        return mediaFile;
    }
}
