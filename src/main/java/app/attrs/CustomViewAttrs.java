/*
 * Groups attribute id tables for several custom views, each an int array paired with index
 * constants that name positions in that array. The index constants are plain offsets, so each one
 * only means something against its own array: BannerIndicator_slider_width = 3 selects the fourth
 * entry of BannerIndicator, not of any other table. In every group the indices count up from zero
 * in alphabetical order of the attribute names, matching the array order, so adding or removing an
 * id means renumbering the constants that follow it.
 */
package app.attrs;

public final class CustomViewAttrs {
    /**
     * Four ids, and the indices 0 to 3 below cover every slot, so a valid index is always below
     * BannerIndicator.length.
     */
    public static final int[] BannerIndicator = new int[]{
            2130903491, 2130903940, 2130903942, 2130903943
    };
    public static final int BannerIndicator_gap = 0;
    public static final int BannerIndicator_sleider_align = 1;
    public static final int BannerIndicator_slider_height = 2;
    public static final int BannerIndicator_slider_width = 3;

    /**
     * Fourteen ids, so CommonItem_p_show_right_arrow = 13 is the last valid slot.
     */
    public static final int[] CommonItem = new int[]{
            2130903802, 2130903803, 2130903804, 2130903805,
            2130903806, 2130903807, 2130903808, 2130903809,
            2130903810, 2130903811, 2130903812, 2130903813,
            2130903814, 2130903815
    };
    public static final int CommonItem_p_checked = 0;
    public static final int CommonItem_p_desc = 1;
    public static final int CommonItem_p_desc_color = 2;
    public static final int CommonItem_p_desc_hint = 3;
    public static final int CommonItem_p_desc_icon = 4;
    public static final int CommonItem_p_height = 5;
    public static final int CommonItem_p_icon = 6;
    public static final int CommonItem_p_id = 7;
    public static final int CommonItem_p_label = 8;
    public static final int CommonItem_p_label_color = 9;
    public static final int CommonItem_p_label_width = 10;
    public static final int CommonItem_p_mode = 11;
    public static final int CommonItem_p_right_arrow = 12;
    public static final int CommonItem_p_show_right_arrow = 13;

    /**
     * Two ids only, so indices 0 and 1 are the whole range.
     */
    public static final int[] FullscreenAttrs = new int[]{
            2130903489, 2130903490
    };
    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
    public static final int FullscreenAttrs_fullscreenTextColor = 1;

    /**
     * Four ids, and PagerIndicatorView_selected_icon = 3 reads the last one.
     */
    public static final int[] PagerIndicatorView = new int[]{
            2130903344, 2130903524, 2130903544, 2130903896
    };
    public static final int PagerIndicatorView_default_icon = 0;
    public static final int PagerIndicatorView_icon_right_margin = 1;
    public static final int PagerIndicatorView_itemCount = 2;
    public static final int PagerIndicatorView_selected_icon = 3;

    /**
     * Three ids, and RealtimeBlurView_realtimeOverlayColor = 2 reads the last one.
     */
    public static final int[] RealtimeBlurView = new int[]{
            2130903870, 2130903871, 2130903872
    };
    public static final int RealtimeBlurView_realtimeBlurRadius = 0;
    public static final int RealtimeBlurView_realtimeDownsampleFactor = 1;
    public static final int RealtimeBlurView_realtimeOverlayColor = 2;

    /**
     * Seven ids with indices 0 to 6, so RippleBackground_rb_type = 6 reads the last one.
     */
    public static final int[] RippleBackground = new int[]{
            2130903863, 2130903864, 2130903865, 2130903866,
            2130903867, 2130903868, 2130903869
    };
    public static final int RippleBackground_rb_color = 0;
    public static final int RippleBackground_rb_duration = 1;
    public static final int RippleBackground_rb_radius = 2;
    public static final int RippleBackground_rb_rippleAmount = 3;
    public static final int RippleBackground_rb_scale = 4;
    public static final int RippleBackground_rb_strokeWidth = 5;
    public static final int RippleBackground_rb_type = 6;

    /**
     * Twelve ids spread over rows of uneven length; the row layout carries no meaning, and
     * ShadowLayout_sl_shadow_type = 11 is the last slot.
     */
    public static final int[] ShadowLayout = new int[]{
            2130903928, 2130903929, 2130903930, 2130903931,
            2130903932, 2130903933, 2130903934,
            2130903935, 2130903936, 2130903937,
            2130903938, 2130903939
    };
    public static final int ShadowLayout_sl_bg_color = 0;
    public static final int ShadowLayout_sl_shadow_auto_darken = 1;
    public static final int ShadowLayout_sl_shadow_blur = 2;
    public static final int ShadowLayout_sl_shadow_color = 3;
    public static final int ShadowLayout_sl_shadow_offset_bottom = 4;
    public static final int ShadowLayout_sl_shadow_offset_dx = 5;
    public static final int ShadowLayout_sl_shadow_offset_dy = 6;
    public static final int ShadowLayout_sl_shadow_offset_left = 7;
    public static final int ShadowLayout_sl_shadow_offset_right = 8;
    public static final int ShadowLayout_sl_shadow_offset_top = 9;
    public static final int ShadowLayout_sl_shadow_round = 10;
    public static final int ShadowLayout_sl_shadow_type = 11;

    /**
     * Four ids, and TopBarAttr_titleText = 3 reads the last one.
     */
    public static final int[] TopBarAttr = new int[]{
            2130903101, 2130903880, 2130903881, 2130904167
    };
    public static final int TopBarAttr_backgroundColor = 0;
    public static final int TopBarAttr_right_icon = 1;
    public static final int TopBarAttr_right_text = 2;
    public static final int TopBarAttr_titleText = 3;

    /**
     * The private constructor stops instantiation, since the class only holds static tables.
     */
    private CustomViewAttrs() {
    }
}
