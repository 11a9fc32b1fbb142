package app.util;

/**
 * One timestamp for the whole app: a click within 500 ms of the last accepted click counts as
 * fast and is not recorded.
 */
public class ClickDebounce {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
