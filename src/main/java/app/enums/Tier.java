/*
 * Models an ordered ladder of levels 0 to 10 in which odd levels and TEN_TERMINAL are terminal.
 * precedes compares two tiers, and next advances one step unless the tier is terminal.
 */
package app.enums;

public class Tier {

    public static final Tier ZERO = new Tier(0, false);
    public static final Tier ONE = new Tier(1, true);
    public static final Tier TWO = new Tier(2, false);
    public static final Tier THREE = new Tier(3, true);
    public static final Tier FOUR = new Tier(4, false);
    public static final Tier FIVE = new Tier(5, true);
    public static final Tier SIX = new Tier(6, false);
    public static final Tier SEVEN = new Tier(7, true);
    public static final Tier EIGHT = new Tier(8, false);
    public static final Tier NINE = new Tier(9, true);
    public static final Tier TEN = new Tier(10, false);
    public static final Tier TEN_TERMINAL = new Tier(10, true);

    /**
     * The index matches the level for ZERO through TEN, which next relies on, and TEN_TERMINAL
     * sits at index 11.
     */
    public static final Tier[] VALUES = new Tier[]{
            ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, TEN_TERMINAL
    };

    public final int level;
    public final boolean terminal;

    private Tier(int level, boolean terminal) {
        this.level = level;
        this.terminal = terminal;
    }

    /**
     * Equal levels count as preceding only when this tier is non-terminal or is NINE. For example,
     * TEN.precedes(TEN_TERMINAL) is true, but TEN_TERMINAL.precedes(TEN) is false.
     */
    public boolean precedes(Tier other) {
        return this.level < other.level || (!this.terminal || NINE == this) && this.level == other.level;
    }

    /**
     * Non-terminal tiers step to VALUES[level + 1], so TWO goes to THREE and TEN goes to index 11,
     * TEN_TERMINAL. Terminal tiers such as ONE return themselves.
     */
    public Tier next() {
        return this.terminal ? this : VALUES[this.level + 1];
    }
}
