/*
 * A horizontal stepper with previous and next buttons around a value label. A click on the left
 * button calls onPrevItem and a click on the right button calls onNextItem on the registered
 * StepperViewInterface. setInterface must be called before either button is clicked, since both
 * handlers call the listener directly.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valvalia.motionportrait.com.eyelash.R;

/**
 * An Custom view for stepper view
 *
 * @implNote: Stepper View will allow to change the parameter value step
 */
public class StepperView extends LinearLayout {

    public interface StepperViewInterface {
        void onNextItem();
        void onPrevItem();
    }

    private StepperViewInterface listener;
    @BindView(R.id.stp_left_btn) ImageButton leftBtn;
    @BindView(R.id.stp_right_btn) ImageButton rightBtn;
    @BindView(R.id.stp_curr_value) TextView currValue;

    /**
     * This is the only constructor, so the view is created from a layout that supplies attributes.
     */
    public StepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_stepper_value, this, true);
        // Bind runs after inflate so the three fields resolve to the inflated children.
        ButterKnife.bind(this);
    }

    public void setInterface(StepperViewInterface svi) {
        listener = svi;
    }

    @OnClick(R.id.stp_left_btn)
    void onLeftBtnClicked(View view){
        listener.onPrevItem();
    }

    @OnClick(R.id.stp_right_btn)
    void onRightBtnClicked(View view) {
        listener.onNextItem();
    }
}
