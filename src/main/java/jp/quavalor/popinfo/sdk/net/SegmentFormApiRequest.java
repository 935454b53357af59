/*
 * Fetches the segment form for the stored ID from the users host, which resolveUrl may override.
 */
package jp.quavalor.popinfo.sdk.net;

import android.content.Context;

import java.io.IOException;

import jp.quavalor.popinfo.sdk.common.SdkPreferences;

public class SegmentFormApiRequest extends ApiRequest<String> {

    public SegmentFormApiRequest(Context context) {
        super(context);
    }

    @Override
    protected String fetch(Context context) throws IOException {
        String resolvedUrl = DomainResolver.resolveUrl(context,
                "https://users.popinfo.jp/api/3.0/users/segment_form/android/%s/");
        String url = String.format(resolvedUrl,
                SdkPreferences.getPopinfoId(context));
        // getText returns the body as text rather than parsed JSON.
        return getText(url);
    }

}
