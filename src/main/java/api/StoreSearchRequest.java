/*
 * Builds the parameter map for a store search and sends it asynchronously, keeping the pending
 * Call so it can be cancelled. The constructor fills params, enqueueSearch makes a new Call from
 * them, and cancelRequest stops whichever Call was enqueued last.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.net.CustomCallback;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;

import retrofit2.Call;

public class StoreSearchRequest extends BaseRequest {

    protected Call<ApiStoreSearchModel> searchCall;

    /**
     * searchKey is always sent, and each optional argument that is null or empty is left out of
     * the map rather than sent blank. For example, passing only sortName1 and pageNum adds just
     * those two keys.
     */
    public StoreSearchRequest(@NonNull Context context, @NonNull String searchKey, String sortName1, String sortOrder1, String sortName2, String sortOrder2, String sortName3, String sortOrder3, String maxRecord, String pageNum) {
        super(context);
        params.put("search_key", searchKey);
        if (!TextUtils.isEmpty(sortName1)) {
            params.put("sort_name1", sortName1);
        }
        if (!TextUtils.isEmpty(sortOrder1)) {
            params.put("sort_order1", sortOrder1);
        }
        if (!TextUtils.isEmpty(sortName2)) {
            params.put("sort_name2", sortName2);
        }
        if (!TextUtils.isEmpty(sortOrder2)) {
            params.put("sort_order2", sortOrder2);
        }
        if (!TextUtils.isEmpty(sortName3)) {
            params.put("sort_name3", sortName3);
        }
        if (!TextUtils.isEmpty(sortOrder3)) {
            params.put("sort_order3", sortOrder3);
        }
        if (!TextUtils.isEmpty(maxRecord)) {
            params.put("max_record", maxRecord);
        }
        if (!TextUtils.isEmpty(pageNum)) {
            params.put("page_num", pageNum);
        }
    }

    /**
     * Does nothing before enqueueSearch has run or once the call is already cancelled.
     */
    public void cancelRequest() {
        if (searchCall != null && !searchCall.isCanceled()) {
            searchCall.cancel();
        }
    }

    public void enqueueSearch(@NonNull CustomCallback<ApiStoreSearchModel> callback) {
        // Each call replaces searchCall, so after enqueueing twice only the second request can be
        // cancelled.
        searchCall = getApiService().getStoreSearch(params);
        searchCall.enqueue(callback);
    }

}
