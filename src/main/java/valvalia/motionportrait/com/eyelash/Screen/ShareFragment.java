/*
 * Builds one shareable image from the favorites held in the activity-scoped FavoriteViewModel and
 * DataMgr, shows it as a preview, and lets the user save it, mail it, or send it to a chosen SNS
 * app. init stamps each favorite with a text summary of its eyelash parameters, then either uses
 * it alone or tiles all of them into one grid, and every later action reads that single
 * shareBitmap. Save runs through SaveBitmapAsync and reports back through a listener, while email
 * and SNS share insert shareBitmap into MediaStore and attach the returned Uri. Each of these
 * actions first calls Utils.requestPermission for write storage and stops if it returns false.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.Eyelash;
import valvalia.motionportrait.com.eyelash.ModelView.FavoriteViewModel;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.SaveBitmapAsync;
import valvalia.motionportrait.com.eyelash.mpUtils.BitmapUtils;
import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

/**
 * Share Screen Fragment
 * - Simply display all edited images from favorite calculation
 */

public class ShareFragment extends Fragment {

    private static final String TAG = "ShareFragment";
    // Activity Views
    @BindView(R.id.btnCloseShare) ImageButton btnCloseShare;
    @BindView(R.id.btnSave)  ImageButton btnSave;
    @BindView(R.id.btnEmail) ImageButton btnEmail;
    @BindView(R.id.btnSocialShare) ImageButton btnSocialShare;
    @BindView(R.id.imSharePreview) ImageView imSharePreview;
    /**
     * Holds the SNS buttons. It starts INVISIBLE in onCreateView and is toggled by the social
     * share button.
     */
    @BindView(R.id.snsBaseMenu) FrameLayout snsBaseMenu;
    // Toast to indicate sns errors. It is static, so it is made with the application context: an
    // activity's context kept here would outlive its screen.
    private static Toast snsErrorToast = null;
    // Data Model
    private FavoriteViewModel favoriteViewModel = null;
    // Share Images (built from the favorite data)
    private List<Bitmap> images;
    /**
     * The image that the preview, save, email and share actions all use. After init it is either
     * the single stamped favorite or the tiled grid, and onDestroy recycles it.
     */
    public Bitmap shareBitmap;

    // Sns index -> package name
    private SparseArray<String> snsPackages = new SparseArray<>();
    /**
     * Set by snsButtonClicked and read later by performShareToSelectedSns, so the choice outlives
     * the permission request. A null value means the system chooser is shown instead of a specific
     * app.
     */
    private String snsPackageName = null;
    /**
     * A value of -1 means no error toast is shown when sharing fails, which is how the Other
     * choice is set up.
     */
    private int resIdStringCannotShareSns = -1;

    /**
     * Keys into snsPackages. OTHER_PKG maps to null, which shareSns treats as "show the chooser".
     */
    private static final int FACEBOOK_PKG = 0;
    private static final int TWITTER_PKG = 1;
    private static final int INSTAGRAM_PKG = 2;
    private static final int LINE_PKG = 3;

    private static final int OTHER_PKG = 4;


    /**
     * ButterKnife must bind before init runs, because init writes into imSharePreview. The
     * ViewModel is taken from the activity, so it holds the same favorites the earlier screens
     * stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        ButterKnife.bind(this, view);

        // Hide Sns Share Menu
        snsBaseMenu.setVisibility(View.INVISIBLE);

        // Get shared ViewModel
        favoriteViewModel = ViewModelProviders.of(getActivity()).get(FavoriteViewModel.class);

        init();

        return view;
    }

    /**
     * Reads favorite bitmap i from the ViewModel and eyelash param i from DataMgr, so both sources
     * must hold the same number of entries in the same order.
     */
    void init() {
        // Setting Share Image Preview
        images = new ArrayList<>();
        DataMgr dm = DataMgr.instance();

        int numFavorites = favoriteViewModel.getNumFavorite();

        for (int i = 0; i < numFavorites; ++i) {
            // Datas
            Bitmap srcBitmap = favoriteViewModel.getFavoriteData().getValue().get(i);

            // Prepare String to print
            Eyelash param = dm.getFavoriteEyelashParam(i);

            String infoString = stringFromEyelashParam(param);
            Log.i(TAG, "init: String from param: " + infoString);

            // Add Info to Bitmap
            float offsetX = srcBitmap.getWidth() * 0.1f;
            // Layout is scaled from the image width so the label keeps its proportions at any
            // size. For a 1000 x 1200 favorite, the text starts 100 px in and is laid out in an
            // 800 x 200 area.
            PointF textSize = new PointF(srcBitmap.getWidth() * 0.8f, srcBitmap.getWidth() * 0.2f);

            Bitmap bitmapWithInfo = BitmapUtils.imageFromInfo(getResources(), infoString, textSize);

            // Places the label near the bottom with a 40 px margin. For a 1200 px tall image and a
            // 200 px label, offsetY = 1200 - 40 - 200 = 960.
            int offsetY = srcBitmap.getHeight() - 40 - bitmapWithInfo.getHeight();
            Bitmap bitmapWithInfoAndImage = BitmapUtils.overlapBitmap(
                    bitmapWithInfo,
                    srcBitmap,
                    new Point((int)offsetX, offsetY));

            images.add(bitmapWithInfoAndImage);
            // The label bitmap is freed right after merging. Only the merged image is kept in
            // images.
            bitmapWithInfo.recycle();
        }

        // A single favorite is shown as is, so images still holds that one bitmap and it is the
        // same object as shareBitmap.
        if (numFavorites == 1) {
            // Just set one bitmap to screen preview
            shareBitmap = images.get(0);
        } else {

            int col, row;
            // Two favorites stack as 2 rows by 1 column. Three or more use a 2 by 2 grid.
            col = numFavorites == 2 ? 1 : 2;
            row = 2;

            // Tiles at full scale first. On OutOfMemoryError it retries at half scale (0.5f), so a
            // large grid can still produce an image.
            try {
                // Concat bitmap with max res
                shareBitmap = BitmapUtils.concatImages(images, col, row, 1f);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();

                // Concat bitmap with half res
                if (shareBitmap != null) shareBitmap.recycle();
                shareBitmap = BitmapUtils.concatImages(images, col, row, 0.5f);
            }

            // dispose of individual images
            for (int i = 0; i < images.size(); ++i) {
                // Once the tiles are combined into shareBitmap they are freed and the list is
                // emptied. This is skipped in the single-image case, where the one tile is
                // shareBitmap itself.
                images.get(i).recycle();
            }
            images.clear();
        }

        imSharePreview.setImageBitmap(shareBitmap);

        // set Sns Share packages
        snsPackages.put(FACEBOOK_PKG, "com.facebook.katana");
        // Maps each SNS index to a package name, which shareSns matches against installed
        // activities. OTHER_PKG stores null.
        snsPackages.put(TWITTER_PKG, "com.twitter.android");
        snsPackages.put(INSTAGRAM_PKG, "com.instagram.android");
        snsPackages.put(LINE_PKG, "jp.naver.line.android");
        snsPackages.put(OTHER_PKG, null);

    }

    /**
     * Reports visibility changes to MainActivity. The cast requires the host to be MainActivity,
     * and the null check covers a fragment that is not attached.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: Fragment");
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) mainActivity.onFragmentStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.i(TAG, "onStop: Fragment");
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) mainActivity.onFragmentStop(this);
    }

    /**
     * Frees the share image. The logged count is zero after a grid and one after a single
     * favorite, whose bitmap is the one just recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // cleanup bitmap
        shareBitmap.recycle();
        shareBitmap = null;
        if (images != null) {
            Log.i(TAG, "onDestroy: IMages left: " + images.size());
        }
        System.gc();
    }

    // Translate Eyelash Parameter to String
    String stringFromEyelashParam(Eyelash param) {

        // Builds a two-line label. The first line holds the upper and lower totals, and the second
        // holds six curl names separated by slashes. Entries 0 to 2 are summed as upper and 3 to 5
        // as lower, so param needs at least six entries. For example, upper numbers 2, 3 and 4
        // give an upper total of 9. Each curl value indexes Eyelash.curlString, so it must be a
        // valid index.
        StringBuilder builder = new StringBuilder();
        // upper
        int upperSum = 0;
        for (int i = 0; i < 3; ++i) {
            upperSum += param.param[i].number;
        }

        // lower
        int lowerSum = 0;
        for (int i = 3; i < 6; ++i) {
            lowerSum += param.param[i].number;
        }

        String upper = getResources().getString(R.string.upper);
        String lower = getResources().getString(R.string.lower);
        String curl = getResources().getString(R.string.curl);

        builder.append(upper + ": " + upperSum + " ");
        builder.append(lower + ": " + lowerSum + "\n");
        builder.append(curl + ": ");

        // Curls
        builder.append(Eyelash.curlString[(param.param[0].curl)] + "/");
        // Appends the remaining five curls, with a slash after every one except the last. Six
        // values therefore get five separators.
        for (int i = 1; i < 6; ++i) {
            if (i == 5) {
                builder.append(Eyelash.curlString[(param.param[i].curl)]);
            } else {
                builder.append(Eyelash.curlString[(param.param[i].curl)] + "/");
            }
        }

        return builder.toString();
    }


    /**
     * Handles the four main buttons. Close pops the back stack, save and email need write-storage
     * permission first, and the social button only toggles the SNS menu.
     */
    @OnClick({
            R.id.btnCloseShare,
            R.id.btnSave,
            R.id.btnEmail,
            R.id.btnSocialShare
    })
    public void onMenuClick(View v) {

        switch (v.getId()) {
            case R.id.btnCloseShare: {
                Log.i(TAG, "onBtnCloseShare: Close Clicked");
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            }

            // If Utils.requestPermission returns false, the click ends here and nothing is saved.
            case R.id.btnSave:
                // check for Permission
                if (!Utils.requestPermission(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Utils.REQUEST_WRITE_EXT_TO_SAVE_IMAGE, null))
                    break;

                MainActivity mainActivity = (MainActivity) getActivity();
                // The progress bar is shown before the save starts and hidden again in the save
                // listener.
                if (mainActivity != null) mainActivity.setProgressBar(View.VISIBLE);

                performSaveShareImage(Bitmap.CompressFormat.JPEG, 100);
                break;
            case R.id.btnEmail: {
                // check for Permission
                Log.i(TAG, "Send Email");
                // Same gate as save. No email chooser opens unless the permission call returns
                // true.
                if (!Utils.requestPermission(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Utils.REQUEST_WRITE_EXT_TO_SHARED_EMAIL, null))
                    break;

                // Perform Email Operation
                sendEmail();

                break;
            }

            case R.id.btnSocialShare: {

                // hide or show sns menu
                boolean show = (snsBaseMenu.getVisibility() != View.VISIBLE);
                // Toggles between VISIBLE and INVISIBLE. INVISIBLE keeps the menu's space in the
                // layout.
                if (show) {
                    snsBaseMenu.setVisibility(View.VISIBLE);
                } else {
                    snsBaseMenu.setVisibility(View.INVISIBLE);
                }

                break;
            }


        }
    }

    /**
     * Records which app to target and which error text to use, then asks for storage permission.
     * The share runs here only when that call returns true.
     */
    @OnClick({
            R.id.btnFacebook,
            R.id.btnTwitter,
            R.id.btnInstagram,
            R.id.btnLine,
            R.id.btnOther
    })
    void snsButtonClicked(View v) {

        switch (v.getId()) {
            case R.id.btnFacebook:
                snsPackageName = snsPackages.get(FACEBOOK_PKG);
                resIdStringCannotShareSns = R.string.facebook_error;
                break;

            case R.id.btnInstagram:
                snsPackageName = snsPackages.get(INSTAGRAM_PKG);
                resIdStringCannotShareSns = R.string.instagram_error;
                break;

            case R.id.btnLine:
                snsPackageName = snsPackages.get(LINE_PKG);
                resIdStringCannotShareSns = R.string.line_error;
                break;

            case R.id.btnTwitter:
                snsPackageName = snsPackages.get(TWITTER_PKG);
                resIdStringCannotShareSns = R.string.twitter_error;
                break;

            case R.id.btnOther:
                // No error toast for Other, because shareSns always returns true for it: it opens
                // the chooser, or has toasted that the image could not be stored.
                resIdStringCannotShareSns = -1;
                snsPackageName = snsPackages.get(OTHER_PKG);
                break;
        }

        if(!Utils.requestPermission(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Utils.REQUEST_WRITE_EXT_TO_SHARED_SNS, null))
            return;
        performShareToSelectedSns();
    }

    // once storage permission is granted, share to the selected sns
    public void performShareToSelectedSns() {
        // if Installed app cannot be find And resIdStringCannotShareSns is set, show error Text!
        if(!shareSns(getContext(), snsPackageName, "image/*") && resIdStringCannotShareSns != -1) {
            // if toast is showing, and user clicks again...
            if (snsErrorToast != null) {
                // Shows an error only when shareSns returns false and an error string was set. The
                // toast is static and is cancelled before a new one is made, so repeated taps
                // replace the message instead of queueing toasts.
                snsErrorToast.cancel();
            }

            snsErrorToast = Toast.makeText(getContext().getApplicationContext(), resIdStringCannotShareSns, Toast.LENGTH_SHORT);
            snsErrorToast.show();
        }
    }

    /**
     * Saves shareBitmap in the background with the given format and quality. The listener hides
     * the progress bar, then shows a success toast when a path comes back or a failure toast when
     * it is null.
     */
    public void performSaveShareImage(Bitmap.CompressFormat compressFormat, int quality) {
        // Taken now: the save may end after this screen has closed and let go of its activity.
        final MainActivity mainActivity = (MainActivity) getActivity();

        SaveBitmapAsync saveBitmapAsync = new SaveBitmapAsync();
        saveBitmapAsync.setBitmapOption(compressFormat, quality);
        saveBitmapAsync.setSaveBitmapListener(new SaveBitmapAsync.SaveBitmapListener() {
            @Override
            public void saveBitmapDone(String fullFile) {
                // set visibility
                // mainActivity is null only if the fragment was not attached when the save began.
                if (mainActivity != null) mainActivity.setProgressBar(View.INVISIBLE);

                if (fullFile != null) {

                    Toast.makeText(mainActivity, R.string.saved, Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(mainActivity, R.string.can_not_save, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A copy is saved, since closing this screen recycles shareBitmap while the save may run.
        saveBitmapAsync.execute(shareBitmap.copy(shareBitmap.getConfig(), false));
    }

    /**
     * Inserts shareBitmap into MediaStore to get a Uri, attaches it as EXTRA_STREAM, and lets the
     * user pick a mail app from a chooser. Subject and recipient are left empty.
     */
    public void sendEmail() {

        String path = MediaStore.Images.Media.insertImage( getActivity().getContentResolver(), shareBitmap, "eyelash" , null);
        // insertImage gives null when the image can't be stored; that is reported, not sent.
        if (path == null) {
            Toast.makeText(getContext(), R.string.can_not_save, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri = Uri.parse( path );

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setData( Uri.parse( "mailto:" ) );
        intent.setType("vnd.android.cursor.dir/email");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        startActivity(Intent.createChooser(intent, "Share eyelash to:"));
    }

    /**
     * Returns true whenever it starts an activity, or has already toasted that the image could not
     * be stored. With a package name, it lists the activities that accept ACTION_SEND for the given
     * type and launches the first one whose package matches; if none matches it returns false. With
     * a null or empty name, it opens the system chooser and returns true.
     */
    public boolean shareSns(Context context, String packageName, String type) {

        Log.i(TAG, "Sharing sns");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);

        if (packageName != null && !packageName.equals("")) {
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : infos) {
                ActivityInfo activityInfo = info.activityInfo;
                // matching package found
                if (activityInfo.packageName.equals(packageName)) {

                    // launch their intent
                    String path = MediaStore.Images.Media.insertImage( getActivity().getContentResolver(), shareBitmap, "eyelash" , null);
                    // The image is inserted only after a matching app is found, so a missing app
                    // adds nothing to MediaStore.
                    if (path == null) {
                        Toast.makeText(getContext(), R.string.can_not_save, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    Uri bmpUri = Uri.parse( path );

                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    Log.i(TAG, "shareSns: " + activityInfo.packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Naming the exact activity sends the intent straight to that app without a
                    // chooser.
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    startActivity(intent);
                    return true;
                }
            }

            // target application not found
            return false;
        } else {
            // OTHER is selected
            String path = MediaStore.Images.Media.insertImage( getActivity().getContentResolver(), shareBitmap, "eyelash" , null);
            // The Other path always inserts the image and leaves the choice of app to the chooser.
            if (path == null) {
                Toast.makeText(getContext(), R.string.can_not_save, Toast.LENGTH_SHORT).show();
                return true;
            }
            Uri bmpUri = Uri.parse( path );
            intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            startActivity(Intent.createChooser(intent, "Share eyelash to:"));
            return true;
        }
    }


}
