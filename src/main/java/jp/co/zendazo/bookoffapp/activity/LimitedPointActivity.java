/*
 * Shows point balances: a total, its expiry date and two lists of expiring points, kikanInf and
 * kaitoriInf. The data comes from the ApiPointZndkModel in the "model" extra. loadPointData
 * chooses an adapter for each list, fills in the total and date, and calls setupRecyclerViews.
 * That call needs binding, so onCreate sets the content view first. An error message with no model
 * yields placeholder rows and an error dialog that finishes the activity.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.KaitoriPointAdapter;
import adapter.PeriodPointAdapter;
import app.databinding.PointListBaseBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel.KikanInf;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel.KaitoriInf;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;

public class LimitedPointActivity extends BaseActivity {
	private PointListBaseBinding binding;
	private PeriodPointAdapter kikanAdapter;
	private KaitoriPointAdapter kaitoriAdapter;

	private void loadPointData() {
		ApiPointZndkModel pointZndkModel = (ApiPointZndkModel)
				getIntent().getSerializableExtra("model");
		String errorMessage = getIntent().getStringExtra("message");
		// The error branch is taken only when the model is null and a message is also present.
		if (pointZndkModel == null && !TextUtils.isEmpty(errorMessage)) {
			List<KikanInf> kikanList = new ArrayList<>();
			KikanInf kikanInf = new KikanInf();
			kikanInf.kikanPtSyuryoBi = null;
			// The error placeholder row carries a balance of -1. The empty-list placeholders below
			// carry 0 instead.
			kikanInf.kikanZndkKobetu = -1;
			kikanList.add(kikanInf);
			kikanAdapter = new PeriodPointAdapter(kikanList);

			List<KaitoriInf> kaitoriList = new ArrayList<>();
			KaitoriInf kaitoriInf = new KaitoriInf();
			kaitoriInf.kaitoriPtSyuryoBi = null;
			kaitoriInf.kaitoriZndkKobetu = -1;
			kaitoriList.add(kaitoriInf);
			kaitoriAdapter = new KaitoriPointAdapter(kaitoriList);
			setupRecyclerViews();

			// The return skips the total and date, so they keep their layout defaults behind the
			// dialog.
			showErrorDialog(this, 0, errorMessage, true);
			return;
		} else {
			// This branch needs a non-null model. A null result, a null pointzndk or an empty list
			// falls back to one placeholder row with a balance of 0.
			if (pointZndkModel.result != null
					&& pointZndkModel.result.pointzndk != null
					&& pointZndkModel.result.pointzndk.kikanInf.size() > 0) {
				kikanAdapter = new PeriodPointAdapter(pointZndkModel.result.pointzndk.kikanInf);
			} else {
				List<KikanInf> kikanList = new ArrayList<>();
				KikanInf kikanInf = new KikanInf();
				kikanInf.kikanPtSyuryoBi = null;
				kikanInf.kikanZndkKobetu = 0;
				kikanList.add(kikanInf);
				kikanAdapter = new PeriodPointAdapter(kikanList);
			}

			if (pointZndkModel.result != null
					&& pointZndkModel.result.pointzndk != null
					&& pointZndkModel.result.pointzndk.kaitoriInf.size() > 0) {
				kaitoriAdapter = new KaitoriPointAdapter(pointZndkModel.result.pointzndk.kaitoriInf);
			} else {
				List<KaitoriInf> kaitoriList = new ArrayList<>();
				KaitoriInf kaitoriInf = new KaitoriInf();
				kaitoriInf.kaitoriPtSyuryoBi = null;
				kaitoriInf.kaitoriZndkKobetu = 0;
				kaitoriList.add(kaitoriInf);
				kaitoriAdapter = new KaitoriPointAdapter(kaitoriList);
			}
		}

		// A null result or pointzndk shows as a zero balance with no date, as the lists above do.
		ApiPointZndkModel.PointZndk pointzndk = pointZndkModel.result != null && pointZndkModel.result.pointzndk != null
				? pointZndkModel.result.pointzndk : new ApiPointZndkModel.PointZndk();
		binding.textPoint.setText(App.getInstance().getString(R.string.common_simple_p_format, String.valueOf(pointzndk.zndk)));
		// The date is shown only when an expiry string exists and the balance is positive. For
		// example, zndk 0 shows the placeholder text even if a date is present.
		if (!TextUtils.isEmpty(pointzndk.ptYukoKigen)
				&& pointzndk.zndk > 0) {
			binding.textDate.setText(DateUtil
					.convertDateFormat(pointzndk.ptYukoKigen,
							"yyyyMMdd", "yyyy/MM/dd"));
			// When DateUtil.isOlderThanDays returns true for 10 days, both the total and the date
			// turn orange. Otherwise they use text_list.
			if (DateUtil.isOlderThanDays(pointzndk.ptYukoKigen
					, 10) && pointzndk.zndk > 0) {
				binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
				binding.textDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
			} else {
				binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
				binding.textDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
			}
		} else {
			// In this case the text colours are left unchanged.
			binding.textDate.setText(App.getInstance().getString(R.string.common_date_hifun));
		}


		setupRecyclerViews();
	}

	private void setupRecyclerViews() {
		// レイアウトの適用
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
		binding.recyclerViewLimited.setLayoutManager(layoutManager);
		// Each list gets its own LinearLayoutManager, because a layout manager can serve only one
		// RecyclerView.
		binding.recyclerViewLimited.setAdapter(kikanAdapter);
		// セパレータを表示
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(App.getInstance(), ((LinearLayoutManager) layoutManager).getOrientation());
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
		binding.recyclerViewLimited.addItemDecoration(dividerItemDecoration);

		// レイアウトの適用
		RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(App.getInstance());
		binding.recyclerViewBuy.setLayoutManager(layoutManager2);
		binding.recyclerViewBuy.setAdapter(kaitoriAdapter);
		// セパレータを表示
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
		binding.recyclerViewBuy.addItemDecoration(dividerItemDecoration);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FA.logScreen("POINT_EXPIRE");
		new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_point_balance);
		// The binding has to exist before loadPointData writes to its views.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_point_limit);
		//データ読み込み
		loadPointData();
	}

}
