package jp.co.zendazo.bookoffapp.util;

/**
 * Single-method callback that passes an int count to the listener.
 */
public interface UpdateListener {
    void update(int count);
}
