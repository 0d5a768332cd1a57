/*
 * Connects StepperView's fields and click handlers to its inflated children. Both buttons are
 * stored in their fields and given debounced listeners that call onLeftBtnClicked or
 * onRightBtnClicked, and the value label is stored in currValue. unbind clears the fields and
 * listeners once and throws on a second call.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class StepperView_ViewBinding implements Unbinder {
  private StepperView target;

  private View leftBtnView;

  private View rightBtnView;

  @UiThread
  public StepperView_ViewBinding(StepperView target) {
    this(target, target);
  }

  @UiThread
  public StepperView_ViewBinding(final StepperView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.stp_left_btn, "field 'leftBtn' and method 'onLeftBtnClicked'");
    // castView throws if the found view is not an ImageButton; the same view object is kept in
    // leftBtnView for unbinding.
    target.leftBtn = Utils.castView(view, R.id.stp_left_btn, "field 'leftBtn'", ImageButton.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed straight through without a cast, because the handler takes a
        // plain View.
        target.onLeftBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stp_right_btn, "field 'rightBtn' and method 'onRightBtnClicked'");
    target.rightBtn = Utils.castView(view, R.id.stp_right_btn, "field 'rightBtn'", ImageButton.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClicked(p0);
      }
    });
    // The label needs only a field, so it gets no listener and no separate reference for unbind.
    target.currValue = Utils.findRequiredViewAsType(source, R.id.stp_curr_value, "field 'currValue'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StepperView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBtn = null;
    target.rightBtn = null;
    target.currValue = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
