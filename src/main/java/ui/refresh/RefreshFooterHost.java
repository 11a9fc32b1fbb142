/*
 * A RefreshComponent that can also switch its footer on or off; the annotation limits that call to
 * library and subclass code.
 */
package ui.refresh;

import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

public interface RefreshFooterHost extends RefreshComponent {
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean setEnableFooter(boolean enable);
}
