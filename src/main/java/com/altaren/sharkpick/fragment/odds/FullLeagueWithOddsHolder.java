/*
 * Wraps an item view for a RecyclerView adapter and binds nothing, holding only the view it is
 * given.
 */
package com.altaren.sharkpick.fragment.odds;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FullLeagueWithOddsHolder extends RecyclerView.ViewHolder {

    public FullLeagueWithOddsHolder(@NonNull View itemView) {
        super(itemView);
    }
}
