/*
 * Checks a JSON parser that fills a bean's public fields, including generic list and map fields,
 * and that accepts an empty string where a list or map is expected.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtils2Test {

    /**
     * The generic field types make the parser use the declared element types when it fills the
     * list and the map.
     */
    public static class Quote {
        public String code;
        public List<String> tags;
        public Map<String, String> extra;
    }

    @org.junit.Before
    public void installConfig() {
        // Installs the parser configuration before each test, so every parse below runs with it.
        JsonUtils2.initParserConfig();
    }

    @Test
    public void parsesListsAndMapsOfABean() {
        Quote q = JsonUtils2.parseBean("{\"code\":\"00700\",\"tags\":[\"hk\",\"tech\"],\"extra\":{\"lot\":\"100\"}}", Quote.class);
        assertEquals("00700", q.code);
        assertEquals(2, q.tags.size());
        assertEquals("100", q.extra.get("lot"));
    }

    @Test
    public void emptyStringForAListOrMapLeavesTheFieldEmpty() {
        Quote q = JsonUtils2.parseBean("{\"code\":\"00700\",\"tags\":\"\",\"extra\":\"\"}", Quote.class);
        assertEquals("00700", q.code);
        // An empty string for a list or map field leaves that field null instead of failing, while
        // the code field still parses.
        assertNull(q.tags);
        assertNull(q.extra);
    }
}
