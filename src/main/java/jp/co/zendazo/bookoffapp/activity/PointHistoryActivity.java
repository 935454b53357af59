/*
 * Shows the member's available points, taken from the "point" extra, together with the
 * point-history entries fetched by one request during creation. The adapter is built over the
 * points list, so the success callback refills that same list in place and notifies the adapter. A
 * null or empty history swaps the list for the empty-state text. Offline, API-error and exception
 * paths hide the overlay and show a dialog.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiPointRirekiModel;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.util.Logger;
import jp.co.zendazo.bookoffapp.util.NetworkUtil;

import adapter.PointHistoryAdapter;
import api.PointRirekiRequest;
import app.net.CustomCallback;
import app.databinding.PointHistoryBaseBinding;

import retrofit2.Call;

public class PointHistoryActivity extends BaseActivity {

    private PointHistoryBaseBinding binding;

    /**
     * The adapter holds this same list, so it must be changed in place; assigning a new list would
     * leave the adapter showing the old one.
     */
    private List<ApiPointRirekiModel.PtRireki> points = new ArrayList<>();

    private PointHistoryAdapter adapter;

    private PointRirekiRequest historyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("POINT_HISTORY");
        EventTrack eventTrack = new EventTrack(getApplicationContext());
        eventTrack.track(EventTrack.Event.screen_history);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_point_history);

        // The list is visible and the empty text hidden until the reply decides which one to show.
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.textEmpty.setVisibility(View.GONE);

        adapter = new PointHistoryAdapter(points);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        binding.recyclerView.setAdapter(adapter);

        // The orientation comes from a throwaway LinearLayoutManager, which defaults to vertical,
        // matching the list's own layout manager.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(App.getInstance(),
                new LinearLayoutManager(PointHistoryActivity.this).getOrientation());
        mDividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(PointHistoryActivity.this, R.drawable.recycler_divider));
        binding.recyclerView.addItemDecoration(mDividerItemDecoration);

        if (getIntent() != null) {
            // -1 marks a missing extra, and any value of 0 or more is shown as-is. For example,
            // 1200 shows "1200", while a missing extra shows "-". With no intent at all, the text
            // keeps its layout value.
            long point = getIntent().getLongExtra("point", -1l);
            if (point > -1) {
                binding.textAvailablePoint.setText(String.valueOf(point));
            } else {
                binding.textAvailablePoint.setText("-");
            }
        }

        loadHistory();
    }

    private void loadHistory() {
        // Logs "ClassName#loadHistory"; frame 0 of a new Throwable is the method that created it.
        Logger.logDebug("shopapp",
                getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (!NetworkUtil.isNetworkAvailable()) {
            binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
            // Passes true here and in both error callbacks, while the login screens pass false.
            showNetworkErrorDialogAndFinish(true);
            return;
        }

        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        // The request is built with all four extra arguments null.
        historyRequest = new PointRirekiRequest(getApplicationContext(), null, null, null, null);
        historyRequest.enqueueRequest(new CustomCallback<ApiPointRirekiModel>() {
            @Override
            public void onSuccess(Call<ApiPointRirekiModel> call, ApiPointRirekiModel response) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                // A null history and an empty one are treated the same and show the empty-state
                // text.
                if (response.result.ptRireki != null && response.result.ptRireki.size() != 0) {
                    binding.textEmpty.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    // Clear, then addAll into the shared list, then notify, so the adapter sees
                    // only the new entries.
                    points.clear();
                    points.addAll(response.result.ptRireki);
                    adapter.notifyDataSetChanged();
                } else {
                    binding.textEmpty.setVisibility(View.VISIBLE);
                    binding.recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiError(Call<ApiPointRirekiModel> call, int errCode, ApiErrorModel errorModel) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                showErrorDialog(PointHistoryActivity.this, errCode, errorModel.result.msg, true);
            }

            @Override
            public void onException(Call<ApiPointRirekiModel> call, Throwable t) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                showErrorDialog(PointHistoryActivity.this, 500, getString(R.string.message_error_server), true);
            }
        });
    }


}
