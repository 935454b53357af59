/*
 * Lists point records from ApiPointZndkModel.KaitoriInf entries, one row per entry, each showing a
 * point amount and a date. Each bind turns the entry's kaitoriZndkKobetu and kaitoriPtSyuryoBi
 * fields into display text and colors both texts orange or the list color, depending on
 * DateUtil.isOlderThanDays for that date.
 */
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

public class KaitoriPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class KaitoriViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView pointText;

        public KaitoriViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text_date);
            pointText = itemView.findViewById(R.id.text_point);
        }
    }

    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder, so changes to it show
     * only after the caller notifies the adapter.
     */
    private List<ApiPointZndkModel.KaitoriInf> kaitoriList;
    private LayoutInflater inflater = LayoutInflater.from(App.getInstance());

    public KaitoriPointAdapter(List<ApiPointZndkModel.KaitoriInf> kaitoriList) {
        this.kaitoriList = kaitoriList;
    }

    @Override
    public int getItemCount() {
        return kaitoriList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ApiPointZndkModel.KaitoriInf info = kaitoriList.get(position);
        KaitoriViewHolder viewHolder = (KaitoriViewHolder) holder;

        // Negative values show as "-" and zero or more as the number, e.g. 120 becomes "120" and
        // -1 becomes "-", before either goes through common_simple_p_format.
        String pointText = "-";
        if (info.kaitoriZndkKobetu > -1) {
            pointText = String.valueOf(info.kaitoriZndkKobetu);
        }
        viewHolder.pointText.setText(App.getInstance().getString(R.string.common_simple_p_format, pointText));

        // TextUtils.isEmpty is true for null as well as "", so both fall to the else branch with
        // the common_date_hifun text.
        if (!TextUtils.isEmpty(info.kaitoriPtSyuryoBi)) {
            // The date is read as yyyyMMdd and shown as yyyy/MM/dd; DateUtil.convertDateFormat
            // does the parsing.
            viewHolder.dateText.setText(DateUtil.convertDateFormat(info.kaitoriPtSyuryoBi, "yyyyMMdd", "yyyy/MM/dd"));
            // Every branch sets both text colors, so a recycled row that was orange goes back to
            // the list color.
            if (DateUtil.isOlderThanDays(info.kaitoriPtSyuryoBi, 10)) {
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
        return new KaitoriViewHolder(inflater.inflate(R.layout.row_point_limit_list, parent, false));
    }
}
