/*
 * Shows the point balance, its expiry date and a list of period-limited point rows. The data comes
 * from an ApiPointZndkModel passed in the intent extra "model", or an error message passed as
 * "message". onCreate sets the layout and calls loadPointLimit, which assigns the adapter before
 * calling setupRecyclerView, because setupRecyclerView attaches whatever adapter is held at that
 * moment.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import adapter.PeriodPointAdapter;
import app.databinding.PointListBaseBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.DateUtil;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel.KikanInf;

/**
 * ポイント有効期限画面
 *
 */

public class PointLimitActivity extends BaseActivity {
    private PointListBaseBinding binding;

    /**
     * Assigned in each branch of loadPointLimit before setupRecyclerView reads it.
     */
    private PeriodPointAdapter adapter;

    /**
     * ポイント有効期限読み込み
     */
    private void loadPointLimit() {
        // Both values come only from the launching intent. No network request is made here.
        ApiPointZndkModel response = (ApiPointZndkModel)getIntent().getSerializableExtra("model");
        String message = getIntent().getStringExtra("message");

        // ポイント情報取得失敗時
        if (response == null && !TextUtils.isEmpty(message)) {
            List<KikanInf> items = new ArrayList<>();
            KikanInf item = new KikanInf();
            item.kikanPtSyuryoBi = null;
            item.kikanZndkKobetu = -1;
            items.add(item);
            adapter = new PeriodPointAdapter(items);

            setupRecyclerView();

            showErrorDialog(PointLimitActivity.this, 0, message, true);

        } else {
            // A non-empty kikanInf list is shown as it is. Otherwise a single placeholder row with
            // a balance of 0 and a null date is shown.
            if (response.result != null && response.result.pointzndk != null && response.result.pointzndk.kikanInf.size() > 0) {
                adapter = new PeriodPointAdapter(response.result.pointzndk.kikanInf);

            } else {
                List<KikanInf> items = new ArrayList<>();
                KikanInf item = new KikanInf();
                item.kikanPtSyuryoBi = null;
                item.kikanZndkKobetu = 0;
                items.add(item);
                adapter = new PeriodPointAdapter(items);
            }

            // A null result or pointzndk shows as a zero balance with no date, as the list does.
            ApiPointZndkModel.PointZndk pointzndk = response.result != null && response.result.pointzndk != null
                    ? response.result.pointzndk : new ApiPointZndkModel.PointZndk();
            // The balance is inserted into common_simple_p_format as a string.
            binding.textPoint.setText(App.getInstance().getString(R.string.common_simple_p_format, String.valueOf(pointzndk.zndk)));

            // The date is shown only when the expiry is non-empty and the balance is positive. It
            // is converted from yyyyMMdd to yyyy/MM/dd. A zero balance shows common_date_hifun
            // even when a date is present.
            if (!TextUtils.isEmpty(pointzndk.ptYukoKigen) && pointzndk.zndk > 0) {
                binding.textDate.setText(
                        DateUtil.convertDateFormat(pointzndk.ptYukoKigen, "yyyyMMdd", "yyyy/MM/dd")
                );
                // Point and date turn orange when DateUtil.isOlderThanDays reports the date within
                // 10 days. Otherwise they use the normal list text color.
                if (DateUtil.isOlderThanDays(pointzndk.ptYukoKigen, 10) && pointzndk.zndk > 0) {
                    binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
                    binding.textDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
                } else {
                    binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
                    binding.textDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
                }

            } else {

                binding.textDate.setText(
                        App.getInstance().getString(R.string.common_date_hifun)
                );
            }

            setupRecyclerView();
        }
    }

    /**
     * RecyclerViewセットアップ
     */
    private void setupRecyclerView() {
        // Each call adds another divider, and each path through loadPointLimit calls this once.
        binding.recyclerViewLimited.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        binding.recyclerViewLimited.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(App.getInstance(), new LinearLayoutManager(this).getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
        binding.recyclerViewLimited.addItemDecoration(divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("POINT_EXPIRE");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_point_limit);

        loadPointLimit();
    }

}
