package listener;

/**
 * Passed to DlgContentLinearLayout.setCloseListener, which does not keep it.
 */
public interface CloseListener {
}
