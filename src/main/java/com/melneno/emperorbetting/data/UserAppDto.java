/*
 * A mutable holder for a comma-separated string of owned product numbers and sixteen price
 * strings. The prices fall into four groups (VIP, PREMIUM, HTFT, CORRECTSCORE) with four periods
 * each (month, three months, six months, year), named in the same order as the paid values 2 to 17
 * of EInAppType. Each price has a plain getter and setter and stays null until it is set. Prices
 * stay as the text given, with no parsing or currency handling, so their format is whatever the
 * caller passes. The owned-product string has only a setter, so nothing in this class reads it
 * back.
 */
package com.melneno.emperorbetting.data;

public class UserAppDto {
    private String userAppIds;
    private String VIPPriceMonth;
    private String VIPPriceThreeMonth;
    private String VIPPriceSixMonth;
    private String VIPPriceYear;
    private String PREMIUMPriceMonth;
    private String PREMIUMPriceThreeMonth;
    private String PREMIUMPriceSixMonth;
    private String PREMIUMPriceYear;
    private String HTFTPriceMonth;
    private String HTFTPriceThreeMonth;
    private String HTFTPriceSixMonth;
    private String HTFTPriceYear;
    private String CORRECTSCOREPriceMonth;
    private String CORRECTSCOREPriceThreeMonth;
    private String CORRECTSCOREPriceSixMonth;
    private String CORRECTSCOREPriceYear;

    public void setUserAppIds(String userAppIds) { this.userAppIds = userAppIds; }

    /**
     * VIP prices, named like EInAppType's T_VIP_SMART values 2 to 5.
     */
    public String getVIPPriceMonth() { return VIPPriceMonth; }
    public void setVIPPriceMonth(String VIPPriceMonth) { this.VIPPriceMonth = VIPPriceMonth; }

    public String getVIPPriceThreeMonth() { return VIPPriceThreeMonth; }
    public void setVIPPriceThreeMonth(String VIPPriceThreeMonth) { this.VIPPriceThreeMonth = VIPPriceThreeMonth; }

    public String getVIPPriceSixMonth() { return VIPPriceSixMonth; }
    public void setVIPPriceSixMonth(String VIPPriceSixMonth) { this.VIPPriceSixMonth = VIPPriceSixMonth; }

    public String getVIPPriceYear() { return VIPPriceYear; }
    public void setVIPPriceYear(String VIPPriceYear) { this.VIPPriceYear = VIPPriceYear; }

    /**
     * PREMIUM prices, named like the T_PREMIUM_SMART values 6 to 9.
     */
    public String getPREMIUMPriceMonth() { return PREMIUMPriceMonth; }
    public void setPREMIUMPriceMonth(String PREMIUMPriceMonth) { this.PREMIUMPriceMonth = PREMIUMPriceMonth; }

    public String getPREMIUMPriceThreeMonth() { return PREMIUMPriceThreeMonth; }
    public void setPREMIUMPriceThreeMonth(String PREMIUMPriceThreeMonth) { this.PREMIUMPriceThreeMonth = PREMIUMPriceThreeMonth; }

    public String getPREMIUMPriceSixMonth() { return PREMIUMPriceSixMonth; }
    public void setPREMIUMPriceSixMonth(String PREMIUMPriceSixMonth) { this.PREMIUMPriceSixMonth = PREMIUMPriceSixMonth; }

    public String getPREMIUMPriceYear() { return PREMIUMPriceYear; }
    public void setPREMIUMPriceYear(String PREMIUMPriceYear) { this.PREMIUMPriceYear = PREMIUMPriceYear; }

    /**
     * HTFT prices, named like the T_HTFT_SMART values 10 to 13.
     */
    public String getHTFTPriceMonth() { return HTFTPriceMonth; }
    public void setHTFTPriceMonth(String HTFTPriceMonth) { this.HTFTPriceMonth = HTFTPriceMonth; }

    public String getHTFTPriceThreeMonth() { return HTFTPriceThreeMonth; }
    public void setHTFTPriceThreeMonth(String HTFTPriceThreeMonth) { this.HTFTPriceThreeMonth = HTFTPriceThreeMonth; }

    public String getHTFTPriceSixMonth() { return HTFTPriceSixMonth; }
    public void setHTFTPriceSixMonth(String HTFTPriceSixMonth) { this.HTFTPriceSixMonth = HTFTPriceSixMonth; }

    public String getHTFTPriceYear() { return HTFTPriceYear; }
    public void setHTFTPriceYear(String HTFTPriceYear) { this.HTFTPriceYear = HTFTPriceYear; }

    /**
     * CORRECTSCORE prices, named like the T_CORRECTSCORE_SMART values 14 to 17.
     */
    public String getCORRECTSCOREPriceMonth() { return CORRECTSCOREPriceMonth; }
    public void setCORRECTSCOREPriceMonth(String CORRECTSCOREPriceMonth) { this.CORRECTSCOREPriceMonth = CORRECTSCOREPriceMonth; }

    public String getCORRECTSCOREPriceThreeMonth() { return CORRECTSCOREPriceThreeMonth; }
    public void setCORRECTSCOREPriceThreeMonth(String CORRECTSCOREPriceThreeMonth) { this.CORRECTSCOREPriceThreeMonth = CORRECTSCOREPriceThreeMonth; }

    public String getCORRECTSCOREPriceSixMonth() { return CORRECTSCOREPriceSixMonth; }
    public void setCORRECTSCOREPriceSixMonth(String CORRECTSCOREPriceSixMonth) { this.CORRECTSCOREPriceSixMonth = CORRECTSCOREPriceSixMonth; }

    public String getCORRECTSCOREPriceYear() { return CORRECTSCOREPriceYear; }
    public void setCORRECTSCOREPriceYear(String CORRECTSCOREPriceYear) { this.CORRECTSCOREPriceYear = CORRECTSCOREPriceYear; }
}
