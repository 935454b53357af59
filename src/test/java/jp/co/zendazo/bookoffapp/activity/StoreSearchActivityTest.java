/*
 * Types a keyword into the store search, fires the keyboard's search action and waits for two
 * results. A tap on the first result must close the screen with RESULT_OK, the action search_word
 * and the chosen store in the model extra. These are the same extras the map screen is opened with
 * in its own test.
 */
package jp.co.zendazo.bookoffapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jp.co.zendazo.bookoffapp.R;
import jp.co.zendazo.bookoffapp.net.model.ApiStoreSearchModel;
import jp.quavalor.popinfo.sdk.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class StoreSearchActivityTest {

    @Test
    public void aKeywordSearchListsTheMatchingStoresAndATapReturnsTheChosenOne() throws Exception {
        SdkTestSupport.setUp();
        StoreSearchActivity activity = Robolectric.buildActivity(StoreSearchActivity.class).setup().get();

        EditText keyword = activity.findViewById(R.id.edittext_keyword);
        keyword.setText("東口");
        // The search runs on the editor action rather than on typing, so the IME search action is
        // sent by hand.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 2);

        // Lets the list lay out its rows; until that happens, getChildAt(0) has no view to click.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("search_word", result.getStringExtra("action"));
        assertEquals("新宿東口店", ((ApiStoreSearchModel.Store) result.getSerializableExtra("model")).storeNm);
    }
}
