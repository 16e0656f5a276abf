/*
 * Checks JsonUtils, DateParser and the Gson instance from createGson under Robolectric. JsonUtils
 * turns nested Java maps and lists into org.json values and parses text into Gson objects.
 * DateParser reads timestamp strings, and the Gson instance reads quoted booleans and dates.
 */
package com.meldelix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void convertsMapsAndParsesObjectsOnly() {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("suit", "spade");
        Map<Object, Object> outer = new LinkedHashMap<>();
        // The Integer key 1 has to come out as the string key "1", with the nested map as an
        // object and the list as an array, in insertion order.
        outer.put(1, inner);
        outer.put("list", List.of("a", "b"));
        JSONObject json = (JSONObject) JsonUtils.toJsonCompatible(outer);
        assertEquals("{\"1\":{\"suit\":\"spade\"},\"list\":[\"a\",\"b\"]}", json.toString());

        assertEquals(7, JsonUtils.parseJson("{\"zid\":7}").get("zid").getAsInt());
        // A top-level array is not an object, so parseJson gives null instead of throwing.
        assertNull(JsonUtils.parseJson("[1,2]"));
    }

    @Test
    public void readsDatesAsGmtAndBooleansAsTheyAreWritten() {
        // The expected value is the date-only midnight below plus 36,000,000 ms (10 h) plus 123
        // ms, so the clock time is read as GMT and the written +05:00 offset is not applied.
        assertEquals(946720800123L, DateParser.parseDate("2000-01-01T10:00:00.123+05:00").getTime());
        // Leading blanks are skipped and an offset without a colon is accepted; it is ignored too,
        // giving 10:00 GMT.
        assertEquals(946720800000L, DateParser.parseDate("  2000-01-01T10:00:00.000+0100").getTime());
        assertEquals(946684800000L, DateParser.parseDate("2000-01-01").getTime());
        // The literal text "null" yields a null Date, while text that is no date throws
        // IllegalArgumentException.
        assertNull(DateParser.parseDate("null"));
        assertThrows(IllegalArgumentException.class, () -> DateParser.parseDate("soon"));

        com.google.gson.Gson gson = JsonUtils.createGson();
        // A quoted "1" reads as true, but a quoted "yes" reads as false.
        assertEquals(true, gson.fromJson("\"1\"", Boolean.class));
        assertEquals(false, gson.fromJson("\"yes\"", Boolean.class));
        // The trailing "Z-extra" after the milliseconds is ignored, so this is the same instant as
        // the first timestamp above.
        assertEquals(new Date(946720800123L), gson.fromJson("\"2000-01-01T10:00:00.123Z-extra\"", Date.class));
    }
}
