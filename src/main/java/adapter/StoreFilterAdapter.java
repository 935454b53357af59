/*
 * Shows one check box per store and keeps the ids of checked stores in a list it shares with the
 * caller. selectAll and clearSelection rewrite that list and rebind every row, while a box tap
 * changes it for one store and then calls the listener twice: first with whether every store is
 * now selected, then with the toggled store.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import model.Coupon;

/**
 * Store filter list with one check box per store. Selection is held as store ids in selectedStoreIds.
 */
public class StoreFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public interface StoreFilterListener {
        void onItemToggled(Coupon.CouponStore store);
        void onAllSelectionChanged(boolean allSelected);
    }
    
    class StoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout baseLayout;
        CheckBox checkBox;
        
        public StoreViewHolder(View itemView) {
            super(itemView);
            baseLayout = itemView.findViewById(R.id.base_layout);
            checkBox = itemView.findViewById(R.id.check_store_name);
        }
    }
    
    private ArrayList<Coupon.CouponStore> stores;
    /**
     * This is the caller's list, not a copy. Changes here are visible to the caller, and
     * getSelectedStoreIds returns this same object.
     */
    private ArrayList<String> selectedStoreIds;
    private LayoutInflater inflater;
    private StoreFilterListener listener;
    
    public StoreFilterAdapter(ArrayList<Coupon.CouponStore> list, ArrayList<String> selectedStoreIds, StoreFilterListener listener) {
        inflater = LayoutInflater.from(App.getInstance());
        this.stores = list;
        this.listener = listener;
        this.selectedStoreIds = selectedStoreIds;
    }
    
    public void selectAll() {
        // Clearing first means the list ends with one id per store entry, in stores order,
        // whatever it held before, e.g. 3 stores give 3 ids.
        selectedStoreIds.clear();
        for (Coupon.CouponStore store : stores) {
            selectedStoreIds.add(store.uuid);
        }
        notifyDataSetChanged();
    }
    
    public ArrayList<String> getSelectedStoreIds() {
        return selectedStoreIds;
    }
    
    public void clearSelection() {
        selectedStoreIds.clear();
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return stores.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Coupon.CouponStore store = stores.get(position);
        
        final StoreViewHolder viewHolder = (StoreViewHolder)holder;
        viewHolder.checkBox.setText(store.name);
        // The checked state is re-read from selectedStoreIds on every bind, because holders are
        // recycled.
        viewHolder.checkBox.setChecked(selectedStoreIds.contains(store.uuid));
        // Each bind installs a new click listener that captures this row's store, replacing the
        // one set for the holder's previous store.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // A CheckBox has already flipped its state when its click listener runs, so
                // isChecked gives the new state.
                if (viewHolder.checkBox.isChecked()) {
                    selectedStoreIds.add(store.uuid);
                }
                else {
                    // remove takes out one matching id, so an id that was added twice stays
                    // selected once.
                    selectedStoreIds.remove(store.uuid);
                }
                
                // All-selected is judged by count alone, e.g. 4 ids for 4 stores gives true, so
                // ids that are not among stores, or duplicates, can change the answer.
                listener.onAllSelectionChanged(selectedStoreIds.size() == stores.size());
                listener.onItemToggled(store);
            }
        });
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(inflater.inflate(R.layout.row_filter_coupon, parent, false));
    }
}
