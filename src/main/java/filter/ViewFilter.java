package filter;

import android.view.View;

/**
 * Decides whether a pull may start (top edge) or end (bottom edge) on the content view.
 */
public interface ViewFilter {

    boolean canStart(View view);

    boolean canEnd(View view);
}
