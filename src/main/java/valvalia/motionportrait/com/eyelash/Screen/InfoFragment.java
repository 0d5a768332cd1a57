/*
 * Shows an info image scaled to fit the width of its ImageView, plus buttons that open a mail
 * composer or a web page. onCreateView registers a global-layout listener, which decodes and
 * downsizes the image once the view has a measured width. onStart and onStop release the bitmap
 * and report the fragment's start and stop to MainActivity, so each start decodes the image afresh
 * on the next layout pass. onDestroyView removes the listener.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valvalia.motionportrait.com.eyelash.R;

public class InfoFragment extends Fragment {
    private static final String TAG = "InfoFragment";

    @BindView(R.id.imInfo)
    ImageView imInfo;

    private View rootView;

    /**
     * Null means the image is not loaded; the layout listener loads it only while this is null.
     */
    private Bitmap thumbInfo = null;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: INfoFragment");
        rootView = inflater.inflate(R.layout.fragment_info, container, false);

        ButterKnife.bind(this, rootView);
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // Runs after every layout pass of the view tree, but does work only while no bitmap is
        // loaded.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i(TAG, "onGlobalLayout: Fragment layout finish");
                Activity activity = getActivity();
                // Skips the work when the fragment is no longer attached to an activity.
                if (activity == null) return;

                int viewWidth = imInfo.getWidth();
                int viewHeight = imInfo.getHeight();

                if (thumbInfo == null) {
                    thumbInfo = BitmapFactory.decodeResource(getResources(), R.drawable.view_info);
                    // For example, a 540-pixel-wide view and a 1080-pixel-wide image give a scale
                    // of 0.5, so the image is resized to 540 pixels wide with its aspect ratio
                    // kept.
                    float scale = (float) viewWidth / thumbInfo.getWidth();
                    Log.i(TAG, "onGlobalLayout: Scale " + scale);
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);
                    // Only shrinks; when the scale is 1 or more, the decoded bitmap is used at its
                    // own size.
                    if (scale < 1.0f)
                        thumbInfo = Bitmap.createBitmap(thumbInfo, 0, 0, thumbInfo.getWidth(), thumbInfo.getHeight(), scaleMatrix, false);
                    if (thumbInfo == null) Log.e(TAG, "Failed to open info image.");
                    imInfo.setImageBitmap(thumbInfo);
                }
            }
        };

        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The view drops the bitmap before it is recycled, so it never draws a recycled bitmap;
        // the next layout pass then loads the image again.
        imInfo.setImageBitmap(null);
        if (thumbInfo != null) {
            thumbInfo.recycle();
            thumbInfo = null;
        }

        // The cast assumes this fragment is hosted by MainActivity; any other host activity throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) activity.onFragmentStart(this);
        Log.i(TAG, "onStart: Fragment");
    }

    @Override
    public void onStop() {
        super.onStop();
        // As in onStart, the view lets go of the bitmap before it is recycled, so a view that is
        // still drawn after stop (an exit transition) never draws a recycled bitmap.
        imInfo.setImageBitmap(null);
        if (thumbInfo != null) {
            thumbInfo.recycle();
            thumbInfo = null;
        }
        Log.i(TAG, "onStop: Fragment");

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) activity.onFragmentStop(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: DEstroy Fragment");
        // Removes the listener that onCreateView added, so later layouts no longer run it. This
        // runs while the view is still attached: once detached, getViewTreeObserver() returns a
        // new observer and the window's observer would keep the listener.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        globalLayoutListener = null;
    }

    /**
     * Both buttons share this handler, which branches on the tapped view's id.
     */
    @OnClick({R.id.btnContactUs, R.id.btnOurweb})
    void onInfoBtnClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnContactUs) {
            // ACTION_SENDTO with a mailto URI limits the choice to mail apps, and the subject is
            // filled in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "apps@vendor.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Valvalia");
            // With no mail app installed, the tap only logs an error.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Log.e(TAG, "onInfoBtnClicked: CAN NOT SEND EMAIL");
            }
        } else if (id == R.id.btnOurweb) {
            Uri webAddress = Uri.parse("http://www.vendor.example");
            // Opens the site in whichever app handles ACTION_VIEW for this web address.
            Intent intent = new Intent(Intent.ACTION_VIEW, webAddress);
            startActivity(intent);
        }
    }
}
