package com.lorratra.simplematrimony.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SimpleUtils {

    /**
     * Rewrites a date from one pattern to another, e.g. "2020-03-05 10:00:00" from
     * "yyyy-MM-dd hh:mm:ss" to "dd MMM yyyy" gives "05 Mar 2020". A date that does not parse is
     * returned unchanged.
     */
    public static String getFormattedDate(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
