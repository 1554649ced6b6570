/*
 * Holds one tip row for display. The constructor reads the device language once, keeps the Turkish
 * league name when the language is tr and the English one otherwise, and stores eight more of its
 * arguments, dropping the rest. Nothing changes after construction, so a language switch shows
 * only on matches built afterwards.
 */
package com.melneno.emperorbetting.data;

import android.content.Context;

public class Match {
    private String ligName;
    private String teamName;
    private String matchResult;
    private String hour;
    private String rate;
    private String score;
    /**
     * May be null; MatchAdapter colours the tip dark gray for null, green for true and red for
     * false.
     */
    private Boolean theBet;
    private String dayName;
    /**
     * True marks a tip that MatchAdapter hides from users without a purchase until a reward flag
     * is stored.
     */
    private boolean isRewarded;

    public Match(Context context, int Id, int GroupIndex, int UserAppId, String SecurityCode, String FlagUrl, int FlagNo,
                 String LigNameTR, String LigNameEN, String TeamName, String MatchCode, String MatchResult, String Hour,
                 String Rate, String Score, Boolean TheBet, String TheBetClass, String DayName, boolean IsRewarded) {
        boolean turkish = context.getResources().getConfiguration().locale.getLanguage().equals("tr");
        this.ligName = turkish ? LigNameTR : LigNameEN;
        this.teamName = TeamName;
        this.matchResult = MatchResult;
        this.hour = Hour;
        this.rate = Rate;
        this.score = Score;
        this.theBet = TheBet;
        this.dayName = DayName;
        this.isRewarded = IsRewarded;
    }

    public String getLigName() { return ligName; }
    public String getTeamName() { return teamName; }
    public String getMatchResult() { return matchResult; }
    public String getHour() { return hour; }
    public String getRate() { return rate; }
    public String getScore() { return score; }
    public Boolean getTheBet() { return theBet; }
    public String getDayName() { return dayName; }
    public boolean isRewarded() { return isRewarded; }
}
