/*
 * Checked exception that carries an optional message. Callers must declare or catch it.
 */
package jp.quavalor.popinfo.sdk.common;

/**
 * SDK の設定や状態のために処理を続けられないことを表す例外です。
 */
public class SdkException extends Exception {

    public SdkException() {
        super();
    }

    public SdkException(String message) {
        super(message);
    }
}
