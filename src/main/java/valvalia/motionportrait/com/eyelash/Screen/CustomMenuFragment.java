/*
 * Shows the current eyelash's parameters as rows of buttons and lets the user edit them, reading
 * and writing every value through the shared DataMgr singleton. onCreateView binds the views,
 * gives each editable row its click listener, and then calls updateParamInfo. updateParamInfo
 * redraws the upper, lower and total counts and six columns of number, length, curl and volume
 * values. Each listener steps one value in DataMgr for the clicked column and then calls
 * updateParamInfo again, so the screen is rebuilt from DataMgr after every change. The save button
 * opens a name dialog that keeps returning until a name is saved or the user cancels.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.Eyelash;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.ParamLineView;
import valvalia.motionportrait.com.eyelash.Views.SubmenuInterface;

public class CustomMenuFragment extends Fragment implements SubmenuInterface{

    private static final String TAG = "CustomMenuFragment";

    // UI resources
    private View view;

    /**
     * Set by the view binder, like every other bound field below; each is null until
     * ButterKnife.bind runs in onCreateView, and the binder's unbind sets it back to null.
     */
    @BindView(R.id.cst_right_ctn)
    HorizontalScrollView paramListView;
    @BindView(R.id.btnSave)
    ImageButton btnSave;

    // param items line
    @BindView(R.id.param_title)
    ParamLineView titleLine;
    @BindView(R.id.param_number)
    ParamLineView numberLine;
    @BindView(R.id.param_length)
    ParamLineView lengthLine;
    @BindView(R.id.param_curl)
    ParamLineView curlLine;
    @BindView(R.id.param_volume)
    ParamLineView volumeLine;

    // total number display
    @BindView(R.id.lbTotalNum)
    TextView lbTotalNum;
    @BindView(R.id.lbUpperNum)
    TextView    lbUpperNum;
    @BindView(R.id.lbLowerNum)
    TextView lbLowerNum;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_custom_menu, container, false);
        // Binding must happen before any bound field is touched, since they are all null until
        // now.
        ButterKnife.bind(this, view);

        // Setting style for 1st Row
        titleLine.setBackground(R.drawable.trans_rect);

        // Click listeners
        numberLine.setClickListener(numberListener);
        // The listener fields are assigned by field initializers when the fragment is constructed,
        // so they already exist at this point.
        lengthLine.setClickListener(lengthListener);
        curlLine.setClickListener(curlListener);
        volumeLine.setClickListener(volumeListener);

        // Fills every row from DataMgr so the first frame already shows the current values.
        updateParamInfo();

        return view;
    }

    /**
     * Rebuilds every displayed value from DataMgr and is called again by each click listener after
     * it changes a value. Passing true to getNumberOfCurrentEyelash gives the upper count and
     * false gives the lower, and the total shown is their sum.
     */
    public void updateParamInfo()
    {

        Log.i(TAG, "Update paraminfo");
        int upperNum = DataMgr.instance().getNumberOfCurrentEyelash(true);
        int lowerNum = DataMgr.instance().getNumberOfCurrentEyelash(false);


        // Update total number
        String numberString = getResources().getString(R.string.number);
        // Each count is printed with the R.string.number text appended, so an upper count of 40
        // shows as "40" followed by that text.
        String upperNumStr = String.format("%d%s", upperNum, numberString);
        String lowerNumStr = String.format("%d%s", lowerNum, numberString);
        String totalNumStr = String.format("%d%s", upperNum + lowerNum, numberString);
        lbUpperNum.setText(upperNumStr);
        lbLowerNum.setText(lowerNumStr);
        lbTotalNum.setText(totalNumStr);


        // Six columns, indexed 0 to 5, so each row view must hold at least six paramBtns. Curl and
        // volume are stored as indexes and shown through the Eyelash string tables, so their
        // stored values must be valid indexes into those arrays.
        for (int i = 0; i < 6; i++) {
            int eyeNumber = DataMgr.instance().getEyelashParamNumber(i);
            numberLine.paramBtns.get(i).setText(String.valueOf(eyeNumber));

            int eyeLength = DataMgr.instance().getEyelashParamLength(i);
            lengthLine.paramBtns.get(i).setText(String.valueOf(eyeLength));

            int eyeCurl = DataMgr.instance().getEyelashParamCurl(i);
            curlLine.paramBtns.get(i).setText(Eyelash.curlString[eyeCurl]);

            int eyeVolume = DataMgr.instance().getEyelashParamVolume(i);
            volumeLine.paramBtns.get(i).setText(Eyelash.volumeString[eyeVolume]);

        }
    }

    /******* Listner interactions   *********/
    ParamLineView.OnParamClickListener numberListener = new ParamLineView.OnParamClickListener() {
        @Override
        public void onItemClicked(View v) {
            // The clicked button's tag must be an Integer column index, the same 0 to 5 index that
            // updateParamInfo writes to; the cast fails for any other tag.
            int tag = (int) v.getTag();
            Log.i(TAG, "Number clicked " + tag);
            int curParamIndex = DataMgr.instance().getEyelashParamNumber(tag);
            // Steps the number by 5 and wraps once it passes 50: 45 becomes 50, while 50 becomes
            // 55 and resets to 0.
            curParamIndex += 5;
            if(curParamIndex > 50) curParamIndex = 0;
            DataMgr.instance().setEyelashParamNumber(tag, curParamIndex);
            // Rereads all rows and counts from DataMgr so the new value appears at once.
            updateParamInfo();
        }
    };

    private ParamLineView.OnParamClickListener lengthListener = new ParamLineView.OnParamClickListener() {
        @Override
        public void onItemClicked(View v) {
            int tag = (int) v.getTag();
            Log.i(TAG, "Length clicked " + tag);
            int curParamIndex = DataMgr.instance().getEyelashParamLength(tag);
            // Steps the length by 1 and wraps once it passes 20: 20 becomes 21 and resets to 5, so
            // the wrap never produces a value below 5.
            curParamIndex += 1;
            if(curParamIndex > 20) curParamIndex = 5;
            DataMgr.instance().setEyelashParamLength(tag, curParamIndex);
            updateParamInfo();
        }
    };


    ParamLineView.OnParamClickListener curlListener = new ParamLineView.OnParamClickListener() {
        @Override
        public void onItemClicked(View v) {
            int tag = (int) v.getTag();
            Log.i(TAG, "curl clicked " + tag);
            int curParamIndex = DataMgr.instance().getEyelashParamCurl(tag);
            curParamIndex += 1;
            // Cycles through every index of Eyelash.curlString, and the last index wraps to 0, so
            // the stored value stays usable by updateParamInfo's table lookup.
            if(curParamIndex > Eyelash.curlString.length - 1) curParamIndex = 0;
            DataMgr.instance().setEyelashParamCurl(tag, curParamIndex);
            updateParamInfo();
        }
    };

    ParamLineView.OnParamClickListener volumeListener = new ParamLineView.OnParamClickListener() {
        @Override
        public void onItemClicked(View v) {
            int tag = (int) v.getTag();
            Log.i(TAG, "volume clicked " + tag);
            int curParamIndex = DataMgr.instance().getEyelashParamVolume(tag);
            curParamIndex += 1;
            // Same wrap as curl but over Eyelash.volumeString; a table of 3 entries would give the
            // sequence 0, 1, 2, 0.
            if(curParamIndex > Eyelash.volumeString.length - 1) curParamIndex = 0;
            DataMgr.instance().setEyelashParamVolume(tag, curParamIndex);
            updateParamInfo();
        }
    };

    /**
     * Fixed ratio string reported through SubmenuInterface; DesignMenuFragment reports "7:2"
     * instead.
     */
    @Override
    public String dimensionRatio() {
        return "7:3";
    }


    /**
     * The view binder routes btnSave clicks here through its debounced listener.
     */
    @OnClick(R.id.btnSave)
    void onSaveBtnClicked(View v)
    {
        promptAskNameDialog();

    }

    /**
     * Asks for a name in a single-EditText dialog. Pressing OK with a blank entry reopens this
     * dialog. A name that DataMgr rejects shows the used-name prompt, whose OK comes back here. An
     * accepted name saves the current eyelash, and Cancel closes the dialog, ending the cycle.
     */
    void promptAskNameDialog()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.prompt_eyelash_name);

        // Set up the input
        final EditText input = new EditText(getContext());
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed so that a whitespace-only entry counts as empty and surrounding spaces
                // are never stored.
                String eyeName = input.getText().toString().trim();
                if(!eyeName.isEmpty())
                {
                    if (!DataMgr.instance().isValidEyelashName(eyeName))
                    {
                        promptDialog(R.string.prompt_used_name);
                        return;
                    }

                    DataMgr.instance().saveCurrentEyelashWithName(eyeName);
                }
                else
                    promptAskNameDialog();
            }
        });
        // Cancel does nothing beyond the dialog's default dismissal.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();


    }

    /**
     * Shows a message whose only button reopens the name dialog, so after a rejected name the user
     * can try another.
     */
    void promptDialog(int strPrompt)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(strPrompt);


        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                promptAskNameDialog();
            }
        });


        builder.show();


    }
}
