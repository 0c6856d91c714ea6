package be.zalbera.ilabt.jfed.util;

import java.text.ParseException;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Dates as RFC 3339 text.
 */
public class RFC3339Util {

    /**
     * Reads e.g. "2026-12-17T15:00:00Z" or "2026-12-17T16:00:00.5+01:00".
     */
    public static Date iso8601StringToDate(String text) throws ParseException {
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (DateTimeParseException e) {
            throw new ParseException(text + ": " + e.getMessage(), e.getErrorIndex());
        }
    }

    /**
     * In UTC ("...Z") when utc is set, else with this machine's offset.
     */
    public static String dateToRFC3339String(Date date, boolean utc) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(
                date.toInstant().atZone(utc ? ZoneOffset.UTC : ZoneId.systemDefault()).toOffsetDateTime());
    }
}
