/*
 * Wires FavoriteMenuFragment to its inflated layout. The constructor stores the RecyclerView into
 * the fragment's field and routes share-button clicks to onShareBtnClicked. unbind reverses both
 * steps and can run only once per binding.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import valvalia.motionportrait.com.eyelash.R;

public class FavoriteMenuFragment_ViewBinding implements Unbinder {
  private FavoriteMenuFragment target;

  private View btnShare;

  @UiThread
  public FavoriteMenuFragment_ViewBinding(final FavoriteMenuFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout has no view with this id, or if the view is not a
    // RecyclerView.
    target.favoriteRecycleView = Utils.findRequiredViewAsType(source, R.id.favorite_rc, "field 'favoriteRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShareBtnClicked'");
    btnShare = view;
    // The debouncing listener drops clicks that arrive too close together, before they reach the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteMenuFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoriteRecycleView = null;

    btnShare.setOnClickListener(null);
    btnShare = null;
  }
}
