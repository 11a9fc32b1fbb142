/*
 * Supplies the fixed product id lists that BillingManager uses to classify purchases, gems as
 * consumable and premium as subscription. Each call wraps its array in a fixed-size list view.
 */
package app.billing;

import java.util.Arrays;
import java.util.List;

public final class ProductIds {

    private static final String[] gemSkus = {"hiai_500_gems","hiai_1430_gems","hiai_4k_gems"};
    private static final String[] gemSkusCopy = {"hiai_500_gems","hiai_1430_gems","hiai_4k_gems"};
    private static final String[] vipSkus = {"hiai.premium"};
    private static final String[] testSkus = {"hiai.test"};

    public static final List<String> gemSkuList() {
        return Arrays.asList(gemSkus);
    }

    public static final List<String> vipSkuList() {
        return Arrays.asList(vipSkus);
    }
}
