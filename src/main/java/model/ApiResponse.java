/*
 * Envelope fields shared by every response class; subclasses add the parsed payload.
 */
package model;

/**
 * APIレスポンスの共通部分です。ApiRequest.parseEnvelope が埋めます。
 */
public class ApiResponse {
    /** "OK" or "NG". */
    public String status;
    public String timestamp;
    /** The result object as JSON text; each request parses it again. */
    public String result;
    public ApiError error;
}
