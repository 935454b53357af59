/*
 * Plain checks of three AppUtils string helpers against literal inputs: version comparison, adding
 * query flags to URLs, and trimming whitespace.
 */
package jp.co.zendazo.bookoffapp.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void compareVersionComparesPartsAsNumbersAndPadsTheShorter() {
        // Parts compare as numbers, so "1.10" beats "1.9" because 10 > 9. A missing part counts as
        // 0, so "1.2" equals "1.2.0" while "2.0" is below "2.0.1".
        assertEquals(1, AppUtils.compareVersion("1.10", "1.9"));
        assertEquals(-1, AppUtils.compareVersion("2.0", "2.0.1"));
        assertEquals(0, AppUtils.compareVersion("1.2", "1.2.0"));
        assertEquals(1, AppUtils.compareVersion("3.1.1", "3.1"));
    }

    @Test
    public void urlFlagsUseTheRightSeparator() {
        assertEquals("https://a.example/list?isApp=1", AppUtils.appendAppFlag("https://a.example/list"));
        assertEquals("https://a.example/list?p=2&isApp=1", AppUtils.appendAppFlag("https://a.example/list?p=2"));

        // UserPrefs is a shared singleton. With no access token the URL comes back unchanged; with
        // one, token_key is added after '?' or after '&' depending on whether a query already
        // exists.
        UserPrefs.getInstance().setAccessToken(null);
        assertEquals("https://a.example/cart/", AppUtils.appendTokenKey("https://a.example/cart/"));
        UserPrefs.getInstance().setAccessToken("tk1");
        assertEquals("https://a.example/cart/?token_key=tk1", AppUtils.appendTokenKey("https://a.example/cart/"));
        assertEquals("https://a.example/c?x=1&token_key=tk1", AppUtils.appendTokenKey("https://a.example/c?x=1"));
    }

    @Test
    public void trimWhitespaceRemovesFullWidthSpacesAtTheEndsOnly() {
        // Both ASCII and full-width spaces are stripped from the two ends, while the ones inside
        // the text stay.
        assertEquals("本 の　店", AppUtils.trimWhitespace("　 本 の　店 　"));
    }
}
