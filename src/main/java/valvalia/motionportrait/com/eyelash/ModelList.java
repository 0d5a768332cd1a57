/*
 * Builds a vertical column of model thumbnails inside a ScrollView from a list of folder paths.
 * Each item's click hands its position in that list to the listener, so the listener's index
 * matches the list that was passed in. setCurAvatar must follow setupModelList, since it only
 * walks the items built there.
 */
package valvalia.motionportrait.com.eyelash;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * Scrollable list of the avatar models: one item per model folder showing its thumb.png, the
 * current model marked as activated.
 */
public class ModelList extends ScrollView {
    /**
     * Joined to each folder path with "/".
     */
    private static final String THUMBNAIL = "thumb.png";

    private LinearLayout items;
    private ModelListListener listener;

    public interface ModelListListener {
        void onModelItemClicked(View clickedView, int clickedModelIndex);
    }

    public ModelList(Context context) {
        super(context);
        // ConstraintSet, which MainActivity applies to the root holding this list, needs an id.
        setId(generateViewId());
        // The top byte 0xCC is the alpha, so the content behind shows through in part.
        setBackgroundColor(0xCC263238);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
    }

    public void setListener(ModelListListener listener) {
        this.listener = listener;
    }

    public void setupModelList(List<String> avatarDirs) {
        // A second call replaces the items instead of appending to them.
        items.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // 8 dp in pixels: at density 2 this gives 16 px.
        int padding = (int) (8 * density);
        for (int i = 0; i < avatarDirs.size(); i++) {
            ImageView item = new ImageView(getContext());
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the item with no image.
            item.setImageBitmap(BitmapFactory.decodeFile(avatarDirs.get(i) + "/" + THUMBNAIL));
            item.setBackgroundResource(R.drawable.button_state);
            item.setPadding(padding, padding, padding, padding);
            // A final copy, so each item's listener reports its own position.
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped until a listener is set.
                    if (listener != null) listener.onModelItemClicked(v, index);
                }
            });
            // Each item is 120 dp high, for example 240 px at density 2.
            items.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density));
        }
    }

    public void setCurAvatar(int index) {
        for (int i = 0; i < items.getChildCount(); i++) {
            // An index outside the items, such as -1, leaves no item activated.
            items.getChildAt(i).setActivated(i == index);
        }
    }
}
