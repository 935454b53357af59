/*
 * Pairs a string source with a task that reads the source's current value and writes any non-null
 * value back to it. SyncRunnable is an inner class, so creating one needs a SyncHelper instance.
 */
package coupon.api;

/**
 * 同步辅助类
 */
public final class SyncHelper {
    public static interface StringSource
    {
        /**
         * この文字列を同期する
         */
        public void setValue(String value);

        /**
         * この文字列を返す
         */
        public String getValue();
    }

    public final class SyncRunnable implements Runnable {
        @Override
        public final void run() {
            String string = source.getValue();
            if (string != null) {
                source.setValue(string);
            }
        }
    }

    public final StringSource source;

    public SyncHelper(StringSource source) {
        this.source = source;
    }

}
