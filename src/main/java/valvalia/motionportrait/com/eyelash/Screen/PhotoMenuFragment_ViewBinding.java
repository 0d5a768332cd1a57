/*
 * Binds PhotoMenuFragment's three buttons inside a view it is given. Each button is found by id,
 * stored in its field, and given a debounced listener that sends taps to onChangeAvatarBtnClick.
 * Each of these views is also kept here, so unbind can remove its listener and clear the
 * fragment's fields. Unbind is allowed only once.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class PhotoMenuFragment_ViewBinding implements Unbinder {
    private PhotoMenuFragment target;

    /**
     * These hold the same three buttons as the fragment's fields. They are kept here so unbind can
     * reach the views directly to remove their listeners.
     */
    private View view2131230768;
    private View view2131230762;
    private View view2131230752;

    @UiThread
    public PhotoMenuFragment_ViewBinding(final PhotoMenuFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view that is not a Button makes the lookup throw, and the message
        // names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.btnModel, "field 'btnModel' and method 'onChangeAvatarBtnClick'");
        target.btnModel = Utils.castView(view, R.id.btnModel, "field 'btnModel'", Button.class);
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // At tap time, castParam checks that the clicked view is a Button before calling
                // the fragment's package-private handler.
                target.onChangeAvatarBtnClick(Utils.castParam(p0, "doClick", 0, "onChangeAvatarBtnClick", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnGallery, "field 'btnGallery' and method 'onChangeAvatarBtnClick'");
        target.btnGallery = Utils.castView(view, R.id.btnGallery, "field 'btnGallery'", Button.class);
        view2131230762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeAvatarBtnClick(Utils.castParam(p0, "doClick", 0, "onChangeAvatarBtnClick", 0, Button.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onChangeAvatarBtnClick'");
        target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", Button.class);
        view2131230752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeAvatarBtnClick(Utils.castParam(p0, "doClick", 0, "onChangeAvatarBtnClick", 0, Button.class));
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoMenuFragment target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners first releases their references to the fragment. The button
        // fields are then nulled so the fragment holds no stale views.
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131230762.setOnClickListener(null);
        view2131230762 = null;
        view2131230752.setOnClickListener(null);
        view2131230752 = null;

        target.btnModel = null;
        target.btnGallery = null;
        target.btnCamera = null;
    }
}
