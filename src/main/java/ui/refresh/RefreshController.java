/*
 * Drives a refresh layout: set its RefreshState, move its offset, register a header component with
 * an offset, reset it, and start an offset animation. Most calls return the controller for
 * chaining.
 */
package ui.refresh;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshController {
  RefreshController setState(@NonNull RefreshState state);

  @NonNull
  RefreshStyle getStyle();

  RefreshController setOffset(int offset, boolean force);

  RefreshController setHeaderKind(@NonNull RefreshComponent component, int offset);

  RefreshController reset();

  ValueAnimator startAnimator(int offset);
}
