/*
 * Converts between Date and the stored text form, always in UTC and with US month and day names,
 * and formats the relative age shown for an item.
 */
package com.mivorio.dev426248.app446316;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss" in UTC, so that they sort as strings; feeds give them
 * as RFC 822 dates.
 */
public final class DateUtils {
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z",
            "EEE, dd MMM yyyy HH:mm:ss zzz", "yyyy-MM-dd'T'HH:mm:ssXXX"};

    private DateUtils() {
    }

    /**
     * A fresh SimpleDateFormat on every call, because the class keeps parse state and cannot be
     * shared between threads.
     */
    private static SimpleDateFormat format(String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getDateString(Date date) {
        return format(FORMATS[0]).format(date);
    }

    public static String getCurrentDateString() {
        return getDateString(new Date());
    }

    /** The date in the stored form or in one of the feed forms, or null when it is in none. */
    public static Date parseDate(String date) {
        // Patterns are tried in order and the first that parses wins; a stored value matches the
        // first pattern, while an RFC 822 value that starts with a weekday fails it and is taken
        // by the second.
        for (String pattern : FORMATS) {
            try {
                // date must not be null, since trim is called on it before each attempt.
                return format(pattern).parse(date.trim());
            } catch (ParseException ignore) {
            }
        }
        return null;
    }

    /** Such as "5 minutes ago", or "Dec 1, 2026" for dates over a week before now. */
    public static String getRelativeTime(Date date, Date now) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
