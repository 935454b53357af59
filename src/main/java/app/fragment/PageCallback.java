package app.fragment;

import android.os.Bundle;

public interface PageCallback {
  /**
   * ページオープンハンドラ
   *
   * @param url  開くURL
   * @param args パラメータ
   */
  void onOpen(String url, Bundle args);

  /**
   * ページリロードハンドラ
   *
   * @param url  開くURL
   * @param args パラメータ
   */
  void onReload(String url, Bundle args);

  /**
   * ページオープン(オプション付き)ハンドラ
   *
   * @param url  開くURL
   * @param args パラメータ
   * @param tabPageIndex  オープンするタブページのインデックス
   * @param addBackStack  タブページの fragmentBackStackに積むか　true=積む
   */
  void onOpenWithOptions(String url, Bundle args, int tabPageIndex, boolean addBackStack);
}
