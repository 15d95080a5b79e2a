/*
 * Converts between LocalDateTime, SimpleDate and epoch milliseconds, and formats dates as text.
 * The epoch conversions read and write wall-clock times in the device's default zone.
 */
package com.zalvolio.brawlclub.model.date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Util methods to create or manage {@link SimpleDate}s
 */
public class DateUtils {

    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Millisecond units that getTimeAgo uses to bucket a time difference.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = SECOND_MILLIS * 60;
    private static final int HOUR_MILLIS = MINUTE_MILLIS * 60;
    private static final int DAY_MILLIS = HOUR_MILLIS * 24;

    public static LocalDateTime localDateToday() {
        return LocalDateTime.now();
    }

    public static SimpleDate simpleDateToday() {
        return toSimpleDate(localDateToday());
    }

    public static SimpleDate toSimpleDate(LocalDateTime localDate) {
        return new SimpleDate(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth(), localDate.getHour(), localDate.getMinute(), localDate.getSecond());
    }

    public static LocalDateTime toLocalDate(SimpleDate simpleDate) {
        return LocalDateTime.of(simpleDate.getYear(), simpleDate.getMonth(), simpleDate.getDay(), simpleDate.getHour(), simpleDate.getMinute(), simpleDate.getSecond());
    }

    /**
     * Treats the local date-time as being in the system default zone before taking its epoch
     * milliseconds.
     */
    public static long toUTC0EpochMilli(LocalDateTime localDate) {
        return localDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public static long toUTC0EpochMilli(SimpleDate simpleDate) {
        return toUTC0EpochMilli(toLocalDate(simpleDate));
    }

    public static LocalDateTime toLocalDate(long epoch) {
        Instant instant = Instant.ofEpochMilli(epoch);
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
    }

    public static SimpleDate toSimpleDate(long epoch) { return toSimpleDate(toLocalDate(epoch)); }

    public static String toString(LocalDateTime localDate) {
        // The pattern gives a zero-padded day and month followed by a four-digit year, separated
        // by slashes.
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern(DATE_FORMAT);
        return localDate.format(dtf);
    }

    public static String toString(SimpleDate simpleDate) {
        return toString(toLocalDate(simpleDate));
    }

    public static String getTimeAgo(SimpleDate simpleDate) {
        return getTimeAgo(toLocalDate(simpleDate));
    }

    public static String getTimeAgo(LocalDateTime localDate) {
        long time = toUTC0EpochMilli(localDate);

        long now = toUTC0EpochMilli(LocalDateTime.now());

        String timeAgo = null;

        // Future times and non-positive epochs yield null instead of a phrase.
        if (time > now || time <= 0) {
            return null;
        }

        // Buckets the elapsed time. 30 minutes gives "30 minutes ago", 70 minutes gives "an hour
        // ago", 3 h 20 min gives 3+1 = "4 hours ago", 30 hours gives "yesterday" and 72 hours
        // gives "3 days ago".
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            timeAgo = "just now";
        } else if (diff < 2 * MINUTE_MILLIS) {
            timeAgo = "a minute ago";
        } else if (diff < 50 * MINUTE_MILLIS) {
            timeAgo = diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 90 * MINUTE_MILLIS) {
            timeAgo = "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // Integer division rounds down and the +1 lifts it, so 90 minutes reads "2 hours ago".
            timeAgo = diff / HOUR_MILLIS + 1 + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            timeAgo = "yesterday";
        } else {
            timeAgo = diff / DAY_MILLIS + " days ago";
        }

        return timeAgo;
    }



}
