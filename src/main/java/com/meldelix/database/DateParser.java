/*
 * Turns a date or date-time string into a java.util.Date in GMT by trying a fixed sequence of
 * character layouts and returning the first one whose fields all parse as integers. Fields are cut
 * out by position rather than matched against a pattern, so separator characters are never
 * examined and trailing text such as a zone suffix is dropped rather than applied. Null, blank and
 * the literal "null" map to null, and a string that fits no layout raises
 * IllegalArgumentException.
 */
package com.meldelix.database;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * Holds only the static parseDate and keeps no state; the time zone and calendars are locals
 * created on each call.
 */
public class DateParser {

    /**
     * Parses a date string as a GMT date. Returns null for null, blank or "null" input
     * and throws IllegalArgumentException if none of the known layouts can be read.
     */
    public static Date parseDate(String oldDate) {
        // The "null" test is made on the trimmed text and is case-sensitive, so "NULL" is not
        // treated as empty and, being shorter than ten characters, ends at the exception at the
        // bottom.
        if (oldDate == null || oldDate.trim().length() == 0 || oldDate.trim().equals("null"))
            return null;

        // Trimming first keeps leading spaces from shifting the fixed field positions used by
        // every block below; spaces inside the string still shift them.
        oldDate = oldDate.trim();

        // Each block reads the fields at fixed positions and falls through to the
        // next block when a field is not a number.
        SimpleTimeZone TZ_UTC = new SimpleTimeZone(0, "GMT");

        // Date, time and milliseconds, at least 29 characters long
        if (oldDate.length() >= 29) {
            // Year, month, day, hour, minute, second and milliseconds sit at 0-3, 5-6, 8-9, 11-12,
            // 14-15, 17-18 and 20-22; characters 4, 7, 10, 13, 16 and 19 are skipped unchecked,
            // and everything from index 23 on is ignored, including any zone.
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 7);
            String sDay = oldDate.substring(8, 10);
            String sHour = oldDate.substring(11, 13);
            String sMin = oldDate.substring(14, 16);
            String sSec = oldDate.substring(17, 19);
            String sMillis = oldDate.substring(20, 23);
            try {
                // Integer.valueOf throws NumberFormatException on any letter or space in a field,
                // which is what sends control to the next block; a leading '+' or '-' is accepted
                // as a sign.
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);
                int millis = Integer.valueOf(sMillis);

                // The calendar starts at the current instant, so every field from year down to
                // millisecond is set; a field left unset would keep a value from the current time.
                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                // Calendar.MONTH counts from zero, so "01" becomes 0 (January). The calendar is
                // lenient by default, so out-of-range values roll over instead of failing: month
                // 13 of 2000 becomes January 2001, and day 32 of January becomes February 1.
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                // getTime computes the GMT instant, e.g. 2000-01-01T10:00:00.500 gives
                // 946720800500 ms since the epoch.
                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // "yyyy-MM-dd'T'HH:mm:ss"
        // 2000-01-01T10:00:00
        // Could possibly have zone appended to end of this pattern.
        if (oldDate.length() >= 25) {
            // Reached for 25 to 28 characters, or for longer input whose milliseconds failed
            // above; only date and time are read, so 2000-01-01T10:00:00+01:00 gives 10:00 GMT and
            // the offset is not applied.
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 7);
            String sDay = oldDate.substring(8, 10);
            String sHour = oldDate.substring(11, 13);
            String sMin = oldDate.substring(14, 16);
            String sSec = oldDate.substring(17, 19);
            // Zero milliseconds, since this layout reads no millisecond field.
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        // 2000-01-01T10:00:00:000Z
        if (oldDate.length() >= 24) {
            // A 24-character string such as 2000-01-01T10:00:00.123Z first lands here, because the
            // two blocks above need 29 and 25 characters; the separator before the milliseconds is
            // not checked, so '.' and ':' both work.
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 7);
            String sDay = oldDate.substring(8, 10);
            String sHour = oldDate.substring(11, 13);
            String sMin = oldDate.substring(14, 16);
            String sSec = oldDate.substring(17, 19);
            String sMillis = oldDate.substring(20, 23);
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);
                int millis = Integer.valueOf(sMillis);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // "yyyy-MM-dd'T'HH:mm:ss'Z'"
        // 2000-01-01T10:00:00Z
        if (oldDate.length() >= 20) {
            // Strings of 20 to 23 characters first land here; the character at index 19 is never
            // read, so whatever stands there, the time is taken as GMT.
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 7);
            String sDay = oldDate.substring(8, 10);
            String sHour = oldDate.substring(11, 13);
            String sMin = oldDate.substring(14, 16);
            String sSec = oldDate.substring(17, 19);
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // From here on the layouts use four-character fields: month spans 5-8, so day, hour,
        // minute and second shift to 10, 13, 16 and 19. A four-digit month such as "0001" parses
        // as 1. It runs only after every earlier block the length allowed has failed.
        if (oldDate.length() >= 22) {
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 9);
            String sDay = oldDate.substring(10, 12);
            String sHour = oldDate.substring(13, 15);
            String sMin = oldDate.substring(16, 18);
            String sSec = oldDate.substring(19, 21);
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // Month and day both span four characters (5-8 and 10-13), pushing hour, minute and second
        // to 15, 18 and 21.
        if (oldDate.length() >= 24) {
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 9);
            String sDay = oldDate.substring(10, 14);
            String sHour = oldDate.substring(15, 17);
            String sMin = oldDate.substring(18, 20);
            String sSec = oldDate.substring(21, 23);
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // Same length guard as the block above but with a two-character day at 10-11 and a
        // four-character hour at 13-16; it is tried only when that block's fields failed to parse.
        if (oldDate.length() >= 24) {
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 9);
            String sDay = oldDate.substring(10, 12);
            String sHour = oldDate.substring(13, 17);
            String sMin = oldDate.substring(18, 20);
            String sSec = oldDate.substring(21, 23);
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // Needs at least 28 characters, since month, day, hour and minute are each four characters
        // wide at 5, 10, 15 and 20 and seconds end at index 26.
        if (oldDate.length() >= 28) {
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 9);
            String sDay = oldDate.substring(10, 14);
            String sHour = oldDate.substring(15, 19);
            String sMin = oldDate.substring(20, 24);
            String sSec = oldDate.substring(25, 27);
            int millis = 0;
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);
                int hour = Integer.valueOf(sHour);
                int min = Integer.valueOf(sMin);
                int sec = Integer.valueOf(sSec);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, min);
                cal.set(Calendar.SECOND, sec);
                cal.set(Calendar.MILLISECOND, millis);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // "yyyy-MM-dd" // Example: 2000-10-31
        if (oldDate.length() >= 10) {
            // Last resort for ten or more characters: only the leading date is read, so text after
            // index 9 is ignored, e.g. "2000-10-31 garbage" gives midnight GMT on 31 October 2000.
            String sYear = oldDate.substring(0, 4);
            String sMonth = oldDate.substring(5, 7);
            String sDay = oldDate.substring(8, 10);
            try {
                int year = Integer.valueOf(sYear);
                int month = Integer.valueOf(sMonth);
                int day = Integer.valueOf(sDay);

                GregorianCalendar cal = new GregorianCalendar(TZ_UTC);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                // Zeroing the time fields is required because the calendar started at the current
                // time; otherwise the result would carry the current clock time.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                return cal.getTime();
            } catch (NumberFormatException e) {
            }
        }

        // Reached for non-blank input shorter than ten characters, such as "2000-1-1", or when the
        // year, month or day among the first ten characters is not an integer.
        throw new IllegalArgumentException("Could not parse date: " + oldDate);
    }
}
