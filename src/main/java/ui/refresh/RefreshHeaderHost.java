/*
 * Contract for the view that hosts a refresh header. It exposes its root and content views, takes
 * touch events and drag state, and is attached to a RefreshController along with header and footer
 * views. It also receives offset changes together with header and extended heights.
 */
package ui.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

public interface RefreshHeaderHost {
  @NonNull
  View getView();

  @NonNull
  View getContentView();

  boolean isFooterPinned();

  boolean isEnabledState();

  void setDragging(boolean dragging);

  void handleTouch(MotionEvent event);

  void attachKernel(RefreshController kernel, View headerView, View footerView);

  void setContentListener(ScrollBoundaryDecider listener);

  ValueAnimator.AnimatorUpdateListener createAnimatorUpdate(int duration);

  void onOffsetChanged(int offset, int headerHeight, int extendHeight);
}
