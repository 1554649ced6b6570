/*
 * Keeps the signed-in user, the reward flags and the product prices in one private
 * SharedPreferences file named by PREF_NAME. createLoginSession writes the user's fields, and
 * getUserDetails rebuilds a UserDto from them with defaults, so reading also works before any
 * sign-in. Writes use apply, which updates the in-memory values at once and saves to disk later,
 * so a read right after a write already sees it.
 */
package com.melneno.emperorbetting.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melneno.emperorbetting.SplashScreen;

public class SessionManager {
    public static final String PREF_NAME = "EmperorBettingSession";
    private static final String KEY_ID = "Id";
    private static final String KEY_NAME = "Name";
    private static final String KEY_EMAIL = "EMail";
    private static final String KEY_IS_APPROVE = "IsApprove";
    private static final String KEY_USER_APP_NAME = "UserAppName";
    private static final String KEY_USER_APP_IDS = "UserAppIds";
    private static final String KEY_IMG_URL = "ImgUrl";
    private static final String KEY_IS_BANNED = "IsBanned";
    private static final String KEY_IS_REWARDED = "IsRewarded";
    private static final String KEY_IS_PRICE_SET = "IsPriceSet";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(UserDto user) {
        pref.edit()
                .putInt(KEY_ID, user.getId())
                .putString(KEY_NAME, user.getName())
                .putString(KEY_EMAIL, user.geteMail())
                .putBoolean(KEY_IS_APPROVE, user.isApprove())
                .putString(KEY_USER_APP_NAME, user.getUserAppName())
                .putString(KEY_USER_APP_IDS, user.getUserAppIds())
                .putString(KEY_IMG_URL, user.getImgUrl())
                .putBoolean(KEY_IS_BANNED, user.isBanned())
                .apply();
    }

    public UserDto getUserDetails() {
        // Fields that are never stored come back blank or false. Without a session the defaults
        // are id 0, approved, app ids "1" (EInAppType.T_FREE) and not banned, and
        // UserDto.isAnyPurchased reads that as nothing bought.
        return new UserDto(pref.getInt(KEY_ID, 0), pref.getString(KEY_NAME, ""), "", pref.getString(KEY_EMAIL, ""),
                pref.getBoolean(KEY_IS_APPROVE, true), pref.getString(KEY_USER_APP_NAME, ""), "", false, "", "",
                pref.getString(KEY_USER_APP_IDS, String.valueOf(EInAppType.T_FREE.getValue())), true, "",
                pref.getString(KEY_IMG_URL, ""), pref.getBoolean(KEY_IS_BANNED, false), false, "");
    }

    public boolean isRewarded(int userAppIndex) {
        // One flag per app index, keyed IsRewarded plus the number, e.g. IsRewarded1; only
        // createIsRewarded sets it, and nothing here clears it.
        return pref.getBoolean(KEY_IS_REWARDED + userAppIndex, false);
    }

    public void createIsRewarded(int userAppIndex) {
        pref.edit().putBoolean(KEY_IS_REWARDED + userAppIndex, true).apply();
    }

    public void createPriceUserAppId(String sku, String price) {
        // The SKU itself is the key, in the same file as the session keys, e.g. e_htft_yearly
        // holding the price text.
        pref.edit().putString(sku, price).apply();
    }

    public boolean isPriceSet() {
        return pref.getBoolean(KEY_IS_PRICE_SET, false);
    }

    public void createIsPriceSet() {
        pref.edit().putBoolean(KEY_IS_PRICE_SET, true).apply();
    }

    public void redirectToSplashScreen() {
        Intent intent = new Intent(context, SplashScreen.class);
        // NEW_TASK allows starting an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
