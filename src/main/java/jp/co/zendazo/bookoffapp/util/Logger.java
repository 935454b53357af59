/*
 * Each method has an empty body, so calls build their tag and message and then discard them.
 */
package jp.co.zendazo.bookoffapp.util;

/**
 * ログ出力は行わない。
 */
public class Logger {

    public static void logDebug(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }
}
