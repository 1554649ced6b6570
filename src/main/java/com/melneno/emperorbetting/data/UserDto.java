/*
 * Carries a user's profile and owned product numbers between the server, the session and the UI.
 * The constructor takes seventeen arguments but keeps eight and drops the rest. isAnyPurchased
 * decides paid access by scanning the comma-separated userAppIds.
 */
package com.melneno.emperorbetting.data;

public class UserDto {
    private int id;
    private String name;
    private String eMail;
    private boolean isApprove;
    private String userAppName;
    private String userAppIds;
    private String imgUrl;
    private boolean isBanned;

    public UserDto(int id, String name, String surname, String eMail, boolean isApprove, String userAppName,
                   String text1, boolean flag1, String text2, String text3, String userAppIds, boolean flag2,
                   String message, String imgUrl, boolean isBanned, boolean flag3, String text4) {
        this.id = id;
        this.name = name;
        this.eMail = eMail;
        this.isApprove = isApprove;
        this.userAppName = userAppName;
        this.userAppIds = userAppIds;
        this.imgUrl = imgUrl;
        this.isBanned = isBanned;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String geteMail() { return eMail; }
    public boolean isApprove() { return isApprove; }
    public String getUserAppName() { return userAppName; }
    public String getUserAppIds() { return userAppIds; }
    public void setUserAppIds(String userAppIds) { this.userAppIds = userAppIds; }
    public String getImgUrl() { return imgUrl; }
    public boolean isBanned() { return isBanned; }

    public boolean isAnyPurchased() {
        // userAppIds must not be null. Pieces are compared as untrimmed text: "1,2" gives true
        // because "2" is not "1", while "1" and "" give false, and the empty pieces from ",," are
        // skipped.
        for (String id : userAppIds.split(",")) {
            if (!id.isEmpty() && !id.equals(String.valueOf(EInAppType.T_FREE.getValue())))
                return true;
        }
        return false;
    }
}
