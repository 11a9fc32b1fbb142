// Stand-in for AndroidAutoSize's marker interface (me.jessyan:autosize is not served by the package registry);
// without that library there is no screen adaptation to cancel, so it marks nothing.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
