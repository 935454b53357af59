package jp.co.zendazo.bookoffapp.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.databinding.PointLimitBinding;
import jp.co.zendazo.bookoffapp.activity.adapter.PointLimitAdapter;
import jp.co.zendazo.bookoffapp.util.Analytics;
import jp.co.zendazo.bookoffapp.util.DateUtils;
import jp.co.zendazo.bookoffapp.net.model.PointLimitResponse;
import jp.co.zendazo.bookoffapp.net.model.PointLimitResponse.PointLimitItem;

/**
 * ポイント有効期限画面
 *
 */

public class PointLimitActivity extends BaseActivity {
    /**
     * Shows point expiry data passed in through the intent. This screen sends no request of its
     * own.
     */
    private PointLimitBinding binding;

    private PointLimitAdapter adapter;

    /**
     * ポイント有効期限読み込み
     */
    private void loadPointLimit() {
        // The "model" extra is the point response and "message" is the failure text. A message
        // with no model selects the error path.
        PointLimitResponse response = (PointLimitResponse)getIntent().getSerializableExtra("model");
        String message = getIntent().getStringExtra("message");

        // ポイント情報取得失敗時
        if (response == null && !TextUtils.isEmpty(message)) {
            // The adapter gets a single placeholder row. Point -1 marks a failed load, while the
            // empty case below uses 0.
            List<PointLimitItem> items = new ArrayList<>();
            PointLimitItem item = new PointLimitItem();
            item.limitDate = null;
            item.point = -1;
            items.add(item);
            adapter = new PointLimitAdapter(items);

            setupRecyclerView();

            // The list is set up before the dialog so the placeholder row is shown behind it.
            showErrorDialog(PointLimitActivity.this, 0, message, true);

        } else {
            if (response.data != null && response.data.pointLimit != null && response.data.pointLimit.items.size() > 0) {
                adapter = new PointLimitAdapter(response.data.pointLimit.items);

            } else {
                // No expiry items yields one placeholder row with point 0 and no date.
                List<PointLimitItem> items = new ArrayList<>();
                PointLimitItem item = new PointLimitItem();
                item.limitDate = null;
                item.point = 0;
                items.add(item);
                adapter = new PointLimitAdapter(items);
            }

            binding.textPoint.setText(App.getInstance().getString(R.string.common_simple_p_format, String.valueOf(response.data.pointLimit.point)));

            // The date is shown only when a date string exists and the point total is above zero.
            // Otherwise a placeholder string is shown.
            if (!TextUtils.isEmpty(response.data.pointLimit.limitDate) && response.data.pointLimit.point > 0) {
                // Converts the date from the yyyyMMdd form to the slash-separated yyyy/MM/dd form
                // for display.
                binding.textLimitDate.setText(
                        DateUtils.convertFormat(response.data.pointLimit.limitDate, "yyyyMMdd", "yyyy/MM/dd")
                );
                // Point and date turn orange when DateUtils.isWithinDays reports the date within
                // 10 days. Otherwise they use the normal list text color.
                if (DateUtils.isWithinDays(response.data.pointLimit.limitDate, 10) && response.data.pointLimit.point > 0) {
                    binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
                    binding.textLimitDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.orange));
                } else {
                    binding.textPoint.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
                    binding.textLimitDate.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.text_list));
                }

            } else {

                binding.textLimitDate.setText(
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
        // The adapter must be assigned before this runs, because both paths of loadPointLimit call
        // it only after creating one.
        binding.recyclerPointLimit.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        binding.recyclerPointLimit.setAdapter(adapter);
        // A new LinearLayoutManager is vertical by default, so the divider is drawn between rows.
        DividerItemDecoration divider = new DividerItemDecoration(App.getInstance(), new LinearLayoutManager(this).getOrientation());
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_divider));
        binding.recyclerPointLimit.addItemDecoration(divider);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.sendScreen("POINT_EXPIRE");

        binding = DataBindingUtil.setContentView(this, R.layout.activity_point_limit);

        loadPointLimit();
    }

}
