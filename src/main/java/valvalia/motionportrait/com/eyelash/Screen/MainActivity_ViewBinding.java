/*
 * Wires MainActivity to its layout. The constructor looks up each required view under the given
 * root, stores it in the activity's fields, and attaches debounced click listeners that pass taps
 * to the activity's handler methods. Each view that gets a listener is also kept in a field here,
 * so unbind can detach that listener later. Construction must finish before the activity reads
 * those fields, and unbind may run only once; after it, the activity's view fields are null.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.DrawingPanel;
import valvalia.motionportrait.com.eyelash.Views.MpSurfaceView;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value marks the bindings as cleared and makes a second unbind
     * throw.
     */
    private MainActivity target;

    /**
     * These views received click listeners and are kept only so unbind can remove them. Each is
     * set in the constructor and nulled in unbind.
     */
    private View view2131230751;
    private View view2131230758;
    private View view2131230765;
    private View view2131230763;
    private View view2131230757;
    private View view2131230755;
    private View view2131230761;
    private View view2131230771;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must be reachable
        // from the activity's full view hierarchy. Calling this before the content view is set
        // makes the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has a different type. The
        // quoted string names the field in that error message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.previewContainer = Utils.findRequiredViewAsType(source, R.id.previewContainer, "field 'previewContainer'", FrameLayout.class);
        target.previewImg = Utils.findRequiredViewAsType(source, R.id.previewImg, "field 'previewImg'", ImageView.class);
        target.editingPanel = Utils.findRequiredViewAsType(source, R.id.editingPanel, "field 'editingPanel'", DrawingPanel.class);
        // btnAdjust is both a field and a click target. It is found once as a plain View, cast for
        // the field, and that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.btnAdjust, "field 'btnAdjust' and method 'onAdjustBtnClicked'");
        target.btnAdjust = Utils.castView(view, R.id.btnAdjust, "field 'btnAdjust'", ImageButton.class);
        view2131230751 = view;
        // The debouncing listener drops repeated taps that arrive before clicks are re-enabled. At
        // tap time, castParam checks that the clicked view is an ImageButton before handing it on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdjustBtnClicked(Utils.castParam(p0, "doClick", 0, "onAdjustBtnClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDisplay, "field 'btnDisplay' and method 'onDisplayButtonClicked'");
        target.btnDisplay = Utils.castView(view, R.id.btnDisplay, "field 'btnDisplay'", ImageButton.class);
        view2131230758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDisplayButtonClicked(Utils.castParam(p0, "doClick", 0, "onDisplayButtonClicked", 0, ImageButton.class));
            }
        });
        target.mpSurface = Utils.findRequiredViewAsType(source, R.id.mpSurfaceView, "field 'mpSurface'", MpSurfaceView.class);
        target.subMenuContainer = Utils.findRequiredViewAsType(source, R.id.submenu_container, "field 'subMenuContainer'", FrameLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.main_activity_root, "field 'rootView'", ConstraintLayout.class);
        target.fullScreenFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fullScreenFragmentContainer, "field 'fullScreenFragmentContainer'", FrameLayout.class);
        // btnKeep has no field and only its listener is bound. The raw View is passed to
        // onKeepBtnClicked without a cast.
        view = Utils.findRequiredView(source, R.id.btnKeep, "method 'onKeepBtnClicked'");
        view2131230765 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKeepBtnClicked(p0);
            }
        });
        // The five main menu buttons, btnInfo, btnDesign, btnCustom, btnFavorite and btnPhoto, all
        // go to the single onMenuButtonClicked handler. That handler receives the tapped button
        // and must tell them apart itself.
        view = Utils.findRequiredView(source, R.id.btnInfo, "method 'onMenuButtonClicked'");
        view2131230763 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuButtonClicked(Utils.castParam(p0, "doClick", 0, "onMenuButtonClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDesign, "method 'onMenuButtonClicked'");
        view2131230757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuButtonClicked(Utils.castParam(p0, "doClick", 0, "onMenuButtonClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCustom, "method 'onMenuButtonClicked'");
        view2131230755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuButtonClicked(Utils.castParam(p0, "doClick", 0, "onMenuButtonClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFavorite, "method 'onMenuButtonClicked'");
        view2131230761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuButtonClicked(Utils.castParam(p0, "doClick", 0, "onMenuButtonClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnPhoto, "method 'onMenuButtonClicked'");
        view2131230771 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuButtonClicked(Utils.castParam(p0, "doClick", 0, "onMenuButtonClicked", 0, ImageButton.class));
            }
        });
        // Looks up the same five menu buttons again to fill mainMenuBtns in the order info,
        // design, custom, favorite, photo. The list holds the views found under the same ids that
        // carry the menu listeners.
        target.mainMenuBtns = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'mainMenuBtns'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btnDesign, "field 'mainMenuBtns'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btnCustom, "field 'mainMenuBtns'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btnFavorite, "field 'mainMenuBtns'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btnPhoto, "field 'mainMenuBtns'", ImageButton.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // The first unbind nulls target, so any later call throws here instead of touching fields
        // that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching the listeners drops the anonymous listeners' references to the activity, so
        // these views no longer keep it reachable.
        view2131230751.setOnClickListener(null);
        view2131230751 = null;
        view2131230758.setOnClickListener(null);
        view2131230758 = null;
        view2131230765.setOnClickListener(null);
        view2131230765 = null;
        view2131230763.setOnClickListener(null);
        view2131230763 = null;
        view2131230757.setOnClickListener(null);
        view2131230757 = null;
        view2131230755.setOnClickListener(null);
        view2131230755 = null;
        view2131230761.setOnClickListener(null);
        view2131230761 = null;
        view2131230771.setOnClickListener(null);
        view2131230771 = null;

        // Nulls every view field the constructor set; btnKeep has no field to clear. Activity code
        // that reads these fields after unbind sees null.
        target.progressBar = null;
        target.previewContainer = null;
        target.previewImg = null;
        target.editingPanel = null;
        target.btnAdjust = null;
        target.btnDisplay = null;
        target.mpSurface = null;
        target.subMenuContainer = null;
        target.rootView = null;
        target.fullScreenFragmentContainer = null;
        target.mainMenuBtns = null;
    }
}
