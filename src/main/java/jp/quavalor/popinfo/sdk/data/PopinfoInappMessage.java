/*
 * Data holder for an in-app message's IDs and its HTML; it has no behaviour.
 */
package jp.quavalor.popinfo.sdk.data;

/**
 * イベントアクションで配信されたアプリ内メッセージです。
 */
public class PopinfoInappMessage {
    public String messageId;
    public String conditionId;
    public String deliveryId;
    public String htmlString;
}
