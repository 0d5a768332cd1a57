/*
 * Shows the current eyelash design, with its name, upper and lower counts and angles, and lets the
 * user step between designs, change the angles and delete custom designs. onActivityCreated gets a
 * DesignViewModel and observes its DesignData LiveData, so one observer does all the redrawing.
 * Button handlers first change state in the DataMgr singleton and then call viewModel.updateData.
 * The screen is redrawn only when the observer receives DesignData, not by the handlers
 * themselves.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.Eyelash;
import valvalia.motionportrait.com.eyelash.ModelView.DesignViewModel;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.SubmenuInterface;

public class DesignMenuFragment extends Fragment implements SubmenuInterface{


    private static final String TAG = "DesignMenuFragment";

    // UI contents
    private View view;

    @BindView(R.id.btnDeleteDesign)
    Button btnDeleteDesign;

    @BindView(R.id.stp_left_btn)
    ImageButton stpLeftBtn;
    @BindView(R.id.stp_right_btn)
    ImageButton stpRightBtn;
    @BindView(R.id.stp_curr_value)
    TextView stpCurrValue;

    @BindView(R.id.lbUpperAngle)
    TextView lbUpperAngle;
    @BindView(R.id.lbLowerAngle)
    TextView lbLowerAngle;

    @BindView(R.id.lbUpperNum)
    TextView lbUpperNum;
    @BindView(R.id.lbLowerNum)
    TextView lbLowerNum;
    @BindView(R.id.lbTotalNum)
    TextView lbTotalNum;


    /**
     * Null until onActivityCreated; the click handlers and updateDeleteDesignBtn expect it to be
     * set.
     */
    private DesignViewModel viewModel= null;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, "onActivityCreated: onActivity created");
        // Scoped to this fragment, so the same DesignViewModel instance is returned across
        // configuration changes for as long as the fragment lives.
        viewModel = ViewModelProviders.of(this).get(DesignViewModel.class);

        // Update UIs when data is updated.
        final Observer<DesignViewModel.DesignData> dataObserver = new Observer<DesignViewModel.DesignData>() {
            @Override
            public void onChanged(@Nullable DesignViewModel.DesignData designData) {
                Log.i(TAG, "onChanged: ON Changed: " + designData.curEyelashName);

                int upperNum = designData.upperNum;
                int lowerNum = designData.lowerNum;
                String curName = designData.curEyelashName;

                String numberString = getResources().getString(R.string.number);
                String lowerNumStr = String.format("%d%s", lowerNum, numberString);
                String upperNumStr = String.format("%d%s", upperNum, numberString);
                String totalNumStr = String.format("%d%s", upperNum + lowerNum, numberString);

                // Update Design name
                stpCurrValue.setText(curName.trim());

                // Update number info
                lbLowerNum.setText(lowerNumStr);
                lbUpperNum.setText(upperNumStr);
                lbTotalNum.setText(totalNumStr);

                // update angle info.
                int upperAngle = designData.upperAngle;
                updateAngleInfo(true, upperAngle);

                int lowerAngle = designData.lowerAngle;
                updateAngleInfo(false, lowerAngle);



                // Delete btn only shown for custom designs
                updateDeleteDesignBtn();


            }
        };
        // With the fragment as lifecycle owner, delivery pauses while it is stopped and the
        // observer is removed when it is destroyed. This runs after onCreateView, so the bound
        // views already exist.
        viewModel.getDesignData().observe(this, dataObserver);



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_design_menu, container, false);
        // Bound fields stay null until this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**** update UIs          ***************/
    
    void updateAngleInfo(boolean bUpper, int angle)
    {
        TextView lbAngle = bUpper ? lbUpperAngle : lbLowerAngle;
        String vstr = String.format("%d", angle);
        // Only positive angles get an explicit plus sign: 2 shows "+2", 0 shows "0", and -3
        // already carries its minus from the format.
        vstr = angle > 0 ? "+" + vstr : vstr;
        lbAngle.setText(vstr);
    }


    /**
     * Reads the latest DesignData from the LiveData and shows the button only when currDesign is
     * not below the NUM_DESIGN_EYELASH value; if that value were 5, designs 0 to 4 would hide it.
     * INVISIBLE keeps the button's space in the layout, so the other views do not shift.
     */
    void updateDeleteDesignBtn()
    {
        DesignViewModel.DesignData data = viewModel.getDesignData().getValue();

        boolean bEnable = data.currDesign >= Eyelash.eyeLashDesign.NUM_DESIGN_EYELASH.getValue();
        btnDeleteDesign.setVisibility(bEnable ? View.VISIBLE: View.INVISIBLE);
    }


    /***** Button click event handlers.          ***************/

    @Override
    public String dimensionRatio() {
        // Ratio reported through SubmenuInterface, compared with "7:3" for CustomMenuFragment.
        return "7:2";
    }


    @OnClick(R.id.stp_left_btn)
    void onLeftBtnClicked(View v)
    {
        // Moves DataMgr's current eyelash with false here and with true for the right button, then
        // calls updateData with false; the delete path passes true instead.
        DataMgr.instance().changeCurEyelash(false);
        viewModel.updateData(false);
    }

    @OnClick(R.id.stp_right_btn)
    void onRightBtnClicked(View v)
    {
        DataMgr.instance().changeCurEyelash(true);
        viewModel.updateData(false);

    }

    /**
     * Shared by both angle buttons, and the clicked view's id selects upper or lower. The angle
     * cycles through -3 to 3: 2 becomes 3, and 3 steps to 4 and wraps to -3.
     */
    @OnClick({R.id.btnUpperAngle, R.id.btnLowerAngle})
    public void onSetAngleClicked(View v) {
        int angle;
        boolean bUpper = v.getId() == R.id.btnUpperAngle;
        angle = DataMgr.instance().getAngle(bUpper);
        angle += 1;
        if(angle > 3) angle = -3;
        DataMgr.instance().setAngle(bUpper, angle);
        viewModel.updateData(false);

    }

    @OnClick(R.id.btnDeleteDesign)
    void onDeleteBtnClicked(View v)
    {
        // prompt to check delete
        promptDeleteEyelash();
    }

    /**
     * Asks for confirmation. Yes removes the current eyelash by name from DataMgr's custom designs
     * and calls updateData with true, while No only closes the dialog.
     */
    void promptDeleteEyelash() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.prompt_delete_design);

        // Set up the buttons
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The name is read when Yes is pressed, so it is whichever design is current at
                // that moment.
                String curEyelashName = DataMgr.instance().getCurEyelashName();
                DataMgr.instance().removeCustomEyelashWithName(curEyelashName);
                viewModel.updateData(true);

            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();

    }
}
