package app.touch;

import android.graphics.PointF;
import android.view.View;

import filter.ViewFilter;

import util.TouchUtils;

public class TouchCheckFilter implements ViewFilter {
    public ViewFilter next;
    public PointF touchPoint;
    public boolean enabled = true;

    @Override
    public boolean canStart(View view) {
        // When next is set it alone decides; touchPoint and enabled are then unused.
        if (next != null) {
            return next.canStart(view);
        }
        return TouchUtils.canStart(view, touchPoint);
    }

    @Override
    public boolean canEnd(View view) {
        if (next != null) {
            return next.canEnd(view);
        }
        // Only canEnd reads enabled; canStart never does.
        return TouchUtils.canEnd(view, touchPoint, enabled);
    }
}
