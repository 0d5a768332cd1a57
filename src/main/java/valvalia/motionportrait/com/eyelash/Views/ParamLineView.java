/*
 * A row of six buttons inflated from a layout. Each button is tagged with its index 0–5, and every
 * click is passed to one optional listener, which can read getTag to learn which slot was pressed.
 * setBackground applies one drawable resource to all six.
 */
package valvalia.motionportrait.com.eyelash.Views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import valvalia.motionportrait.com.eyelash.R;

public class ParamLineView extends ConstraintLayout {

    /**
     * List order follows the ids, so index i holds param_area_(i+1), matching the tag set in init.
     */
    @BindViews({R.id.param_area_1, R.id.param_area_2, R.id.param_area_3, R.id.param_area_4, R.id.param_area_5, R.id.param_area_6})
    public List<Button> paramBtns;


    private Context context;
    private OnParamClickListener clickListener;
    public interface OnParamClickListener {
        void onItemClicked(View btn);
    }

    public void setClickListener(OnParamClickListener listener) {
        clickListener = listener;
    }

    /**
     * Takes a drawable resource id, not a color, and looks the drawable up once for each button.
     */
    public void setBackground(int background) {
        for (View view : paramBtns) {
            //noinspection deprecation
            view.setBackground(context.getResources().getDrawable(background));
        }
    }
    public ParamLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParamLineView(Context context) {
        super(context);
        init(context);
    }

    @OnClick({R.id.param_area_1, R.id.param_area_2, R.id.param_area_3, R.id.param_area_4, R.id.param_area_5, R.id.param_area_6})
    void onBtnClicked(Button btn){
        // Clicks that arrive before a listener is set are dropped.
        if(clickListener != null)
            clickListener.onItemClicked(btn);
    }

    void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_custom_param_line, this, true);
        // Binding must follow inflate because it looks up the inflated children; paramBtns stays
        // null until this call.
        ButterKnife.bind(this);
        this.context = context;
        for (int i = 0; i < paramBtns.size(); i++) {
            paramBtns.get(i).setTag(i);
        }
    }
}
