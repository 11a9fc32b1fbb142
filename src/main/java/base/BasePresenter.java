package base;

/**
 * Every Api extends this. Teardown stops the pending requests; the presenter stays usable, since
 * the services keep one and reuse it for later intents.
 */
public interface BasePresenter {

    void release();

    default void dispose() {
        release();
    }

    default void detach() {
        release();
    }

    default void destroy() {
        release();
    }
}
