/*
 * Lets the user search stores by a typed keyword and shows the results in a list that loads 20
 * stores per page as the user scrolls. The editor's search action resets the paging state and
 * calls searchStores(), and the scroll listener calls it again for later pages; keyword, page,
 * loading and the stores list are shared between these paths. Picking a store, or the
 * current-search option, either opens StoreSearchMapActivity (favorite mode) or hands the choice
 * back to the caller as a result. In both cases this screen then finishes.
 */
package jp.co.zendazo.bookoffapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.StoreAdapter;
import api.StoreSearchRequest;
import app.databinding.AbstractSearchBinding;
import jp.co.zendazo.bookoffapp.App;
import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiErrorModel;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.co.zendazo.bookoffapp.util.EventTrack;
import jp.co.zendazo.bookoffapp.util.FA;
import jp.co.zendazo.bookoffapp.view.ZendaZoToolbar;
import app.net.CustomCallback;

import retrofit2.Call;

public class StoreSearchActivity extends BaseActivity implements View.OnClickListener, StoreAdapter.OnStoreClickListener {

    private AbstractSearchBinding binding;

    private String keyword;
    private StoreSearchRequest searchCall;
    /**
     * The adapter gets this same list instance, so it is only changed in place (clear, addAll) and
     * never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<ApiStoreSearchModel.Store> stores = new ArrayList<>();
    private StoreAdapter adapter;
    /**
     * True while a page request is in flight, which stops the scroll listener from starting a
     * second request for the same page.
     */
    private boolean loading;
    /**
     * Number of the last page requested. It is 0 before any search and becomes -1 once a later
     * page comes back empty; -1 makes the page > 0 check in the scroll listener stop further
     * loading.
     */
    private int page;

    private boolean favoriteMode;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The hint view is shown only while the field is empty, so it works like a
            // placeholder.
            if (s.toString().length() > 0) {
                binding.editHintText.setVisibility(View.GONE);
            } else {
                binding.editHintText.setVisibility(View.VISIBLE);
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search key is consumed; returning false for other actions leaves them to
            // the default handling. An empty keyword still consumes the key but starts no search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = binding.keywordInput.getText().toString();

                if (!TextUtils.isEmpty(keyword)) {
                    FA.logEvent(FA.Event.STORE_SEARCH_TAP_FREEWORD_SEARCH);

                    // A new keyword starts over. A page still loading for the old keyword is
                    // cancelled, the list is emptied, and page 0 makes searchStores() fetch page 1.
                    if (searchCall != null) {
                        searchCall.cancelRequest();
                    }
                    stores.clear();
                    page = 0;
                    searchStores();
                    hideKeyboard();
                }
                return true;
            } else {
                return false;
            }

        }
    };

    /**
     * Increments page before building the request, so a reset to 0 fetches page 1. Each request
     * asks for 20 stores and passes empty strings for the six other criteria. The loading flag and
     * overlay are cleared in each of the three callbacks.
     */
    private void searchStores() {
        loading = true;
        binding.loadingScreen.loadingContainer.setVisibility(View.VISIBLE);

        page++;
        searchCall = new StoreSearchRequest(
                getApplicationContext(), keyword, "", "", "", "", "", "",
                String.valueOf(20), String.valueOf(page));
        searchCall.enqueueSearch(new CustomCallback<ApiStoreSearchModel>() {

            @Override
            public void onSuccess(Call<ApiStoreSearchModel> call, ApiStoreSearchModel model) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                loading = false;

                List<ApiStoreSearchModel.Store> pStores = model.result.storesearch.stores;
                // An empty page has two meanings. For page 1 the keyword has no matches, so the
                // empty message replaces the list. For a later page, for example page 3 after two
                // full pages, the results are exhausted and page becomes -1, while the stores
                // already listed stay visible.
                if (pStores.size() == 0) {
                    // page was already incremented, so 1 means the first page
                    if (page > 1) {
                        page = -1;
                    } else {
                        binding.emptyText.setVisibility(View.VISIBLE);
                        binding.recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.emptyText.setVisibility(View.GONE);
                    stores.addAll(pStores);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onApiError(Call<ApiStoreSearchModel> call, int statusCode, ApiErrorModel errorModel) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                loading = false;
                // Uses the server's message in the dialog. The exception path below has no server
                // message, so it shows a fixed server-error text with status 500.
                showErrorDialog(StoreSearchActivity.this, statusCode, errorModel.result.msg, false);
            }

            @Override
            public void onException(Call<ApiStoreSearchModel> call, Throwable t) {
                binding.loadingScreen.loadingContainer.setVisibility(View.GONE);
                loading = false;
                showErrorDialog(StoreSearchActivity.this, 500, getString(R.string.message_error_server), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In favorite mode this opens the map screen with the "search_curent" action. Otherwise it
        // returns that action to the caller through RESULT_OK. Both branches finish this screen.
        switch (v.getId()) {
            case R.id.text_current_search:
                FA.logEvent(FA.Event.STORE_SEARCH_TAP_CURRENT_SEARCH);

                hideKeyboard();
                if (favoriteMode) {
                    Intent intent = new Intent(App.getInstance(), StoreSearchMapActivity.class);
                    intent.putExtra("action", "search_curent");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("action", "search_curent");
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FA.logScreen("STORE_SEARCH");
        new EventTrack(getApplicationContext()).track(EventTrack.Event.screen_store_search_kensaku);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_store_search);

        // The "favorite" extra selects between opening the map screen and returning a result. It
        // also swaps the toolbar's back arrow for a close button.
        favoriteMode = getIntent().getBooleanExtra("favorite", false);
        if (favoriteMode) {
            binding.toolbar.setVisiblityLeftArrow(View.INVISIBLE);
            binding.toolbar.setVisiblityClose(View.VISIBLE);
        }
        binding.keywordInput.addTextChangedListener(textWatcher);
        binding.keywordInput.setOnEditorActionListener(editorActionListener);
        binding.currentSearchText.setOnClickListener(this);
        binding.toolbar.setOnToolbarItemClickListener(new ZendaZoToolbar.OnToolbarItemClickListener() {
            @Override
            public void onToolbarItemClick(View v) {
                switch (v.getId()) {
                    // The left arrow only hides the keyboard here; any other toolbar item falls
                    // through and does nothing.
                    case R.id.frame_left_arrow:
                        hideKeyboard();
                        break;
                }
            }
        });

        // The adapter shares the stores list and reports taps back through onStoreClick.
        adapter = new StoreAdapter(stores, this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(App.getInstance()));
        binding.recyclerView.setAdapter(adapter);

        DividerItemDecoration did = new DividerItemDecoration(
                App.getInstance(),new LinearLayoutManager(this).getOrientation());
        did.setDrawable(
                ContextCompat.getDrawable(this,R.drawable.recycler_divider));
        binding.recyclerView.addItemDecoration(did);

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the end of a full page of results is near
                if (!loading) {
                    int visibleItemCount = recyclerView.getChildCount();
                    int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Example: after page 1 there are 20 stores and the threshold is 20*1-3 = 17.
                    // Once the visible count plus the first visible position reaches 17, page 2 is
                    // requested. The request goes out only if the last page was full
                    // (stores.size() == 20*page). A short page, or page set to -1 or still 0, ends
                    // paging.
                    if ((visibleItemCount + pastVisibleItems) >= (20 * page) - 3) {
                        if (stores.size() == (20 * page) && page > 0) {
                            searchStores();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any page request still in flight when the screen is destroyed.
        if (searchCall != null) {
            searchCall.cancelRequest();
        }

        loading = false;
    }

    @Override
    public void onStoreClick(ApiStoreSearchModel.Store store) {
        hideKeyboard();

        if (favoriteMode) {
            Intent intent = new Intent(App.getInstance(), StoreSearchMapActivity.class);
            intent.putExtra("action", "search_word");
            intent.putExtra("model", store);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("action", "search_word");
            intent.putExtra("model", store);
            setResult(Activity.RESULT_OK, intent);
        }

        new EventTrack(getApplicationContext(), store.storeCd).track(EventTrack.Event.tap_search_results);
        finish();
    }
}
