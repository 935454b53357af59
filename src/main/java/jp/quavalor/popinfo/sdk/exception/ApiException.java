/*
 * Reports an API response that could not be handled. Because it extends IOException, existing
 * IOException handlers also catch it, and it can wrap a message or a cause.
 */
package jp.quavalor.popinfo.sdk.exception;

import java.io.IOException;

/**
 * API の応答を扱えなかったことを表す例外です。
 */
public class ApiException extends IOException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
