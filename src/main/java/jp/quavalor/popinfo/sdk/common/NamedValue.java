/*
 * Pairs a String name with any value by reusing android.util.Pair.
 */
package jp.quavalor.popinfo.sdk.common;

import android.util.Pair;

public class NamedValue extends android.util.Pair<String, Object> {

  public NamedValue(String name, Object value) {
    super(name, value);
  }
}
