/*
 * Shows favorite stores in a RecyclerView in two modes. In VIEW, a row tap hands its store to the
 * listener. In EDIT, a tap on the row or on its delete icon flips the store's selected flag and
 * reports the change. The adapter works on the caller's own list, so the flags it writes stay on
 * those store objects. getSelectedStores reads them back, and setMode rebinds every row so that
 * its icons and click handlers match the new mode.
 */
package jp.co.zendazo.bookoffapp.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiFavoriteStoreModel.FavoriteStore;

public class FavoriteStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: the adapter writes selected on these elements, and
     * getItemCount reads this list's size on each call.
     */
    private List<FavoriteStore> stores;

    public enum Mode {
        VIEW,
        EDIT
    }

    /**
     * Starts in VIEW and changes only through setMode.
     */
    private Mode mode = Mode.VIEW;

    private LayoutInflater inflater;

    /**
     * May be null; every callback checks it before use.
     */
    private FavoriteStoreListener listener;

    /**
     * stores must not be null, since getItemCount calls size() on it.
     */
    public FavoriteStoreAdapter(List<FavoriteStore> stores, FavoriteStoreListener listener) {
        inflater = LayoutInflater.from(App.getInstance());
        this.stores = stores;
        this.listener = listener;
    }

    /**
     * Builds a fresh list in adapter order on each call, holding the same store objects; it is
     * empty when nothing is flagged.
     */
    public List<FavoriteStore> getSelectedStores() {
        List<FavoriteStore> selectedStores = new ArrayList<>();
        for (FavoriteStore store : stores) {
            if (store.selected) {
                selectedStores.add(store);
            }
        }
        return selectedStores;
    }

    /**
     * notifyDataSetChanged rebinds all rows so each one swaps its icons and listeners; selected
     * flags are left alone, so picks made earlier show again on a return to EDIT.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new FavoriteStoreViewHolder(inflater.inflate(R.layout.row_favorite_shop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FavoriteStore store = stores.get(position);
        // The cast holds because onCreateViewHolder only creates FavoriteStoreViewHolder.
        final FavoriteStoreViewHolder storeHolder = (FavoriteStoreViewHolder) holder;
        // Each branch sets visibility and listeners for both views, because a recycled holder may
        // last have been bound in the other mode.
        if (mode == Mode.EDIT) {
            storeHolder.arrowImage.setVisibility(View.GONE);
            storeHolder.deleteImage.setVisibility(View.VISIBLE);
            // The recycled icon keeps its old selected state, so it is reset from the model flag
            // here.
            storeHolder.deleteImage.setSelected(store.selected);
            storeHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the view first and copies it into the model so the two stay equal: an
                    // unselected store tapped once ends with the icon selected, store.selected
                    // true, and the listener receiving that store.
                    storeHolder.deleteImage.setSelected(!storeHolder.deleteImage.isSelected());
                    store.selected = storeHolder.deleteImage.isSelected();
                    if (listener != null) {
                        listener.onStoreSelectionChanged(store);
                    }
                }
            });
            // A row tap does the same toggle as an icon tap, so either target works.
            storeHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeHolder.deleteImage.setSelected(!storeHolder.deleteImage.isSelected());
                    store.selected = storeHolder.deleteImage.isSelected();
                    if (listener != null) {
                        listener.onStoreSelectionChanged(store);
                    }
                }
            });
        } else {
            storeHolder.arrowImage.setVisibility(View.VISIBLE);
            storeHolder.deleteImage.setVisibility(View.GONE);
            // The hidden icon loses its handler; its selected state is left as is but not shown.
            storeHolder.deleteImage.setOnClickListener(null);
            // In VIEW a tap never touches selected.
            storeHolder.baseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStoreClicked(store);
                    }
                }
            });
        }
        storeHolder.storeNameText.setText(store.storeNm);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * Views are looked up once per holder, so binding does no tree search.
     */
    class FavoriteStoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout baseLayout;
        ImageView deleteImage;
        TextView storeNameText;
        ImageView arrowImage;
        public FavoriteStoreViewHolder(View itemView) {
            super(itemView);
            baseLayout = itemView.findViewById(R.id.base_layout);
            deleteImage = itemView.findViewById(R.id.image_delete);
            storeNameText = itemView.findViewById(R.id.text_shop_name);
            arrowImage = itemView.findViewById(R.id.image_arrow);
        }
    }

    /**
     * onStoreClicked fires only in VIEW mode; onStoreSelectionChanged fires only in EDIT mode,
     * after the store's flag has been updated.
     */
    public interface FavoriteStoreListener {
        void onStoreClicked(FavoriteStore store);
        void onStoreSelectionChanged(FavoriteStore store);
    }
}
