/*
 * Connects CameraActivity's annotated fields to the views in its layout and routes each of the
 * four button clicks to the matching activity method. Each button view is also kept in its own
 * field so unbind can detach its listener. unbind clears the activity's view fields and the
 * listeners, and may run only once.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class CameraActivity_ViewBinding implements Unbinder {
    private CameraActivity target;

    /**
     * Take-picture button, kept so unbind can remove its listener.
     */
    private View view2131230777;

    /**
     * Retake button, kept so unbind can remove its listener.
     */
    private View view2131230772;

    /**
     * Accept button, kept so unbind can remove its listener.
     */
    private View view2131230750;

    /**
     * Switch-camera button, kept so unbind can remove its listener.
     */
    private View view2131230776;

    @UiThread
    public CameraActivity_ViewBinding(CameraActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraActivity_ViewBinding(final CameraActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail when the id is absent from source instead of leaving the field
        // null.
        target.cameraPreviewFrame = Utils.findRequiredViewAsType(source, R.id.cameraPreview, "field 'cameraPreviewFrame'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnTakePicture, "field 'btnTakePicture' and method 'onTakePictureBtnClicked'");
        target.btnTakePicture = Utils.castView(view, R.id.btnTakePicture, "field 'btnTakePicture'", ImageButton.class);
        view2131230777 = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap does not take two pictures.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTakePictureBtnClicked(v);
            }
        });
        target.postViewImage = Utils.findRequiredViewAsType(source, R.id.imPostView, "field 'postViewImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnRetake, "field 'btnRetake' and method 'onRetakeBtnClicked'");
        target.btnRetake = Utils.castView(view, R.id.btnRetake, "field 'btnRetake'", Button.class);
        view2131230772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetakeBtnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnAcceptPhoto, "field 'btnAcceptPhoto' and method 'onAcceptBtnClicked'");
        target.btnAcceptPhoto = Utils.castView(view, R.id.btnAcceptPhoto, "field 'btnAcceptPhoto'", Button.class);
        view2131230750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptBtnClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSwitchCamera, "field 'btnSwitchCamera' and method 'onSwitchCameraClicked'");
        target.btnSwitchCamera = Utils.castView(view, R.id.btnSwitchCamera, "field 'btnSwitchCamera'", ImageButton.class);
        view2131230776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSwitchCameraClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so a repeated unbind throws at the check above.
        this.target = null;

        target.cameraPreviewFrame = null;
        target.btnTakePicture = null;
        target.postViewImage = null;
        target.btnRetake = null;
        target.btnAcceptPhoto = null;
        target.btnSwitchCamera = null;

        // Removing the listeners drops their references to the activity.
        view2131230777.setOnClickListener(null);
        view2131230777 = null;
        view2131230772.setOnClickListener(null);
        view2131230772 = null;
        view2131230750.setOnClickListener(null);
        view2131230750 = null;
        view2131230776.setOnClickListener(null);
        view2131230776 = null;
    }
}
