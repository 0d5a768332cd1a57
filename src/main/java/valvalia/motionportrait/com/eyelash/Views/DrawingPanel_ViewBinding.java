/*
 * Fills and clears DrawingPanel's canvasView field for ButterKnife's Unbinder. The constructor
 * finds R.id.canvasView in the source view as a CanvasView and fails if it is missing. unbind
 * nulls the field and throws if called a second time.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class DrawingPanel_ViewBinding implements Unbinder {
  private DrawingPanel target;

  @UiThread
  public DrawingPanel_ViewBinding(DrawingPanel target) {
    // The one-argument form searches the panel's own view tree.
    this(target, target);
  }

  @UiThread
  public DrawingPanel_ViewBinding(DrawingPanel target, View source) {
    this.target = target;

    target.canvasView = Utils.findRequiredViewAsType(source, R.id.canvasView, "field 'canvasView'", CanvasView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawingPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.canvasView = null;
  }
}
