package adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiPointZndkModel;
import jp.co.zendazo.bookoffapp.util.DateUtil;

/**
 * Binds each KikanInf entry to a row_point_limit_list row showing its point amount and end date.
 * The list is kept by reference.
 */
public class PeriodPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class PeriodViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView pointText;

        public PeriodViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text_date);
            pointText = itemView.findViewById(R.id.text_point);
        }
    }

    private List<ApiPointZndkModel.KikanInf> periods;
    /**
     * The inflater comes from the application instance, not from the parent view's context.
     */
    private LayoutInflater inflater = LayoutInflater.from(App.getInstance());

    public PeriodPointAdapter(List<ApiPointZndkModel.KikanInf> periods) {
        this.periods = periods;
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ApiPointZndkModel.KikanInf info = periods.get(position);
        PeriodViewHolder viewHolder = (PeriodViewHolder) holder;

        // Any amount of -1 or below shows "-". Zero and up print as the number, e.g. 300 gives
        // "300" inside common_simple_p_format.
        String pointText = "-";
        if (info.kikanZndkKobetu > -1) {
            pointText = String.valueOf(info.kikanZndkKobetu);
        }
        viewHolder.pointText.setText(App.getInstance().getString(R.string.common_simple_p_format, pointText));

        // TextUtils.isEmpty treats both null and "" as having no date, and either shows the
        // common_date_hifun placeholder.
        if (!TextUtils.isEmpty(info.kikanPtSyuryoBi)) {
            // The end date is expected as yyyyMMdd and is shown as yyyy/MM/dd.
            viewHolder.dateText.setText(DateUtil.convertDateFormat(info.kikanPtSyuryoBi, "yyyyMMdd", "yyyy/MM/dd"));
            // Both branches set both colours, because recycled rows would otherwise carry over the
            // orange or normal colour.
            if (DateUtil.isOlderThanDays(info.kikanPtSyuryoBi, 10)) {
                viewHolder.pointText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.orange));
                viewHolder.dateText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.orange));
            }
            else {
                viewHolder.pointText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_list));
                viewHolder.dateText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_list));
            }
        }
        else {
            viewHolder.dateText.setText(App.getInstance().getString(R.string.common_date_hifun));
            viewHolder.pointText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_list));
            viewHolder.dateText.setTextColor(androidx.core.content.ContextCompat.getColor(App.getInstance(), R.color.text_list));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PeriodViewHolder(inflater.inflate(R.layout.row_point_limit_list, parent, false));
    }
}
