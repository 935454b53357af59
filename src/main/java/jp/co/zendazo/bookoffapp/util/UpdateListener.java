package jp.co.zendazo.bookoffapp.util;

/**
 * Single-method callback that passes the newly shown tab to the listener.
 */
public interface UpdateListener {
    void update(int tab);
}
