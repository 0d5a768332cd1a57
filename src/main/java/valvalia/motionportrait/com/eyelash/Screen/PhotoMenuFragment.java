/*
 * Shows a submenu with model, gallery and camera buttons and passes a tap on any of them to a
 * listener set by the host through setListener.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.SubmenuInterface;

public class PhotoMenuFragment extends Fragment implements SubmenuInterface {

    private final static String TAG = "PhotoMenuFragment";

    private PhotoMenuListener listener;
    private View view;

    @BindView(R.id.btnModel) Button btnModel;
    @BindView(R.id.btnGallery) Button btnGallery;
    @BindView(R.id.btnCamera) Button btnCamera;


    public PhotoMenuFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container. Binding right after fills the three button
        // fields and wires their click handler before the view is returned.
        view = inflater.inflate(R.layout.fragment_photo_menu, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setListener(PhotoMenuListener listener) {
        this.listener = listener;
    }

    /**
     * All three buttons share this handler. The tapped Button is forwarded so the listener can
     * tell them apart, and taps are dropped while no listener is set.
     */
    @OnClick({R.id.btnCamera, R.id.btnGallery, R.id.btnModel})
    void onChangeAvatarBtnClick(Button button) {
        if (listener != null)
            listener.OnChangeAvatarBtnClicked(button);
    }


    @Override
    public String dimensionRatio() {
        return "6:2";
    }

    public interface PhotoMenuListener {
        void OnChangeAvatarBtnClicked(Button button);
    }
}
