/*
 * Downloads the messages added since the last fetch and stores new ones through the message
 * content provider. fetch builds a GET URL from the stored ID, the screen density and the trigger,
 * and appends the last seen server time when one exists. handleResponse takes the reply, saves its
 * time as the next starting point and inserts each message not already stored. After a non-empty
 * list it calls limitMessages and flags that messages changed.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.format.DateFormat;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import jp.quavalor.popinfo.sdk.common.MessagesContract;
import jp.quavalor.popinfo.sdk.common.SdkPreferences;
import jp.quavalor.popinfo.sdk.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListApiRequest extends ApiRequest<JSONObject> {
    /**
     * Passed through unchanged as the trigger query parameter.
     */
    private String trigger;

    public InfoListApiRequest(Context context, String trigger) {
        super(context);
        this.trigger = trigger;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void handleResponse(Context context, JSONObject response)
            throws ApiException {
        try {
            // The time is saved before the list is checked, so even an empty list advances the
            // time_from sent on the next fetch.
            SdkPreferences.putString(context, "popinfo_last_message_time", response.getString("time"));

            JSONArray array = response.getJSONArray("info_list");
            if (array == null || array.length() == 0) {
                return;
            }
            ContentResolver resolver = context.getContentResolver();

            // One ContentValues is reused for every message and cleared at the end of each pass,
            // so no column carries over to the next message.
            ContentValues messages = new ContentValues();
            // The pattern and the Asia/Tokyo zone are applied, so each message time in
            // year/month/day hour:minute:second form is read as Tokyo time. It is stored in sent
            // as epoch milliseconds.
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(context);
            format.applyPattern("yyyy/MM/dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
            // Walks the array from last to first, so messages are inserted in the reverse of the
            // server's order.
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject object = array.getJSONObject(i);
                messages.put(BaseColumns._ID, object.getString("id"));
                messages.put("type", object.getString("type"));
                messages.put("test", object.getString("test"));
                messages.put("shop", object.getString("shop"));
                messages.put("icon", object.getString("icon"));
                messages.put("title", object.getString("title"));
                messages.put("content_type", object.getString("content-type"));
                messages.put("content", object.getString("content"));
                // url and category use optString, so a missing value is stored as an empty string.
                // The other fields are required: a missing one aborts the rest of the batch with
                // ApiException, but messages inserted earlier in the loop stay.
                messages.put("url", object.optString("url"));
                Date date = format.parse(object.getString("time"));
                messages.put("sent", date.getTime());
                messages.put("category", object.optString("category"));

                String selection =  BaseColumns._ID + " = ?";
                String[] selectionArgs = new String[] { object.getString("id") };
                Cursor c = context.getContentResolver().query(MessagesContract.messagesUri(context),
                        null, selection, selectionArgs, null);
                // A row with the same id is left untouched, so its read and visible values are not
                // reset. Only new rows get read 0 and visible 1.
                if (c != null) {
                    if (c.moveToFirst()) {
                        // 既に登録済みの場合は何もしない
                    }
                    else {
                        messages.put("read", 0);
                        messages.put("visible", 1);
                        resolver.insert(MessagesContract.messagesUri(context), messages);
                    }
                    c.close();
                }
                messages.clear();

            }
            // Runs once after all inserts, and only when the list was non-empty.
            PopinfoMessageProvider.limitMessages(context);
            SdkPreferences.setMessagesUpdated(context, true);

        } catch (JSONException ex) {
            throw new ApiException(ex);
        } catch (ParseException ex) {
            throw new ApiException(ex);
        }
    }

    @Override
    protected JSONObject fetch(Context context) throws IOException {
        String popinfoId = SdkPreferences.getPopinfoId(context);
        String timeFrom = SdkPreferences.getString(context, "popinfo_last_message_time");
        // Formatted by %s as a float string, for example 2.0 or 2.625.
        float density = context.getResources().getDisplayMetrics().density;
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/info/list/android/%s/?density=%s&trigger=%s");
        String url = String.format(
                resolvedUrl,
                popinfoId, density, trigger);
        // On the first fetch no time is stored, so time_from is left out. Otherwise the value is
        // URL-encoded before it is appended.
        if (timeFrom != null) {
            url += "&time_from=" + Uri.encode(timeFrom);
        }
        return get(url);
    }

}
