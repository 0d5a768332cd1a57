/*
 * Main screen of the eyelash editor: it hosts the avatar surface drawn through native code, a menu
 * bar that swaps submenu fragments, an eye feature-point editor with a zoomed preview, and photo
 * or model loading. onCreate copies assets and hands the data path to native code, then init wires
 * the renderer, the drawing panel, the model list and a layout listener that adds whichever
 * submenu is pending. Renderer callbacks (surfaceCreated, surfaceCropImageDone, onAvatarLoaded)
 * post their UI work through runOnUiThread. Crop requests carry a mode tag that decides whether
 * the crop feeds the preview or a new favorite. The DataMgr singleton's editing mode, eyeRect and
 * curEyeFP are shared by the adjust, preview and point-move paths.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.ModelList;
import valvalia.motionportrait.com.eyelash.ModelView.FavoriteViewModel;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.AvatarRenderer;
import valvalia.motionportrait.com.eyelash.Views.DrawingPanel;
import valvalia.motionportrait.com.eyelash.Views.EditingPoint;
import valvalia.motionportrait.com.eyelash.Views.MpSurfaceView;
import valvalia.motionportrait.com.eyelash.Views.SubmenuInterface;
import valvalia.motionportrait.com.eyelash.mpUtils.BitmapUtils;
import valvalia.motionportrait.com.eyelash.mpUtils.MpType;
import valvalia.motionportrait.com.eyelash.mpUtils.Utils;

/**
 * Acts as the listener for the renderer, the drawing panel, the favorite share button, the photo
 * menu and the model list, so every callback from those parts lands in this activity.
 */
public class MainActivity extends AppCompatActivity implements AvatarRenderer.AvatarRendererListener, DrawingPanel.EditingPointMoveListener, FavoriteMenuFragment.ShareListener, PhotoMenuFragment.PhotoMenuListener, ModelList.ModelListListener {
    private static final String TAG = "MPAvatar";

    /**
     * Static so that a later tap can cancel a toast still showing and replace it, instead of
     * queueing another one.
     */
    private static Toast favoritesNumToast;

    static {
        // Runs when the class loads, so the native library is present before onCreate calls
        // nativeSetResourcePath.
        System.loadLibrary("native-lib");
    }

    @BindView(R.id.main_activity_root) ConstraintLayout rootView;

    @BindView(R.id.mpSurfaceView)
    MpSurfaceView mpSurface;
    @BindView(R.id.editingPanel)
    DrawingPanel editingPanel;

    /**
     * toggleSubMenu and the editing methods apply a setter to all five buttons at once through
     * this list.
     */
    @BindViews({R.id.btnInfo, R.id.btnDesign, R.id.btnCustom, R.id.btnFavorite, R.id.btnPhoto})
    List<ImageButton> mainMenuBtns;

    @BindView(R.id.btnAdjust)
    ImageButton btnAdjust;

    @BindView(R.id.btnDisplay)
    ImageButton btnDisplay;

    /**
     * Mirrors DataMgr's eyelash flag; btnDisplay is drawn activated when the eyelash is off.
     */
    private boolean eyelashOn;

    @BindView(R.id.submenu_container)
    FrameLayout subMenuContainer;

    private DesignMenuFragment designMenu;
    private CustomMenuFragment customMenu;
    private PhotoMenuFragment photoMenu;
    private FavoriteMenuFragment favoriteMenu;
    private ShareFragment shareFragment = null;
    private InfoFragment infoFragment = null;

    @BindView(R.id.fullScreenFragmentContainer)
    FrameLayout fullScreenFragmentContainer;

    private FragmentManager fragmentManager;

    /**
     * A submenu waiting for the next layout pass of the container; layoutSubMenu sets it when
     * opening, and it is cleared after the fragment is added or when a menu closes.
     */
    private Fragment currSubmenu = null;

    private FavoriteViewModel favoriteViewModel = null;

    private AvatarRenderer avatarRenderer;
    private ModelList modelList;

    @BindView(R.id.previewContainer)
    FrameLayout previewContainer;

    @BindView(R.id.previewImg)
    ImageView previewImg;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Avatar folder paths from Utils.listAvatar; a model file is read from a folder as
     * "<folder>/face.bin", and curAvatar indexes this list.
     */
    private List<String> avatars;
    private int curAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Assets are copied first, so the path given to native code already holds the resources.
        Utils.copyAssets(this, "res");
        nativeSetResourcePath(Utils.sAppDataPath);

        init();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound surface, panels and containers.
     */
    void init() {
        avatarRenderer = new AvatarRenderer(this);
        avatarRenderer.setRendererListener(this);
        mpSurface.setRenderer(avatarRenderer);

        editingPanel.setPointMoveListener(this);

        previewContainer.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        initAvatarList();

        // The listener is never removed, so it fires on every layout of the tree; it adds a
        // fragment only while one is pending and then clears it, so each submenu is added once.
        ViewTreeObserver vto = subMenuContainer.getViewTreeObserver();
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.i(TAG, "onGlobalLayout: SUBMENU SIZE: " + subMenuContainer.getWidth() + "; " + subMenuContainer.getHeight());
                if (currSubmenu != null) {
                    Log.i(TAG, "onGlobalLayout: Changing Menu");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.submenu_container, currSubmenu);
                    transaction.commit();

                    currSubmenu = null;
                }
            }
        });

        // Scoped to this activity, so the favorites count and snapshots are shared with any
        // fragment that asks the same owner.
        favoriteViewModel = ViewModelProviders.of(this).get(FavoriteViewModel.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: Activity Main");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: Activity Main");
    }

    /**
     * Asks for a garbage collection each time a fragment reports that it stopped.
     */
    public void onFragmentStop(Fragment fg) {
        System.gc();
        Log.i(TAG, "Stop Fragment: ");
        Log.i(TAG, "Info Fragment: " + infoFragment);
    }

    public void onFragmentStart(Fragment fg) {
        Log.i(TAG, "Star Fragment: ");
        Log.i(TAG, "Info Fragment: " + infoFragment);
    }


    /**
     * Builds the model picker as an overlay added in code and starts it hidden. Width and height 0
     * mean match-constraints, so margins decide its size: on a 1080×1920 display the margins are
     * 108 px left and right, 384 px top and 576 px bottom, which gives an 864×960 list.
     */
    void initAvatarList() {
        avatars = new ArrayList<>();
        Utils.listAvatar(this, avatars);
        curAvatar = 0;

        modelList = new ModelList(this);
        rootView.addView(modelList);
        modelList.setupModelList(avatars);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        Log.i(TAG, "root size: " + width + ": " + height);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) modelList.getLayoutParams();
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightMargin = (int)(width * 0.1f);
        params.leftMargin = (int)(width * 0.1f);
        params.topMargin = (int)(height * 0.2f);
        params.bottomMargin = (int)(height * 0.3f);
        params.width = 0;
        params.height = 0;

        modelList.setLayoutParams(params);
        modelList.setVisibility(View.INVISIBLE);

        modelList.setListener(this);
    }

    /**
     * Creates each submenu lazily, once. It runs from surfaceCreated, so until the surface exists
     * these fields are null and layoutSubMenu returns early for them.
     */
    void initSubMenu() {
        if (designMenu == null) {
            designMenu = new DesignMenuFragment();
        }
        if (customMenu == null) {
            customMenu = new CustomMenuFragment();
        }

        if (favoriteMenu == null) {
            favoriteMenu = new FavoriteMenuFragment();
            favoriteMenu.setShareListener(this);
        }
        if (photoMenu == null) {
            photoMenu = new PhotoMenuFragment();
            photoMenu.setListener(this);
        }
    }

    /**
     * Draws the whole editing panel, points included, into a bitmap of its measured size and then
     * cuts out the w×h region at (x, y). A measure is forced when the panel has no height yet. The
     * region must fit inside that size, or Bitmap.createBitmap throws.
     */
    Bitmap cropScreenToBitmap(int x, int y, int w, int h) {
        if (editingPanel.getMeasuredHeight() <= 0) {
            editingPanel.measure(-1, -1);
        }
        Bitmap b = Bitmap.createBitmap(editingPanel.getMeasuredWidth(), editingPanel.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        editingPanel.layout(0, 0, editingPanel.getMeasuredWidth(), editingPanel.getMeasuredHeight());
        editingPanel.draw(c);

        return Bitmap.createBitmap(b, x, y, w, h);
    }

    /**
     * Refuses to add once four favorites are stored. Otherwise it asks the renderer for a
     * full-surface crop tagged for favorites; the bitmap then arrives in surfaceCropImageDone.
     */
    @OnClick(R.id.btnKeep)
    void onKeepBtnClicked(View v) {
        if (favoriteViewModel.getNumFavorite() >= 4) {
            if(favoritesNumToast != null) {
                favoritesNumToast.cancel();
            }

            // The toast is static, so it holds the application context rather than this activity.
            favoritesNumToast = Toast.makeText(getApplicationContext(), R.string.up_tp_4, Toast.LENGTH_SHORT);
            favoritesNumToast.show();
            return;
        }

        // A crop is requested only once the surface has a size.
        if (avatarRenderer.surfaceW > 0 && avatarRenderer.surfaceH > 0) {
            // The crop is asynchronous: this only starts it.
            avatarRenderer.beginCropImage(0, 0, avatarRenderer.surfaceW, avatarRenderer.surfaceH, CROPIMAGE_FOR_FAVORITE);
        } else {
            Log.e(TAG, "avatarRender size is invalid: surfaceW=" +  avatarRenderer.surfaceW + ", surfaceH=" + avatarRenderer.surfaceH);
        }
    }

    @OnClick({R.id.btnDesign, R.id.btnCustom, R.id.btnFavorite, R.id.btnPhoto, R.id.btnInfo})
    public void onMenuButtonClicked(ImageButton clickedButton) {
        int btnId = clickedButton.getId();
        // Any main-menu tap also hides the model picker, which btnModel may have opened.
        modelList.setVisibility(View.INVISIBLE);
        toggleSubMenu(btnId);
    }

    /**
     * Each tap moves DataMgr's mode through EDIT_NONE → EDIT_RIGHT → EDIT_LEFT → EDIT_NONE. The
     * first tap disables the menu and shows the right eye's points, the second shows the left
     * eye's, and the third clears points and restores the menu. Ignored until the renderer is
     * initialized.
     */
    @OnClick(R.id.btnAdjust)
    void onAdjustBtnClicked(ImageButton button) {
        if(!avatarRenderer.isInitialized()) {
            return;
        }
        Log.i(TAG, "Editing mode: " + DataMgr.instance().editing);

        avatarRenderer.onEditingModeChange();

        if (DataMgr.instance().editing == DataMgr.editMode.EDIT_LEFT) {
            editingPanel.cleanPoints();
            editingEnd();
            avatarRenderer.initTouchParameters();
            DataMgr.instance().editing = DataMgr.editMode.EDIT_NONE;
        } else {
            // Refreshes DataMgr's eye feature points before eyeFP is read below.
            DataMgr.instance().getEyeFeaturePoint();

            if (DataMgr.instance().editing == DataMgr.editMode.EDIT_NONE) {
                editingBegin();
                curEyeFP = DataMgr.instance().eyeFP.right;
            } else {
                curEyeFP = DataMgr.instance().eyeFP.left;
            }

            int surfaceH = avatarRenderer.surfaceH;
            MpType.MpRect viewport = new MpType.MpRect();
            DataMgr.instance().getViewport(viewport);

            // Feature points are normalized within the viewport with y growing upward; the panel
            // uses pixels with y growing downward. With viewport (0,100,1000,1000), surfaceH 1200
            // and point (0.5,0.6), the result is x=500 and y=1200−(600+100)=500.
            PointF points[] = new PointF[MpType.NUM_FP_EYE];
            for (int i = 0; i < points.length; ++i) {
                float x = curEyeFP[i].x * viewport.w + viewport.x;
                float y = surfaceH - (curEyeFP[i].y * viewport.h + viewport.y);
                points[i] = new PointF(x, y);
            }
            editingPanel.setPoints(points);
            setupPreviewImg(curEyeFP);
            // The mode advances only after the points and preview are set, so the check above
            // still saw the old mode.
            DataMgr.instance().editing = DataMgr.instance().editing == DataMgr.editMode.EDIT_NONE ? DataMgr.editMode.EDIT_RIGHT : DataMgr.editMode.EDIT_LEFT;
        }
    }

    @Override
    public void onShareBtnClicked() {
        Log.i(TAG, "onShareBtnClicked: ");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shareFragment == null) {
            shareFragment = new ShareFragment();
        }

        if (!shareFragment.isVisible()) {
            transaction.add(R.id.fullScreenFragmentContainer, shareFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Zoom region in surface pixels with a bottom origin; setupPreviewImg sets it and
     * updateZoomImage reads it again on every point move.
     */
    private MpType.MpRect eyeRect;

    /**
     * Pads the eye's bounding box through calcRect, scales it from viewport units to pixels, and
     * sizes the preview container to match before requesting the first zoomed crop.
     */
    void setupPreviewImg(PointF[] eyeFP) {
        eyeRect = calcRect(eyeFP);

        MpType.MpRect viewport = new MpType.MpRect();
        DataMgr.instance().getViewport(viewport);

        Log.i(TAG, "Eye Rect: " + eyeRect.w + "; " + eyeRect.h);

        eyeRect.x = eyeRect.x * viewport.w + viewport.x;
        eyeRect.y = eyeRect.y * viewport.h + viewport.y;
        eyeRect.w = eyeRect.w * viewport.w;
        eyeRect.h = eyeRect.h * viewport.h;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) previewContainer.getLayoutParams();
        params.width = (int) (eyeRect.w);
        params.height = (int) (eyeRect.h);

        Log.i(TAG, "Preview Rect: " + eyeRect.w + "; " + eyeRect.h);

        previewContainer.setLayoutParams(params);

        updateZoomImage();
    }

    /**
     * Asks the renderer to crop the current eyeRect, tagged for the eye editor; the result is
     * shown by surfaceCropImageDone.
     */
    void updateZoomImage() {
        int H = avatarRenderer.surfaceH;
        // The crop y is flipped back to bottom-origin, so the crop starts at H - y - h.
        avatarRenderer.beginCropImage((int) eyeRect.x, (int) (H - eyeRect.y - eyeRect.h), (int) eyeRect.w, (int) eyeRect.h, CROPIMAGE_FOR_EDITING_EYE_FP);
    }

    @Override
    public void surfaceCreated() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initSubMenu();
                toggleSubMenu(R.id.btnDesign);

                eyelashOn = DataMgr.instance().isEyelashOn();
                btnDisplay.setActivated(!eyelashOn);
            }
        });
    }

    /**
     * Mode tags passed to beginCropImage and returned unchanged in surfaceCropImageDone.
     */
    private static final int CROPIMAGE_FOR_EDITING_EYE_FP = 0;
    private static final int CROPIMAGE_FOR_FAVORITE = 1;

    @Override
    public void surfaceCropImageDone(final Bitmap bm, int mode) {
        if (bm == null) {
            return;
        }
        switch (mode) {
            case CROPIMAGE_FOR_EDITING_EYE_FP:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bm1 = cropScreenToBitmap(avatarRenderer.cropX, avatarRenderer.cropY, avatarRenderer.cropW, avatarRenderer.cropH);
                        Bitmap bm2 = BitmapUtils.overlapBitmap(bm1, bm, new Point(0, 0));

                        previewImg.setImageBitmap(bm2);
                    }
                });
                break;
            case CROPIMAGE_FOR_FAVORITE:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        favoriteViewModel.addFavoriteSnapShot(bm);
                        DataMgr.instance().favoriteCurrentEyeLash();
                    }
                });
                break;
        }
    }

    /**
     * Points of the eye being edited, assigned straight from DataMgr's eyeFP arrays.
     */
    private PointF curEyeFP[];

    /**
     * Bounding box of the first NUM_FP_EYE points, padded 0.3w on each side, 0.8h above and 0.8h
     * below. For l=0.4, r=0.5, t=0.5, b=0.55 the box is w=0.1 and h=0.05, giving (0.37, 0.46,
     * 0.16, 0.13). The array must hold at least NUM_FP_EYE points.
     */
    MpType.MpRect calcRect(PointF eyeFeaturePoint[]) {
        float l = eyeFeaturePoint[0].x,
                r = eyeFeaturePoint[0].x,
                t = eyeFeaturePoint[0].y,
                b = eyeFeaturePoint[0].y;

        for (int i = 1; i < MpType.NUM_FP_EYE; ++i) {
            if (eyeFeaturePoint[i].x < l) {
                l = eyeFeaturePoint[i].x;
            } else if (eyeFeaturePoint[i].x > r) {
                r = eyeFeaturePoint[i].x;
            }

            if (eyeFeaturePoint[i].y < t) {
                t = eyeFeaturePoint[i].y;
            } else if (eyeFeaturePoint[i].y > b) {
                b = eyeFeaturePoint[i].y;
            }
        }

        float w = r - l, h = b - t;
        return new MpType.MpRect(
                l - 0.3f * w,
                t - 0.8f * h,
                1.6f * w,
                2.6f * h
        );
    }

    /**
     * Inverts the mapping used in onAdjustBtnClicked: panel point (500,500) with viewport
     * (0,100,1000,1000) and surfaceH 1200 gives normX 0.5 and normY (1200−500−100)/1000 = 0.6. It
     * then stores the point in DataMgr for the eye being edited and refreshes the zoom.
     */
    @Override
    public void onPointMove(EditingPoint point) {
        boolean isLeftEye = DataMgr.instance().editing == DataMgr.editMode.EDIT_LEFT;

        MpType.MpRect viewport = new MpType.MpRect();
        int surfaceH = avatarRenderer.surfaceH;
        DataMgr.instance().getViewport(viewport);

        float normX = (point.pos.x - viewport.x) / viewport.w;
        float normY = (surfaceH - point.pos.y - viewport.y) / viewport.h;

        DataMgr.instance().updateEyeFP(isLeftEye, point.tag, normX, normY);

        updateZoomImage();
    }

    /**
     * Reads the button's state before all buttons are reset, then flips only the pressed one, so
     * tapping the open menu's button closes that menu. Info leaves activation alone and opens a
     * full-screen fragment instead.
     */
    void toggleSubMenu(int menuButtonId) {
        ImageButton button = findViewById(menuButtonId);
        boolean activated = button.isActivated();

        if (menuButtonId != R.id.btnInfo) {
            ButterKnife.apply(mainMenuBtns, ACTIVATED, false);
            ButterKnife.apply(button, ACTIVATED, !activated);
        }

        switch (menuButtonId) {
            case R.id.btnDesign:
                layoutSubMenu(designMenu, !activated);
                // btnDisplay is visible only while the design or custom submenu is open.
                btnDisplay.setVisibility(activated ? View.GONE : View.VISIBLE);
                break;
            case R.id.btnCustom:
                layoutSubMenu(customMenu, !activated);
                btnDisplay.setVisibility(activated ? View.GONE : View.VISIBLE);
                break;
            case R.id.btnFavorite:
                layoutSubMenu(favoriteMenu, !activated);
                btnDisplay.setVisibility(View.GONE);
                break;
            case R.id.btnPhoto:
                layoutSubMenu(photoMenu, !activated);
                btnDisplay.setVisibility(View.GONE);
                break;
            case R.id.btnInfo:
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (infoFragment == null) {
                   infoFragment  = new InfoFragment();
                }

                if (!infoFragment.isVisible()) {
                    // Animations apply to the operations added after them: the info screen fades in.
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.add(R.id.fullScreenFragmentContainer, infoFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
        }
    }

    void layoutSubMenu(Fragment subMenu, boolean open) {
        layoutSubMenu(subMenu, open, false);
    }

    /**
     * Opening stores the pending submenu, removes any current one synchronously with commitNow,
     * and sets the container's ratio to the submenu's dimensionRatio. The layout pass that follows
     * lets the global layout listener add it. Closing removes the fragment and drops anything
     * pending.
     */
    void layoutSubMenu(Fragment subMenu, boolean open, boolean instant) {
        if (subMenu == null) {
            return;
        }
        FragmentTransaction transaction;
        if (open) {
            // the new submenu is added in onGlobalLayout once the container has been re-laid out
            currSubmenu = subMenu;
            Fragment subMenuF = fragmentManager.findFragmentById(R.id.submenu_container);
            if (subMenuF != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.remove(subMenuF);
                transaction.commitNow();
            }

            // The cast requires every submenu passed here to implement SubmenuInterface.
            SubmenuInterface submenuInterface = (SubmenuInterface) subMenu;
            if(submenuInterface!=null) {
                Log.i(TAG, "layoutSubMenu: Apply constraint");
                ConstraintSet set = new ConstraintSet();
                set.clone(rootView);
                set.setDimensionRatio(subMenuContainer.getId(), submenuInterface.dimensionRatio());
                set.applyTo(rootView);
            }
        } else {
            transaction = fragmentManager.beginTransaction();
            currSubmenu = null;
            transaction.remove(subMenu);

            transaction.commit();
        }
    }

    @OnClick(R.id.btnDisplay)
    public void onDisplayButtonClicked(ImageButton clickedButton) {
        // Flips the local flag, draws the button activated when the eyelash is off, and pushes the
        // new state to DataMgr.
        eyelashOn = !eyelashOn;
        clickedButton.setActivated(!eyelashOn);
        DataMgr.instance().eyelashOn(eyelashOn);
    }

    /**
     * Used with ButterKnife.apply to set one button or the whole menu list in one call.
     */
    final ButterKnife.Setter<View, Boolean> ACTIVATED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(@NonNull View view, Boolean value, int index) {
            view.setActivated(value);
        }
    };

    final ButterKnife.Setter<View, Boolean> ENABLED = new ButterKnife.Setter<View, Boolean>() {
        @Override
        public void set(@NonNull View view, Boolean value, int index) {
            view.setEnabled(value);
        }
    };

    /**
     * While the points are being edited, the main menu is disabled and the zoom preview shown;
     * editingEnd reverses both.
     */
    public void editingBegin() {
        ButterKnife.apply(mainMenuBtns, ENABLED, false);
        Log.i(TAG, "Show preview");
        previewContainer.setVisibility(View.VISIBLE);
    }

    public void editingEnd() {
        ButterKnife.apply(mainMenuBtns, ENABLED, true);
        Log.i(TAG, "Hide preview");
        previewContainer.setVisibility(View.INVISIBLE);
    }

    private static final int REQUEST_GALLERY_ACTIVITY = 1;
    private static final int REQUEST_CAMERA_ACTIVITY = 2;
    /**
     * Longest side, in pixels, that processImage keeps for a loaded photo.
     */
    private static final int MAX_PHOTO_RESOLUTION = 2048;

    @Override
    public void OnChangeAvatarBtnClicked(Button clickedButton) {
        Log.i(TAG, "Photo fragment change!");

        switch (clickedButton.getId()) {
            case R.id.btnCamera:
                if (Utils.requestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, REQUEST_CAMERA_ACTIVITY, null)) {
                    startActivityForResult(new Intent(MainActivity.this, CameraActivity.class),
                            REQUEST_CAMERA_ACTIVITY);
                }

                break;
            case R.id.btnGallery:
                if (Utils.requestPermission(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_GALLERY_ACTIVITY, null)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GALLERY_ACTIVITY);
                }
                break;
            case R.id.btnModel:
                modelList.setVisibility(View.VISIBLE);
                break;
        }

        toggleSubMenu(R.id.btnPhoto);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_GALLERY_ACTIVITY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GALLERY_ACTIVITY);
                }
                break;
            case REQUEST_CAMERA_ACTIVITY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(MainActivity.this, CameraActivity.class),
                            REQUEST_CAMERA_ACTIVITY);
                }
                break;
            case Utils.REQUEST_WRITE_EXT_TO_SAVE_IMAGE:
                if (shareFragment != null) {
                    shareFragment.performSaveShareImage(Bitmap.CompressFormat.JPEG, 100);
                }
                break;
            case Utils.REQUEST_WRITE_EXT_TO_SHARED_EMAIL:
                if (shareFragment != null) {
                    shareFragment.sendEmail();
                }
                break;
            case Utils.REQUEST_WRITE_EXT_TO_SHARED_SNS:
                if (shareFragment != null) {
                    shareFragment.performShareToSelectedSns();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode!= Activity.RESULT_OK || data==null) {
            return;
        }

        Bitmap target = null;
        switch (requestCode) {
            case REQUEST_GALLERY_ACTIVITY:
                target = getTargetBitmapFromAlbum(data);
                break;
            case REQUEST_CAMERA_ACTIVITY:
                target = getTargetBitmapFromCamera(data);
                break;
        }
        if (target == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        target = processImage(target);
        avatarRenderer.loadFace(target);
    }

    /**
     * Resolves the picked item to a file path through its DATA column and returns null when no
     * file exists at that path.
     */
    private Bitmap getTargetBitmapFromAlbum(Intent data) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
        cursor.moveToFirst();
        String picturePath = cursor.getString(0);
        cursor.close();
        if (!new File(picturePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(picturePath);
    }

    private Bitmap getTargetBitmapFromCamera(Intent data) {
        // CameraActivity returns the saved photo's path in the "photoCaptured" extra.
        return BitmapFactory.decodeFile(data.getStringExtra("photoCaptured"));
    }

    /**
     * Scales the image so its longest side is MAX_PHOTO_RESOLUTION, keeping the aspect ratio:
     * 4000×3000 gives 2048×1536. Images at or below the limit are returned as the same object.
     */
    private Bitmap processImage(Bitmap bitmap) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float maxSide = bw > bh ? bw : bh;
        if (maxSide > MAX_PHOTO_RESOLUTION) {
            float sw = bw * MAX_PHOTO_RESOLUTION / maxSide;
            float sh = bh * MAX_PHOTO_RESOLUTION / maxSide;
            Bitmap scaled = Bitmap.createBitmap((int) sw, (int) sh, Bitmap.Config.ARGB_8888);
            Canvas scaledCanvas = new Canvas(scaled);
            Matrix scaleMatrix = new Matrix();
            float ax = sw / bw;
            float ay = sh / bh;
            scaleMatrix.setScale(ax, ay);
            scaledCanvas.drawBitmap(bitmap, scaleMatrix, new Paint());
            Log.i(TAG, "processImage: OldSize: " + bw + ";" + bh);
            Log.i(TAG, "processImage: Scale Image to new Size " + sw + ";" + sh);
            return scaled;
        }

        return bitmap;
    }

    @Override
    public void onModelItemClicked(View clickedView, int clickedModelIndex) {
        Log.i(TAG, "Model item clicked " + clickedModelIndex);
        progressBar.setVisibility(View.VISIBLE);
        curAvatar = clickedModelIndex;
        modelList.setCurAvatar(curAvatar);
        String modelFile = avatars.get(curAvatar) + "/" + "face.bin";
        avatarRenderer.loadModel(modelFile);
        modelList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAvatarLoaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void surfaceChanged() {
    }

    /**
     * Called once in onCreate, after the assets are copied.
     */
    public static native int nativeSetResourcePath(String resPath);

    /**
     * Touches a view, so callers must be on the UI thread; the argument is a View visibility
     * constant.
     */
    public void setProgressBar(int visibility) {
        progressBar.setVisibility(visibility);
    }
}
