/*
 * Holds two static int ids for a classics footer and header.
 */
package app.refresh;

public final class SrlClassicsHeaderFooterIds {
    public static final int srl_classics_footer = 2131493000;
    public static final int srl_classics_header = 2131493001;

    private SrlClassicsHeaderFooterIds() {
    }
}
