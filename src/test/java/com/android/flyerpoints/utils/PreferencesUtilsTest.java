/*
 * Tests PreferencesUtils against a named SharedPreferences file through the Robolectric
 * application context. It covers typed getters with and without defaults, checking, removing and
 * clearing keys, and lists and objects that are stored and read back. Missing or unreadable values
 * come back as defaults or null, not exceptions.
 */
package com.android.flyerpoints.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilsTest {

    private static final String FILE = "test_prefs";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesAreStoredAndMissingOnesGiveTheirDefaults() {
        // Without a default, a missing key gives null for strings, -1 for int, long and float, and
        // false for boolean.
        assertNull(PreferencesUtils.getString(context, FILE, "s"));
        assertEquals("d", PreferencesUtils.getString(context, FILE, "s", "d"));
        assertEquals(-1, PreferencesUtils.getInt(context, FILE, "i"));
        assertEquals(-1L, PreferencesUtils.getLong(context, FILE, "l"));
        assertEquals(-1f, PreferencesUtils.getFloat(context, FILE, "f"), 0f);
        assertFalse(PreferencesUtils.getBoolean(context, FILE, "b"));
        assertTrue(PreferencesUtils.getBoolean(context, FILE, "b", true));

        // Each put reports success by returning true.
        assertTrue(PreferencesUtils.putString(context, FILE, "s", "text"));
        assertTrue(PreferencesUtils.putInt(context, FILE, "i", 7));
        // 1L << 40 is 1099511627776, which is past the int range, so the value only reads back
        // correctly if it is stored as a long.
        assertTrue(PreferencesUtils.putLong(context, FILE, "l", 1L << 40));
        assertTrue(PreferencesUtils.putFloat(context, FILE, "f", 2.5f));
        assertTrue(PreferencesUtils.putBoolean(context, FILE, "b", true));
        assertEquals("text", PreferencesUtils.getString(context, FILE, "s", "d"));
        assertEquals(7, PreferencesUtils.getInt(context, FILE, "i", 0));
        assertEquals(1L << 40, PreferencesUtils.getLong(context, FILE, "l", 0L));
        assertEquals(2.5f, PreferencesUtils.getFloat(context, FILE, "f", 0f), 0f);
        assertTrue(PreferencesUtils.getBoolean(context, FILE, "b", false));
        assertFalse(PreferencesUtils.checkExist(context, "other_prefs", "s"));
    }

    @Test
    public void keysAreCheckedRemovedAndCleared() {
        PreferencesUtils.putString(context, FILE, "a", "1");
        PreferencesUtils.putString(context, FILE, "b", "2");
        assertTrue(PreferencesUtils.checkExist(context, FILE, "a"));
        // Removing "a" leaves "b" in place; clean then empties the whole file.
        PreferencesUtils.revomeKey(context, FILE, "a");
        assertFalse(PreferencesUtils.checkExist(context, FILE, "a"));
        assertTrue(PreferencesUtils.checkExist(context, FILE, "b"));
        PreferencesUtils.clean(context, FILE);
        assertFalse(PreferencesUtils.checkExist(context, FILE, "b"));
    }

    @Test
    public void listsAndObjectsAreStoredAndReadBack() throws Exception {
        // The list reads back equal and in the same order.
        PreferencesUtils.putList(context, FILE, "list", new ArrayList<>(Arrays.asList("x", "y")));
        List<String> list = PreferencesUtils.getList(context, FILE, "list");
        assertEquals(Arrays.asList("x", "y"), list);

        HashMap<String, Integer> map = new HashMap<>();
        map.put("k", 3);
        PreferencesUtils.put(context, FILE, "map", map);
        // The map reads back equal by equals(), not as the same instance.
        assertEquals(map, PreferencesUtils.get(context, FILE, "map"));
        // A null object keeps the value stored before.
        PreferencesUtils.put(context, FILE, "map", null);
        assertEquals(map, PreferencesUtils.get(context, FILE, "map"));

        // A missing key gives null.
        assertNull(PreferencesUtils.get(context, FILE, "missing"));
        // A stored string that does not read back as an object makes both get and getList return
        // null, not throw.
        PreferencesUtils.putString(context, FILE, "broken", "bm90IGFuIG9iamVjdA==");
        assertNull(PreferencesUtils.get(context, FILE, "broken"));
        assertNull(PreferencesUtils.getList(context, FILE, "broken"));
    }
}
