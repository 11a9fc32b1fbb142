package ui.refresh;

import androidx.annotation.RestrictTo;

/**
 * setEnableFooter is restricted to library-group and subclass callers.
 */
public interface RefreshFooterHost extends RefreshWidget {
  @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
  boolean setEnableFooter(boolean enable);
}
