package util;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Scroll-boundary checks of the refresh library.
 */
public class TouchUtils {

    public static boolean canStart(View view, PointF touchPoint) {
        return SmartUtil.canRefresh(view, touchPoint);
    }

    public static boolean canEnd(View view, PointF touchPoint, boolean enabled) {
        return SmartUtil.canLoadMore(view, touchPoint, enabled);
    }
}
