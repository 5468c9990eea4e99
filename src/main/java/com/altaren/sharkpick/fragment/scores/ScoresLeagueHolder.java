/*
 * Recycler row holder for the league list that shows a single league's name.
 */
package com.altaren.sharkpick.fragment.scores;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altaren.sharkpick.model.FullLeague;

public class ScoresLeagueHolder extends RecyclerView.ViewHolder {

    public ScoresLeagueHolder(View itemView) {
        super(itemView);
    }

    public void setLeague(FullLeague league) {
        // The cast assumes the whole item view is a TextView, as in the platform's single-line
        // list item layout.
        TextView leagueName = (TextView) itemView;
        leagueName.setText(league.name);
    }
}
