/*
 * Binds point-history entries to rows in a RecyclerView. Each row shows the transaction date
 * reformatted for display (or a placeholder when absent), the store name, the contents text or the
 * grant reason when contents are empty, and the point amount through a format string. The adapter
 * reads the caller's list directly, so the caller must notify it after changing that list.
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
import jp.co.zendazo.bookoffapp.net.model.ApiPointRirekiModel;
import jp.co.zendazo.bookoffapp.util.DateUtil;

/**
 * ポイント履歴。取引日、店舗名、内容、ポイントを1行に表示する。リストは参照のまま持つ。
 */
public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.HistoryViewHolder> {

    /**
     * Looks the four text views up once per inflated row so onBindViewHolder only sets text on
     * recycled rows.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView storeText;
        TextView contentsText;
        TextView pointText;

        HistoryViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text_date);
            storeText = itemView.findViewById(R.id.text_store_name);
            contentsText = itemView.findViewById(R.id.text_contents);
            pointText = itemView.findViewById(R.id.text_point);
        }
    }

    /**
     * Read on every bind and count, so edits to the caller's list show only after a notify call.
     */
    private final List<ApiPointRirekiModel.PtRireki> points;

    public PointHistoryAdapter(List<ApiPointRirekiModel.PtRireki> points) {
        this.points = points;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_point_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // A null or empty torihikiBi skips DateUtil and shows the common_date_hifun string
        // instead.
        ApiPointRirekiModel.PtRireki point = points.get(position);
        // 取引日は yyyyMMdd で届き、yyyy/MM/dd で表示する
        holder.dateText.setText(TextUtils.isEmpty(point.torihikiBi)
                ? App.getInstance().getString(R.string.common_date_hifun)
                : DateUtil.convertDateFormat(point.torihikiBi, "yyyyMMdd", "yyyy/MM/dd"));
        // Set directly, so a null store name leaves the field blank.
        holder.storeText.setText(point.storeNm);
        // 内容がなければ付与理由を表示する
        holder.contentsText.setText(TextUtils.isEmpty(point.torihikiContents) ? point.fuyoRiyu : point.torihikiContents);
        // The point value is turned into a string before formatting, so pt 150 fills the format's
        // placeholder with "150"; negative values keep their minus sign.
        holder.pointText.setText(App.getInstance().getString(R.string.common_simple_p_format, String.valueOf(point.pt)));
    }

    @Override
    public int getItemCount() {
        // Always the live size of the shared list.
        return points.size();
    }
}
