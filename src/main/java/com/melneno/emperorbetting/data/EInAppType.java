/*
 * Product numbers: 1 is free, then four paid groups of four periods take 2 + 4g + p for group g
 * and period p, both counted from 0, e.g. HTFT year is 2 + 8 + 3 = 13.
 */
package com.melneno.emperorbetting.data;

public enum EInAppType {
    T_FREE(1),
    T_VIP_SMART_MONTH(2), T_VIP_SMART_THREE_MONTH(3), T_VIP_SMART_SIX_MONTH(4), T_VIP_SMART_YEAR(5),
    T_PREMIUM_SMART_MONTH(6), T_PREMIUM_SMART_THREE_MONTH(7), T_PREMIUM_SMART_SIX_MONTH(8), T_PREMIUM_SMART_YEAR(9),
    T_HTFT_SMART_MONTH(10), T_HTFT_SMART_THREE_MONTH(11), T_HTFT_SMART_SIX_MONTH(12), T_HTFT_SMART_YEAR(13),
    T_CORRECTSCORE_SMART_MONTH(14), T_CORRECTSCORE_SMART_THREE_MONTH(15), T_CORRECTSCORE_SMART_SIX_MONTH(16), T_CORRECTSCORE_SMART_YEAR(17);

    private final int value;

    EInAppType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
