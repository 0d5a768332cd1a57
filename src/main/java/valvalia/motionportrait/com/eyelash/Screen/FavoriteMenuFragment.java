/*
 * Shows saved favorite eyelash snapshots as a horizontal row of four fixed slots, and lets the
 * user wear a favorite, remove it, or share. Snapshots come as a List<Bitmap> from an
 * activity-scoped FavoriteViewModel. Its observer rebuilds the adapter's rescaled list and redraws
 * every slot. A tap in a slot goes through FavoriteHolder.onClick. Wearing tells DataMgr and moves
 * the highlight held in currSelected. Removing tells both DataMgr and the view model. The share
 * button only reaches the ShareListener when at least one favorite exists.
 */
package valvalia.motionportrait.com.eyelash.Screen;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import valvalia.motionportrait.com.eyelash.DataMgr;
import valvalia.motionportrait.com.eyelash.ModelView.FavoriteViewModel;
import valvalia.motionportrait.com.eyelash.R;
import valvalia.motionportrait.com.eyelash.Views.SubmenuInterface;

public class FavoriteMenuFragment extends Fragment implements SubmenuInterface {
    private static final String TAG = "FavoriteFragment";

    @BindView(R.id.favorite_rc)
    RecyclerView favoriteRecycleView;

    private LinearLayoutManager linearLayoutManager;
    private View view;
    private RecycleAdapter adapter;
    /**
     * Stays null until setShareListener is called; until then a share tap with favorites present
     * does nothing.
     */
    private ShareListener shareListener = null;
    private FavoriteViewModel viewModel = null;

    /**
     * Adapter position of the favorite being worn, or -1 for none; bind compares each row against
     * it to decide whether to show the highlight frame.
     */
    public int currSelected = -1;


    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated: FavoriteMenu ViewModel create");
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment in the same activity that asks for
        // FavoriteViewModel gets this same instance and sees the same favorites list.
        viewModel = ViewModelProviders.of(getActivity()).get(FavoriteViewModel.class);
        // The observer calls into adapter, which onCreateView has already created, because
        // onActivityCreated runs after onCreateView; each change replaces all slot data and
        // redraws all four rows.
        viewModel.getFavoriteData().observe(this, new Observer<List<Bitmap>>() {
            @Override
            public void onChanged(@Nullable List<Bitmap> bitmaps) {
                adapter.initWithBitmapData(bitmaps);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: FAVORITE FRAGMENT");
        view = inflater.inflate(R.layout.fragment_favorite_menu, container, false);
        ButterKnife.bind(this, view);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        favoriteRecycleView.setLayoutManager(linearLayoutManager);

        // A null list leaves favData empty rather than null, so the four slots draw as empty
        // frames until the observer delivers data.
        adapter = new RecycleAdapter(null);
        favoriteRecycleView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: FAVORITE FRAGMENT");
        if (viewModel == null)
            viewModel = ViewModelProviders.of(this).get(FavoriteViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: FAVORITEFRAGMENT");
        // Recycles the bitmaps the adapter holds and empties its list; after this no row may draw
        // them again.
        adapter.cleanFavData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView: FAVORITEFRAGMENT");
    }

    /**
     * Static so a new tap cancels the toast still showing, even from another instance of this
     * fragment, instead of stacking toasts; made with the application context, so it keeps no
     * activity alive.
     */
    static private Toast noFavoriteToast = null;
    @OnClick(R.id.btnShare)
    void onShareBtnClicked(View view) {
        // With no favorites, the share tap shows a long toast and returns without calling the
        // listener.
        if (viewModel.getFavoriteData().getValue().size() == 0) {
            if (noFavoriteToast != null) noFavoriteToast.cancel();
            noFavoriteToast = Toast.makeText(getContext().getApplicationContext(), R.string.prompt_no_favorite, Toast.LENGTH_LONG);
            noFavoriteToast.show();
            return;
        }

        if (shareListener != null) shareListener.onShareBtnClicked();
    }

    /**
     * Fixed ratio string this submenu reports through SubmenuInterface.
     */
    @Override
    public String dimensionRatio() {
        return "7:3";
    }

    public interface ShareListener {
        public void onShareBtnClicked();
    }

    /**
     * Holds the rescaled snapshot shown in one slot.
     */
    public static class FavoriteData {
        public Bitmap favImage;

        public FavoriteData(Bitmap image) {
            favImage = image;
        }
    };

    /**
     * Always reports four rows; favData may hold fewer entries, and rows past its end render as
     * empty slots.
     */
    class RecycleAdapter extends RecyclerView.Adapter<FavoriteHolder> {
        List<FavoriteData> favData;
        private static final String TAG = "RecycleAdapter Favorite";

        /**
         * Recycles each bitmap before clearing the list. Because of this, the bitmaps must not be
         * drawn again before the rows are rebound with new data.
         */
        void cleanFavData() {
            if (favData != null) {
                for (int idx = 0; idx < favData.size(); ++idx) {
                    Log.i(TAG, "cleanFavData: "+idx + "/ "+ favData.size());
                    favData.get(idx).favImage.recycle();
                }
                favData.clear();
            }
        }

        public RecycleAdapter(List<Bitmap> bitmapLst) {
            initWithBitmapData(bitmapLst);
        }

        /**
         * Drops and recycles the previous slot bitmaps, then builds a new list with one
         * height-normalised copy per input bitmap, in input order.
         */
        public void initWithBitmapData(List<Bitmap> bmaps) {
            cleanFavData();
            int size = 4;
            favData = new ArrayList<>(size);

            // Null and empty input both leave favData as an empty list, never null, so the size
            // checks in onBindViewHolder, onClick and bind stay valid.
            if (bmaps == null || bmaps.size() == 0) return;

            for (int idx = 0; idx < bmaps.size(); ++idx) {
                Bitmap bmap = bmaps.get(idx);
                int width = bmap.getWidth();
                int height = bmap.getHeight();
                // scale the snapshot to a height of 600 px
                float scale = 600f / height;
                // For example, an 800x1200 snapshot gives a scale of 0.5 and becomes 400x600,
                // while a 300-pixel-tall one gives 2.0 and is enlarged to 600.
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Passing false for the filter means no bilinear filtering is applied while
                // scaling.
                Bitmap scaledMap = Bitmap.createBitmap(bmap, 0, 0, width, height, matrix, false);
                favData.add(new FavoriteData(scaledMap));
            }
        }

        @Override
        public FavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_favorite_item, parent, false);

            return new FavoriteHolder(view);
        }

        @Override
        public void onBindViewHolder(FavoriteHolder holder, int position) {
            // Positions with no favorite get a null bitmap; with two favorites, slots 2 and 3 bind
            // as empty.
            FavoriteData data = position < favData.size() ? favData.get(position) : null;
            holder.bind(data != null ? data.favImage : null, position);
        }

        @Override
        public int getItemCount() {
            // The count is fixed at four slots whatever the number of favorites.
            return 4;
        }
    }

    class FavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "FavoriteHolder";
        private ImageButton favoriteBtn;
        private ImageButton removeFavoriteBtn;
        private ImageView favoriteHighlight;
        private ImageView favoriteBg;

        public FavoriteHolder(View itemView) {
            super(itemView);
            favoriteBg = itemView.findViewById(R.id.favorite_bg);
            favoriteBtn = itemView.findViewById(R.id.favorite_imgBtn);
            favoriteHighlight = itemView.findViewById(R.id.favorite_fg);
            favoriteBtn.setOnClickListener(this);
            removeFavoriteBtn = itemView.findViewById(R.id.remove_favorite_btn);
            removeFavoriteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int pos = getAdapterPosition();
            // getAdapterPosition can be -1 while the layout is changing. Taps in empty slots also
            // land past the end of favData. Both cases are ignored.
            if (pos < 0 || pos >= adapter.favData.size()) return;

            if (id == R.id.favorite_imgBtn) {
                Log.i(TAG, "Wear Favorite item " + pos);
                // Records the worn slot, then redraws every row so the highlight moves off the old
                // slot and onto this one.
                DataMgr.instance().setFavoriteEyelashCurrent(pos);
                currSelected = pos;
                adapter.notifyDataSetChanged();
            } else if (id == R.id.remove_favorite_btn) {
                Log.i(TAG, "Remove Favorite item " + pos);
                DataMgr.instance().removeFavoriteEyelash(pos);
                // Clears the selection before asking the view model to drop the snapshot; the
                // slots redraw when the view model next publishes its list.
                currSelected = -1;
                viewModel.removeFavoriteSnapshot(pos);
            }
        }

        /**
         * Redraws the slot frame, the snapshot (or nothing) and the highlight. The frame drawable
         * is looked up by name and decoded again on every bind.
         */
        public void bind(Bitmap snapshot, int pos) {
            int currentPos = getAdapterPosition();
            // draw frame
            String pkgName = getContext().getPackageName();
            // Slot position 0 looks up "<package>:drawable/type1" and position 3 looks up type4;
            // getIdentifier returns 0 when no such drawable exists.
            int resId = getResources().getIdentifier(
                    pkgName + ":drawable/" + "type"+(pos+1), null, null);
            favoriteBg.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));

            if (snapshot != null) {
                // draw favorite
                Log.i(TAG, "bind: BITMAP");
                // 0xffffff has a zero alpha byte, so the button background is fully transparent
                // and the frame behind it shows through.
                favoriteBtn.setBackgroundColor(0xffffff);
                favoriteBtn.setImageBitmap(snapshot);
            } else {
                Log.i(TAG, "bind: NOT BITMAP");
                favoriteBtn.setBackgroundColor(0xffffff);
                favoriteBtn.setImageBitmap(null);
            }

            // highligh check
            if (currentPos < adapter.favData.size() && currSelected == currentPos) {
                getResources().getDrawable(R.drawable.favorite_hilight_border);
                favoriteHighlight.setVisibility(View.VISIBLE);
            } else {
                favoriteHighlight.setVisibility(View.INVISIBLE);
            }
        }
    }
}
