/*
 * Queues intents onto a background job, using a job ID read from app metadata, then logs each
 * intent on the worker thread and hands it to WorkIntentHandler.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import jp.quavalor.popinfo.sdk.common.PLog;
import jp.quavalor.popinfo.sdk.common.MetaDataSettings;
import jp.quavalor.popinfo.sdk.manager.WorkIntentHandler;

public final class PopinfoJobService extends JobIntentService {

    /**
     * PopinfoJobServiceに処理の実行をキューイングします。
     *
     * @param context
     * @param intent
     */
    public static void enqueueWorkStart(@NonNull Context context, @NonNull Intent intent) {

        int jobId;
        try {
            // A non-numeric value such as "abc" throws NumberFormatException, so job ID 9000 is
            // used.
            jobId = Integer.valueOf(MetaDataSettings.getStringMeta(context, "popinfo_job_id"));
        } catch(NumberFormatException e) {
            PLog.d("[PopinfoJobService] JobID value is invalied. Using Default JobID 9000.");
            jobId = 9000;
        }
        PLog.d("[PopinfoJobService] enqueueWork JobID: " + jobId);
        // JobIntentService expects every enqueue for one service class to use the same job ID.
        PopinfoJobService.enqueueWork(context, PopinfoJobService.class, jobId, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        PLog.d("[PopinfoJobService] onHandleWork()");
        PLog.i("[PopinfoJobService] Intent: " + intent.getAction());
        // Extras are dumped key by key only in SDK debug mode.
        if(PLog.isDebugSdk()) {
            if(intent.getExtras() != null) {
                for(String key : intent.getExtras().keySet()) {
                    PLog.v(key + ": " + intent.getExtras().get(key));
                }
            }
        }

        // Called on the service's worker thread.
        WorkIntentHandler.handleIntent(this, intent);
    }
}
