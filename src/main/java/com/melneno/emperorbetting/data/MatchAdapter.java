/*
 * Binds Match objects into match_row views for a RecyclerView, one row per list item in list
 * order. Each bind writes a date line, a team line and a tip line, and decides whether the tip is
 * hidden behind the locked text. The purchase state and app index are fixed at construction. The
 * reward flag is read from SessionManager at every bind, so a stored reward takes effect once the
 * row is bound again.
 */
package com.melneno.emperorbetting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneno.emperorbetting.R;

import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.ViewHolder> {
    private final List<Match> matchList;
    private final Context context;
    private final EUserAppIndex userAppIndex;
    private final boolean isAnyPurchased;
    private final SessionManager sessionManager;

    public MatchAdapter(List<Match> matchList, Context context, EUserAppIndex userAppIndex, boolean isAnyPurchased) {
        this.matchList = matchList;
        this.context = context;
        this.userAppIndex = userAppIndex;
        this.isAnyPurchased = isAnyPurchased;
        this.sessionManager = new SessionManager(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvTeamName, tvTip;

        ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvTeamName = view.findViewById(R.id.tvTeamName);
            tvTip = view.findViewById(R.id.tvTip);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.match_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Match match = matchList.get(position);
        holder.tvDate.setText(match.getDayName() + " " + match.getHour() + "  " + match.getLigName());
        holder.tvTeamName.setText(match.getTeamName() + "  " + match.getScore());
        // Locked only when nothing paid is owned, the match is rewarded and no flag exists for
        // this app index, e.g. a free user without an IsRewarded1 key sees R.string.locked; once
        // the flag is stored, the next bind shows result and rate.
        boolean locked = !isAnyPurchased && match.isRewarded() && !sessionManager.isRewarded(userAppIndex.getValue());
        holder.tvTip.setText(locked ? context.getString(R.string.locked) : match.getMatchResult() + "  " + match.getRate());
        Boolean theBet = match.getTheBet();
        holder.tvTip.setTextColor(theBet == null ? Color.DKGRAY : theBet ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }
}
