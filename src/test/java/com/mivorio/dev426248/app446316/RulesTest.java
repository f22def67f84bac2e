/*
 * Tests the pure rules without screens: how ItemCallbacks picks the summary, thumbnail, image and
 * date from an item row, the body fallback order in RSSContentActivity, and the two date forms
 * DateUtils reads. Each row is an in-memory one-row cursor, so no feed or provider is involved.
 */
package com.mivorio.dev426248.app446316;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The order of values passed to item() must follow this column order.
     */
    private static final String[] ITEM_COLUMNS = {"title", "summary", "description", "content", "media_link", "thumb", "pubdate"};

    private static MatrixCursor item(Object... values) {
        final MatrixCursor cursor = new MatrixCursor(ITEM_COLUMNS);
        cursor.addRow(values);
        // Moved to the row so the code under test reads it as it would a positioned query result.
        cursor.moveToFirst();
        return cursor;
    }

    @Test
    public void gridItemSummaryAndThumbnailChoice() {
        final ItemCallbacks callbacks = new ItemCallbacks(RuntimeEnvironment.getApplication(), null, null, "16:9");
        // The summary "  text" should come back trimmed; media_link and thumb are both set, to
        // check which one each field takes.
        final MatrixCursor withMedia = item("T", "  text", null, null, "m.png", "t.png", "2026-12-14 09:30:00");
        final MatrixCursor withoutMedia = item("T", "", null, null, "", "t.png", "");
        ItemData data = callbacks.getItemData(null, withMedia, 0);
        assertEquals("text", data.summary);
        assertEquals("t.png", data.thumbnail);
        assertEquals("m.png", data.image);
        // The stored form, with no zone, and the feed form at +0000 must give the same instant.
        assertEquals(DateUtils.parseDate("Mon, 14 Dec 2026 09:30:00 +0000"), data.date);
        // An empty summary gives null, not an empty string.
        assertNull(callbacks.getItemData(null, withoutMedia, 0).summary);
        callbacks.useMediaLink = true;
        assertEquals("m.png", callbacks.getItemData(null, withMedia, 0).thumbnail);
        // With useMediaLink, an empty media_link falls back to thumb.
        assertEquals("t.png", callbacks.getItemData(null, withoutMedia, 0).thumbnail);
        callbacks.showMedia = false;
        data = callbacks.getItemData(null, withMedia, 0);
        // With showMedia false, both thumbnail and image are dropped, even though the row has
        // them.
        assertNull(data.thumbnail);
        assertNull(data.image);
    }

    @Test
    public void bodyFallsBackFromContentToDescriptionToSummary() {
        assertEquals("c", RSSContentActivity.getBodyText(item("T", "s", "d", "c", null, null, null)));
        assertEquals("d", RSSContentActivity.getBodyText(item("T", "s", "d", "", null, null, null)));
        // An empty content counts as missing, just as a null does.
        assertEquals("s", RSSContentActivity.getBodyText(item("T", "s", null, "", null, null, null)));
        // With all three missing, the body is an empty string, not null.
        assertEquals("", RSSContentActivity.getBodyText(item("T", null, null, null, null, null, null)));
    }

    @Test
    public void datesParseFromFeedAndStoredForms() {
        // The +0100 offset is applied, so 10:30 there is stored as 09:30.
        assertEquals("2026-12-14 09:30:00", DateUtils.getDateString(DateUtils.parseDate("Mon, 14 Dec 2026 10:30:00 +0100")));
        assertEquals("2026-12-14 09:30:00", DateUtils.getDateString(DateUtils.parseDate("2026-12-14 09:30:00")));
        // Text that can't be read gives null instead of throwing.
        assertNull(DateUtils.parseDate("yesterday"));
    }
}
