/*
 * Connects ShareFragment's annotated fields and click handlers to the views of its inflated
 * layout. The constructor looks up each required view by id, fills the six view fields, and
 * installs a DebouncingOnClickListener on each button. The four menu buttons forward to
 * onMenuClick and the five SNS buttons forward to snsButtonClicked. Each clickable view is kept
 * here so unbind can detach its listener later. unbind clears the fragment's fields and every
 * listener, and a second call throws IllegalStateException.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

/**
 * Butter Knife ShareFragment Binder
 */

public class ShareFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind. It doubles as the flag that tells whether the bindings are still active.
     */
    private ShareFragment target;
    /**
     * Clickable views kept only so unbind can remove their listeners. The SNS buttons have no
     * field in the fragment, so these are their only references here.
     */
    private View btnCloseShareView;
    private View btnSaveView;
    private View btnEmailView;
    private View btnSocialShareView;
    private View btnFacebookView;
    private View btnTwitterView;
    private View btnInstagramView;
    private View btnLineView;
    private View btnOtherView;

    @UiThread
    public ShareFragment_ViewBinding(final ShareFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, naming the field and
        // method in its message. The layout and the annotations must therefore stay in step.
        view = Utils.findRequiredView(source, R.id.btnCloseShare, "field 'btnCloseShare' and method 'onMenuClick'");
        target.btnCloseShare = Utils.castView(view, R.id.btnCloseShare, "field 'btnCloseShare'", ImageButton.class);
        btnCloseShareView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not run onMenuClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onMenuClick'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", ImageButton.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnEmail, "field 'btnEmail' and method 'onMenuClick'");
        target.btnEmail = Utils.castView(view, R.id.btnEmail, "field 'btnEmail'", ImageButton.class);
        btnEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSocialShare, "field 'btnSocialShare' and method 'onMenuClick'");
        target.btnSocialShare = Utils.castView(view, R.id.btnSocialShare, "field 'btnSocialShare'", ImageButton.class);
        btnSocialShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMenuClick(clickedView);
            }
        });

        // These two views get no listener, so the typed lookup alone is enough.
        target.imSharePreview = Utils.findRequiredViewAsType(source, R.id.imSharePreview, "field 'imSharePreview'", ImageView.class);
        target.snsBaseMenu = Utils.findRequiredViewAsType(source, R.id.snsBaseMenu, "field 'snsBaseMenu'", FrameLayout.class);

        // The fragment has no field for the SNS buttons, so only the listener is set.
        view = Utils.findRequiredView(source, R.id.btnFacebook, "method 'snsButtonClicked'");
        btnFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.snsButtonClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnTwitter, "method 'snsButtonClicked'");
        btnTwitterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.snsButtonClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnInstagram, "method 'snsButtonClicked'");
        btnInstagramView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.snsButtonClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnLine, "method 'snsButtonClicked'");
        btnLineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.snsButtonClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnOther, "method 'snsButtonClicked'");
        btnOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.snsButtonClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Checks for an earlier unbind, then clears target so that a repeated call reaches the
        // exception.
        ShareFragment t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.btnCloseShare = null;
        t.btnSave = null;
        t.btnEmail = null;
        t.btnSocialShare = null;
        t.imSharePreview = null;
        t.snsBaseMenu = null;

        // Removing each listener drops the view's reference to the fragment through the listener.
        btnCloseShareView.setOnClickListener(null);
        btnCloseShareView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        btnEmailView.setOnClickListener(null);
        btnEmailView = null;
        btnSocialShareView.setOnClickListener(null);
        btnSocialShareView = null;
        btnFacebookView.setOnClickListener(null);
        btnFacebookView = null;
        btnTwitterView.setOnClickListener(null);
        btnTwitterView = null;
        btnInstagramView.setOnClickListener(null);
        btnInstagramView = null;
        btnLineView.setOnClickListener(null);
        btnLineView = null;
        btnOtherView.setOnClickListener(null);
        btnOtherView = null;
    }
}
