/*
 * Delivery segments as a list of key IDs with their selected values, turned into the string-keyed
 * map that setSegments takes.
 */
package jp.quavalor.popinfo.sdk.data;

import java.util.HashMap;
import java.util.List;

/**
 * 配信セグメントの一覧です。各セグメントはキーと選択された値を持ちます。
 */
public class PopinfoSegmentModel {

    public static class Segment {
        public int keyId;
        public String[] values;

        public Segment(int keyId, String[] values) {
            this.keyId = keyId;
            this.values = values;
        }
    }

    public List<Segment> segments;

    public PopinfoSegmentModel(List<Segment> segments) {
        this.segments = segments;
    }

    /**
     * キーIDごとの選択値を setSegments に渡せる形で返します。
     */
    public HashMap<String, String[]> createSelectedValueMap() {
        // A null list gives an empty map. For a repeated keyId the later segment wins, and the
        // value arrays are put into the map as the same references, not copies.
        HashMap<String, String[]> map = new HashMap<>();
        if (segments != null) {
            for (Segment segment : segments) {
                // The integer key becomes its decimal string, so keyId 12 is stored under "12".
                map.put(String.valueOf(segment.keyId), segment.values);
            }
        }
        return map;
    }
}
