/*
 * Connects CustomMenuFragment's annotated fields and its save handler to the views inside the
 * fragment's inflated layout. The constructor looks up each view by id, casts it to the field's
 * type and stores it on the fragment; a required lookup throws if the id is absent or the type
 * does not match. The save button also gets a debounced click listener that calls
 * onSaveBtnClicked. unbind reverses all of this and may run only once.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.ParamLineView;

public class CustomMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, and a null value marks the bindings as already
   * released.
   */
  private CustomMenuFragment target;

  /**
   * Kept only so that unbind can detach the click listener set on it.
   */
  private View btnSaveView;

  @UiThread
  public CustomMenuFragment_ViewBinding(final CustomMenuFragment target, View source) {
    this.target = target;

    View view;
    target.paramListView = Utils.findRequiredViewAsType(source, R.id.cst_right_ctn, "field 'paramListView'", HorizontalScrollView.class);
    // The description names both the field and the method, so an error about a missing view points
    // to both bindings.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onSaveBtnClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", ImageButton.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClicked(p0);
      }
    });
    target.titleLine = Utils.findRequiredViewAsType(source, R.id.param_title, "field 'titleLine'", ParamLineView.class);
    target.numberLine = Utils.findRequiredViewAsType(source, R.id.param_number, "field 'numberLine'", ParamLineView.class);
    target.lengthLine = Utils.findRequiredViewAsType(source, R.id.param_length, "field 'lengthLine'", ParamLineView.class);
    target.curlLine = Utils.findRequiredViewAsType(source, R.id.param_curl, "field 'curlLine'", ParamLineView.class);
    target.volumeLine = Utils.findRequiredViewAsType(source, R.id.param_volume, "field 'volumeLine'", ParamLineView.class);
    target.lbTotalNum = Utils.findRequiredViewAsType(source, R.id.lbTotalNum, "field 'lbTotalNum'", TextView.class);
    target.lbUpperNum = Utils.findRequiredViewAsType(source, R.id.lbUpperNum, "field 'lbUpperNum'", TextView.class);
    target.lbLowerNum = Utils.findRequiredViewAsType(source, R.id.lbLowerNum, "field 'lbLowerNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomMenuFragment target = this.target;
    // A second call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the fragment no longer holds the view tree after unbinding.
    target.paramListView = null;
    target.btnSave = null;
    target.titleLine = null;
    target.numberLine = null;
    target.lengthLine = null;
    target.curlLine = null;
    target.volumeLine = null;
    target.lbTotalNum = null;
    target.lbUpperNum = null;
    target.lbLowerNum = null;

    // Removes the listener, which captured the fragment, from the button.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
