/*
 * Connects DesignMenuFragment's annotated fields and click handlers to the views in its inflated
 * layout. The constructor finds each view by id and casts it to the field's declared type,
 * throwing if a required view is absent. It also attaches debounced click listeners for the
 * delete, left, right and two angle buttons. The angle buttons have no fields, so click routing is
 * their only binding, and both call onSetAngleClicked. Each clickable view is kept in its own
 * field so that unbind can detach its listener, and unbind may run only once.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class DesignMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first and treats a null value as a repeat call.
   */
  private DesignMenuFragment target;

  private View btnDeleteDesignView;

  private View stpLeftBtnView;

  private View stpRightBtnView;

  /**
   * This field is the only reference to the upper angle button kept here, since the fragment has
   * no field for it.
   */
  private View btnUpperAngleView;

  private View btnLowerAngleView;

  @UiThread
  public DesignMenuFragment_ViewBinding(final DesignMenuFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error about a missing view points
    // to both bindings.
    view = Utils.findRequiredView(source, R.id.btnDeleteDesign, "field 'btnDeleteDesign' and method 'onDeleteBtnClicked'");
    target.btnDeleteDesign = Utils.castView(view, R.id.btnDeleteDesign, "field 'btnDeleteDesign'", Button.class);
    btnDeleteDesignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stp_left_btn, "field 'stpLeftBtn' and method 'onLeftBtnClicked'");
    target.stpLeftBtn = Utils.castView(view, R.id.stp_left_btn, "field 'stpLeftBtn'", ImageButton.class);
    stpLeftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stp_right_btn, "field 'stpRightBtn' and method 'onRightBtnClicked'");
    target.stpRightBtn = Utils.castView(view, R.id.stp_right_btn, "field 'stpRightBtn'", ImageButton.class);
    stpRightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightBtnClicked(p0);
      }
    });
    target.stpCurrValue = Utils.findRequiredViewAsType(source, R.id.stp_curr_value, "field 'stpCurrValue'", TextView.class);
    target.lbUpperAngle = Utils.findRequiredViewAsType(source, R.id.lbUpperAngle, "field 'lbUpperAngle'", TextView.class);
    target.lbLowerAngle = Utils.findRequiredViewAsType(source, R.id.lbLowerAngle, "field 'lbLowerAngle'", TextView.class);
    target.lbLowerNum = Utils.findRequiredViewAsType(source, R.id.lbLowerNum, "field 'lbLowerNum'", TextView.class);
    target.lbUpperNum = Utils.findRequiredViewAsType(source, R.id.lbUpperNum, "field 'lbUpperNum'", TextView.class);
    target.lbTotalNum = Utils.findRequiredViewAsType(source, R.id.lbTotalNum, "field 'lbTotalNum'", TextView.class);
    // Looked up only for its click, so no cast to a widget type is needed.
    view = Utils.findRequiredView(source, R.id.btnUpperAngle, "method 'onSetAngleClicked'");
    btnUpperAngleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAngleClicked(p0);
      }
    });
    // Same handler as the upper button; onSetAngleClicked tells the two apart by view id.
    view = Utils.findRequiredView(source, R.id.btnLowerAngle, "method 'onSetAngleClicked'");
    btnLowerAngleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetAngleClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignMenuFragment target = this.target;
    // Fails on a second call because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the fragment holds none once unbinding is done.
    target.btnDeleteDesign = null;
    target.stpLeftBtn = null;
    target.stpRightBtn = null;
    target.stpCurrValue = null;
    target.lbUpperAngle = null;
    target.lbLowerAngle = null;
    target.lbLowerNum = null;
    target.lbUpperNum = null;
    target.lbTotalNum = null;

    // Detaching each listener removes the link from the views back to the fragment that the
    // listener captured.
    btnDeleteDesignView.setOnClickListener(null);
    btnDeleteDesignView = null;
    stpLeftBtnView.setOnClickListener(null);
    stpLeftBtnView = null;
    stpRightBtnView.setOnClickListener(null);
    stpRightBtnView = null;
    btnUpperAngleView.setOnClickListener(null);
    btnUpperAngleView = null;
    btnLowerAngleView.setOnClickListener(null);
    btnLowerAngleView = null;
  }
}
