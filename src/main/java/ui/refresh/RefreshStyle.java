/*
 * Gives access to a refresh layout's ViewGroup, with chainable setters for primary colors and
 * style enabling.
 */
package ui.refresh;

import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public interface RefreshStyle {
  @NonNull
  ViewGroup getLayout();

  RefreshStyle setPrimaryColors(@ColorRes int... colors);

  RefreshStyle setEnableStyle(boolean enable);
}
