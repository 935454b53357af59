/*
 * Result of an event-action check. A status of "ignore" means nothing is shown; the other fields
 * identify the message and carry its HTML.
 */
package jp.quavalor.popinfo.sdk.event;

/**
 * イベントアクションの判定結果です。status が "ignore" の時は表示しません。
 */
public class EventResult {
    public String status;
    public String conditionId;
    public String messageId;
    public String deliveryId;
    public String html;
}
