/*
 * Converts between Date and text with SimpleDateFormat in the Japanese locale and the device's
 * default time zone. Each call creates a new formatter, so no formatter instance is shared between
 * threads. Parsing is strict and turns failures into null, which the converting and comparing
 * helpers treat as unreadable input.
 */
package jp.co.zendazo.bookoffapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日付の変換と判定 (端末のタイムゾーン)
 */
public class DateUtil {

    private DateUtil() {
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.JAPAN).format(date);
    }

    /**
     * 読めない文字列は null
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.JAPAN);
            // Strict mode rejects out-of-range fields, such as a month of 13, instead of rolling
            // them over into the next year.
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日付の書式を変えます。読めない文字列はそのまま返します。
     */
    public static String convertDateFormat(String text, String fromPattern, String toPattern) {
        Date date = parseDate(text, fromPattern);
        return date == null ? text : formatDate(date, toPattern);
    }

    /**
     * 日時の表示 (yyyy/MM/dd HH:mm)
     */
    public static String formatDateTime(Date date) {
        return date == null ? "" : formatDate(date, "yyyy/MM/dd HH:mm");
    }

    /**
     * 期限 (yyyyMMdd) が今日から days 日以内か。過ぎた期限も含みます。読めない日付は false。
     */
    public static boolean isOlderThanDays(String yyyyMMdd, int days) {
        Date date = parseDate(yyyyMMdd, "yyyyMMdd");
        if (date == null) {
            return false;
        }
        // Today is formatted and parsed back to get local midnight, so both values are midnights
        // and their difference counts whole days.
        Date today = parseDate(formatDate(new Date(), "yyyyMMdd"), "yyyyMMdd");
        // toDays truncates toward zero. Example with days 7: a date 3 days ahead gives 3 ≤ 7,
        // true; 10 days ahead gives false; any past date is negative and returns true.
        return TimeUnit.MILLISECONDS.toDays(date.getTime() - today.getTime()) <= days;
    }

    /**
     * 現在の時 (0〜23)
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
