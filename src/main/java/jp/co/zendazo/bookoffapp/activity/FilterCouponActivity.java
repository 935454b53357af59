/*
 * Lets the user choose which stores filter the coupon list. Stores arrive as a JSON array in the
 * "providers" extra, together with the uuids chosen earlier and a check-all flag. The stores are
 * deduplicated by uuid, sorted by name and listed through StoreFilterAdapter. The adapter and the
 * check-all box keep each other in step through onAllSelectionChanged and onClick. Apply returns
 * the selected uuids and the check-all flag with RESULT_OK. Cancel finishes without a result.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import adapter.StoreFilterAdapter;
import app.databinding.CouponSortBaseBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.StoreNameComparator;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import model.Coupon;

public class FilterCouponActivity extends BaseActivity implements
		ZendaZoToolbar.OnToolbarItemClickListener,
		StoreFilterAdapter.StoreFilterListener, View.OnClickListener {

	private CouponSortBaseBinding binding;
	private StoreFilterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_filter_coupon);

		//タイトルの変更
		binding.toolbar.setTitle(R.string.title_narrow_down_by_store);

		ArrayList<Coupon.CouponStore> stores = new ArrayList<>();
		ArrayList<String> storeUuids = new ArrayList<>();
		// Without extras, the box starts checked over an empty list.
		boolean checkAll = true;
		Bundle data = getIntent().getExtras();

		//providersがあれば、店舗フィルターリストを作成
		if (data != null) {
			String json = data.getString("providers");
			// This is null when the key is absent, which the null check below turns into "every
			// store selected".
			storeUuids = data.getStringArrayList("provider_uuids");
			// Bundle.getBoolean yields false when the key is missing.
			checkAll = data.getBoolean("check_all_stores");

			Type type = new TypeToken<ArrayList<Coupon.CouponStore>>(){}.getType();
			// The "providers" extra must hold a JSON array. Deduplication loses the order, which
			// is why the sort follows.
			stores = removeDuplicateProviders(new Gson().fromJson(json, type));
			Collections.sort(stores, new StoreNameComparator());
			// With no earlier choice, every listed store starts selected.
			if (storeUuids == null) {
				storeUuids = new ArrayList<>();
				for (Coupon.CouponStore store: stores) {
					storeUuids.add(store.uuid);
				}
			}
		}

		adapter = new StoreFilterAdapter(stores, storeUuids, this);

		// レイアウトの適用
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
		binding.recyclerView.setLayoutManager(layoutManager);
		binding.recyclerView.setAdapter(adapter);

		// セパレータを表示
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.getInstance(), ((LinearLayoutManager) layoutManager).getOrientation());
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_filter_coupon_divider));
		binding.recyclerView.addItemDecoration(dividerItemDecoration);

		//チェック状態を適用
		binding.checkAll.setChecked(checkAll);

		//クリックイベントをバインド
		binding.checkAll.setOnClickListener(this);
		binding.btnReset.setOnClickListener(this);
		binding.btnCancel.setOnClickListener(this);
		binding.btnApply.setOnClickListener(this);
	}

	/**
	 * サイズの大きいリストから重複を削除
	 */
	private ArrayList<Coupon.CouponStore> removeDuplicateProviders(ArrayList<Coupon.CouponStore> largeList) {
		// Later entries overwrite earlier ones that share a uuid. For example [A(u1), B(u2),
		// C(u1)] becomes {u1: C, u2: B}. The result order follows the HashMap, not the input.
		Map<String, Coupon.CouponStore> map = new HashMap<>();
		for (Coupon.CouponStore store : largeList) {
			map.put(store.uuid, store);
		}

		ArrayList<Coupon.CouponStore> result = new ArrayList<>();
		for (Map.Entry<String, Coupon.CouponStore> entry : map.entrySet()) {
			result.add(entry.getValue());
		}
		return result;
	}

	@Override
	public void onToolbarItemClick(View view) {

	}

	/**
	 * 各店舗をトグルさせたときのイベントハンドリング
	 * @param provider トグルされた店舗
	 */
	@Override
	public void onItemToggled(Coupon.CouponStore provider) {}

	/**
	 * 全店舗の選択状態が変化したときのイベントハンドリング
	 * @param enabled 全店舗が選択されているか否か
	 */
	@Override
	public void onAllSelectionChanged(boolean enabled) {
		// setChecked does not fire the OnClickListener, so this sync cannot loop back into
		// selectAll or clearSelection.
		binding.checkAll.setChecked(enabled);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.check_all: {
				// By the time onClick runs, the CheckBox has already toggled, so isChecked gives
				// the new state.
				if (binding.checkAll.isChecked()) {
					adapter.selectAll();
				} else {
					adapter.clearSelection();
				}
				break;
			}
			case R.id.btn_reset: {
				adapter.clearSelection();
				// The box is cleared here as well, because clearSelection on its own does not
				// uncheck it.
				binding.checkAll.setChecked(false);
				break;
			}
			case R.id.btn_apply: {
				new EventTrack(this).track(EventTrack.Event.tap_searchStore_search);
				Intent intent = new Intent();
				intent.putExtra("provider_uuids", adapter.getSelectedStoreIds());
				intent.putExtra("check_all_stores", binding.checkAll.isChecked());
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			case R.id.btn_cancel: {
				new EventTrack(this).track(EventTrack.Event.tap_searchStore_cancel);
				// No setResult is called, so the caller receives RESULT_CANCELED and keeps its
				// current filter.
				finish();
				break;
			}
		}
	}
}
