/*
 * A single value, 1, which MatchAdapter passes to SessionManager as the suffix of its reward flag
 * key.
 */
package com.melneno.emperorbetting.data;

public enum EUserAppIndex {
    T_FREE(1);

    private final int value;

    EUserAppIndex(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
