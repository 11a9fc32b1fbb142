/*
 * Decides refresh and load-more boundaries for a SmartRefreshLayout content view, deferring to
 * next when it is set and otherwise asking SmartUtil with the stored touch point.
 */
package app.touch;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class TouchCheckFilter implements ScrollBoundaryDecider {
    public ScrollBoundaryDecider next;
    public PointF touchPoint;
    public boolean enabled = true;

    @Override
    public boolean canRefresh(View view) {
        // A non-null next takes over both checks, so touchPoint and enabled are then ignored.
        if (next != null) {
            return next.canRefresh(view);
        }
        return SmartUtil.canRefresh(view, touchPoint);
    }

    @Override
    public boolean canLoadMore(View view) {
        if (next != null) {
            return next.canLoadMore(view);
        }
        // Only canLoadMore reads enabled; canRefresh never does.
        return SmartUtil.canLoadMore(view, touchPoint, enabled);
    }
}
