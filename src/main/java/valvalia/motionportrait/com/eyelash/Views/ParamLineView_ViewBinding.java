/*
 * Wires ParamLineView to its six inflated buttons. The constructor looks up each param_area id
 * inside source, sets a click listener on it that forwards to onBtnClicked, and fills
 * target.paramBtns in id order. unbind reverses this once, clearing the list and every listener so
 * the buttons no longer hold listeners that capture target.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class ParamLineView_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ParamLineView target;

  /**
   * Each paramAreaNView keeps the button that received a listener, so unbind can remove that
   * listener.
   */
  private View paramArea1View;

  private View paramArea2View;

  private View paramArea3View;

  private View paramArea4View;

  private View paramArea5View;

  private View paramArea6View;

  @UiThread
  public ParamLineView_ViewBinding(ParamLineView target) {
    // Uses the target itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public ParamLineView_ViewBinding(final ParamLineView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a layout missing any of the six
    // buttons fails at bind time; the string names the method for that error message.
    view = Utils.findRequiredView(source, R.id.param_area_1, "method 'onBtnClicked'");
    paramArea1View = view;
    // DebouncingOnClickListener suppresses a click that arrives while a previous debounced click
    // is still pending, so rapid taps call onBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button and throws, naming both methods in the
        // message, if it is any other type.
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.param_area_2, "method 'onBtnClicked'");
    paramArea2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.param_area_3, "method 'onBtnClicked'");
    paramArea3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.param_area_4, "method 'onBtnClicked'");
    paramArea4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.param_area_5, "method 'onBtnClicked'");
    paramArea5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.param_area_6, "method 'onBtnClicked'");
    paramArea6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked(Utils.<Button>castParam(p0, "doClick", 0, "onBtnClicked", 0, Button.class));
      }
    });
    // The six ids are looked up again as typed Buttons; findRequiredViewAsType throws if an id
    // resolves to something other than a Button. The argument order fixes paramBtns indices 0–5.
    target.paramBtns = Utils.listOf(
          Utils.findRequiredViewAsType(source, R.id.param_area_1, "field 'paramBtns'", Button.class), 
          Utils.findRequiredViewAsType(source, R.id.param_area_2, "field 'paramBtns'", Button.class), 
          Utils.findRequiredViewAsType(source, R.id.param_area_3, "field 'paramBtns'", Button.class), 
          Utils.findRequiredViewAsType(source, R.id.param_area_4, "field 'paramBtns'", Button.class), 
          Utils.findRequiredViewAsType(source, R.id.param_area_5, "field 'paramBtns'", Button.class), 
          Utils.findRequiredViewAsType(source, R.id.param_area_6, "field 'paramBtns'", Button.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    ParamLineView target = this.target;
    // A second call throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paramBtns = null;

    // Removing the listeners lets the buttons drop the anonymous listeners that capture target.
    paramArea1View.setOnClickListener(null);
    paramArea1View = null;
    paramArea2View.setOnClickListener(null);
    paramArea2View = null;
    paramArea3View.setOnClickListener(null);
    paramArea3View = null;
    paramArea4View.setOnClickListener(null);
    paramArea4View = null;
    paramArea5View.setOnClickListener(null);
    paramArea5View = null;
    paramArea6View.setOnClickListener(null);
    paramArea6View = null;
  }
}
