/*
 * Holds five static int ids under srl_classics names, and the private constructor stops
 * instantiation.
 */
package app.refresh;

public final class SrlClassicsIds {
    public static final int srl_classics_arrow = 2131296709;
    public static final int srl_classics_center = 2131296710;
    public static final int srl_classics_progress = 2131296711;
    public static final int srl_classics_title = 2131296712;

    public static final int srl_classics_update = 2131296713;

    private SrlClassicsIds() {
    }
}
