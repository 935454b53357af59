/*
 * Lists store-search results as rows of name and joined address, and hands the tapped store to an
 * OnStoreClickListener. Each bind attaches a fresh click handler that captures that row's store,
 * so a recycled row reports the store it currently shows. The list is read in place, so the caller
 * must notify the adapter after changing it.
 */
package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;

/**
 * 店舗検索の結果。店舗名と住所を表示し、タップで OnStoreClickListener に渡す。
 * リストは参照のまま持つ。
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    /**
     * Receives the exact Store object shown in the tapped row.
     */
    public interface OnStoreClickListener {
        void onStoreClick(ApiStoreSearchModel.Store store);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;

        StoreViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.text_store_name);
            addressText = itemView.findViewById(R.id.text_address);
        }
    }

    /**
     * Read on every bind and count; edits appear only after a notify call.
     */
    private final List<ApiStoreSearchModel.Store> stores;
    /**
     * May be null; taps are then ignored rather than failing.
     */
    private final OnStoreClickListener listener;

    public StoreAdapter(List<ApiStoreSearchModel.Store> stores, OnStoreClickListener listener) {
        this.stores = stores;
        this.listener = listener;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // Final so the click handler below can capture the store bound at this moment.
        final ApiStoreSearchModel.Store store = stores.get(position);
        holder.nameText.setText(store.storeNm);
        // City and address are concatenated with no separator; either part that is null or empty
        // becomes "", so a store with city "X" and no address shows just "X", and one with neither
        // shows an empty line.
        holder.addressText.setText((TextUtils.isEmpty(store.city) ? "" : store.city)
                + (TextUtils.isEmpty(store.address) ? "" : store.address));
        // Replaced on every bind, so a recycled row never fires with the store it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStoreClick(store);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }
}
