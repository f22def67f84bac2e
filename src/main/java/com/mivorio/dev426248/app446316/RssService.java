/*
 * Each start intent runs through one fixed path: read the extras, fetch the feed over HTTP, parse
 * it into one ContentValues row per item, then write the rows through the content resolver. The
 * rows are matched on channel and link, so stored items are updated instead of duplicated. If
 * asked, rows this run did not touch are pruned. Last, the refresh date is saved per channel. One
 * date stamp taken at the start ties the upsert, the prune and the saved date together.
 */
package com.mivorio.dev426248.app446316;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fetches the RSS feed at the URL it is started with and stores its items under CHANNEL_ID.
 * It broadcasts FEED_STARTING before the fetch and FEED_PROCESSED (STARTING false) after it,
 * whether the fetch worked or not.
 */
public class RssService extends IntentService {
    /**
     * The broadcast action names are this prefix plus FEED_STARTING or FEED_PROCESSED;
     * FeedScreenTest registers for the full string, so a change here must reach the receivers too.
     */
    private static final String ACTION = "com.mivorio.dev426248.app446316.intent.action.";
    /**
     * Compared with parser.getNamespace(), which works only because parse turns namespace
     * processing on; the URI must match exactly, whatever prefix the feed uses.
     */
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String url = intent.getStringExtra("URL");
        // A missing CHANNEL_ID becomes "-1", and the items are stored under that id rather than
        // rejected; it is a string because it serves as both a selection argument and a column
        // value.
        final String channelId = Long.toString(intent.getLongExtra("CHANNEL_ID", -1));
        sendBroadcast(new Intent(ACTION + "FEED_STARTING").putExtra("URL", url).putExtra("STARTING", true));
        try {
            // Taken before the fetch so every row written in this run carries the same stamp; the
            // prune below relies on rows not in this feed keeping an older stamp.
            final String refreshDate = DateUtils.getCurrentDateString();
            final List<ContentValues> items;
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A timeout throws SocketTimeoutException, an IOException, so it ends in the warning
            // branch with nothing written.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // The whole feed is parsed before any database write, so a read or parse failure
            // leaves the stored items as they were.
            try (InputStream in = connection.getInputStream()) {
                items = parse(in, intent.getBooleanExtra("MEDIA_SUPPORT", false));
            } finally {
                connection.disconnect();
            }
            final ContentResolver resolver = getContentResolver();
            for (ContentValues item : items) {
                item.put("channel_id", channelId);
                item.put("last_update", refreshDate);
                // an item already stored under its link is updated, not added again
                if (resolver.update(RSSDatabaseContract.ItemContract.CONTENT_URI, item, "channel_id=? AND link=?",
                        new String[]{channelId, item.getAsString("link")}) == 0) {
                    // For example, a feed with links a and b where only a is stored updates a and
                    // inserts b; items without a link all share the empty link that parse gives
                    // them.
                    resolver.insert(RSSDatabaseContract.ItemContract.CONTENT_URI, item);
                }
            }
            // The prune compares last_update as text, which orders by time only because the stored
            // form runs from year to second.
            if (intent.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false)) {
                resolver.delete(RSSDatabaseContract.ItemContract.CONTENT_URI, "channel_id=? AND last_update<?",
                        new String[]{channelId, refreshDate});
            }
            // Reached only when nothing above threw, so a failed fetch leaves the previous refresh
            // date; apply() writes in the background.
            getSharedPreferences("com.mivorio.dev426248.app446316.RssRefreshDates", 0).edit()
                    .putString(channelId, refreshDate).apply();
        } catch (IOException | XmlPullParserException e) {
            // Only I/O and parse failures are caught; any other exception still gets the broadcast
            // in finally and then propagates.
            Log.w("RssService", "Fetching " + url + " failed", e);
        } finally {
            // STARTING false lets one receiver listening to both actions tell the end from the
            // start.
            sendBroadcast(new Intent(ACTION + "FEED_PROCESSED").putExtra("URL", url).putExtra("STARTING", false));
        }
    }

    /** The feed's items: title, link, description, summary, content, pubdate and, with media, media_link and thumb. */
    static List<ContentValues> parse(InputStream in, boolean mediaSupport) throws XmlPullParserException, IOException {
        final XmlPullParser parser = Xml.newPullParser();
        // Needed for getNamespace() and so getName() gives local names, such as thumbnail and
        // encoded rather than media:thumbnail and content:encoded.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser detect it from the XML declaration.
        parser.setInput(in, null);
        final List<ContentValues> items = new ArrayList<>();
        // Stays null outside an item element, so the channel's own title, link and description
        // fall into the skip branch.
        ContentValues item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName() is null for text events; the END_TAG test runs before name.equals, and the
            // later branches see only start tags, so null never reaches equals.
            final String name = parser.getName();
            if (event == XmlPullParser.END_TAG && name.equals("item") && item != null) {
                items.add(item);
                item = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if (name.equals("item")) {
                // title and link default to empty so every row has them and the update's link
                // argument is never null.
                item = new ContentValues();
                item.put("title", "");
                item.put("link", "");
            } else if (item == null) {
                continue;
            } else if (MEDIA_NS.equals(parser.getNamespace()) || name.equals("enclosure")) {
                final String mediaUrl = parser.getAttributeValue(null, "url");
                if (mediaSupport && mediaUrl != null) {
                    item.put(name.equals("thumbnail") ? "thumb" : "media_link", mediaUrl);
                }
            } else if (CONTENT_NS.equals(parser.getNamespace()) && name.equals("encoded")) {
                // nextText() needs text-only content; an element with child elements throws
                // XmlPullParserException, and the whole fetch is dropped.
                item.put("content", parser.nextText());
            } else if (name.equals("title") || name.equals("link")) {
                // The trim keeps stray whitespace around a link from changing the key used to
                // match stored rows.
                item.put(name, parser.nextText().trim());
            } else if (name.equals("description")) {
                final String description = parser.nextText();
                item.put("description", description);
                // Strips markup for a plain summary, such as "<p>A green photo</p>" giving "A
                // green photo"; the trim removes the newlines that paragraphs leave.
                item.put("summary", Html.fromHtml(description).toString().trim());
            } else if (name.equals("pubDate")) {
                final Date pubDate = DateUtils.parseDate(parser.nextText());
                // A date that can't be read stores null and keeps the item; a readable one is
                // normalised, so "Mon, 14 Dec 2026 10:30:00 +0100" becomes "2026-12-14 09:30:00".
                item.put("pubdate", pubDate == null ? null : DateUtils.getDateString(pubDate));
            }
        }
        return items;
    }
}
