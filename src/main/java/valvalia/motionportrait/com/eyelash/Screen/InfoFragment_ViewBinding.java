/*
 * Wires InfoFragment to its inflated layout. The constructor fills the imInfo field and routes
 * both the contact and the web button to onInfoBtnClicked. unbind clears the field and both click
 * listeners. A binding can be unbound only once.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  private View btnContactUsView;

  private View btnOurwebView;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or if the view is not an ImageView.
    target.imInfo = Utils.findRequiredViewAsType(source, R.id.imInfo, "field 'imInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnContactUs, "method 'onInfoBtnClicked'");
    btnContactUsView = view;
    // Each button gets its own debouncing listener, which drops rapid repeat taps before calling
    // the shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOurweb, "method 'onInfoBtnClicked'");
    btnOurwebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imInfo = null;

    // Removing the listeners stops later taps from reaching a fragment whose bindings are cleared.
    btnContactUsView.setOnClickListener(null);
    btnContactUsView = null;
    btnOurwebView.setOnClickListener(null);
    btnOurwebView = null;
  }
}
