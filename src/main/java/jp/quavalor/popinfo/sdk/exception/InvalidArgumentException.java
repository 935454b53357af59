/*
 * Checked exception for an invalid argument, carrying a message.
 */
package jp.quavalor.popinfo.sdk.exception;

/**
 * 引数が不正なことを表す例外です。
 */
public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
