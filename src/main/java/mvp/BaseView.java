package mvp;

/**
 * The fragments' view; Fragment already has getContext().
 */
public interface BaseView extends core.BaseView {
}
