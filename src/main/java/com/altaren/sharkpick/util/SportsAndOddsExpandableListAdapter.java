/*
 * Feeds an ExpandableListView with leagues as groups and each league's top wagerable events as
 * children, reading both straight from the list passed in. Group rows show the league name in
 * bold, and child rows are bound through EventHolder, which also gets the bet slip preferences.
 * Ids come from key hash codes and are reported as stable.
 */
package com.altaren.sharkpick.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.altaren.sharkpick.R;
import com.altaren.sharkpick.fragment.odds.EventHolder;
import com.altaren.sharkpick.model.Event;
import com.altaren.sharkpick.model.FullLeague;

import java.util.List;

public class SportsAndOddsExpandableListAdapter extends BaseExpandableListAdapter {

    private final List<FullLeague> leagues;
    private final Context context;
    private SharedPreferences slipPrefs;

    public SportsAndOddsExpandableListAdapter(Context context, List<FullLeague> leagues) {
        this.context = context;
        this.leagues = leagues;
        // Uses the application context for the preferences, so the handle is not tied to the given
        // context; every EventHolder this adapter creates shares it.
        this.slipPrefs = context.getApplicationContext().getSharedPreferences("betslipitems", Context.MODE_PRIVATE);
    }

    @Override
    public int getGroupCount() {
        return leagues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return leagues.get(groupPosition).topWagerableEvents.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return leagues.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return leagues.get(groupPosition).topWagerableEvents.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        FullLeague league = leagues.get(groupPosition);
        // Stable ids depend on keys being unique within the list, since two keys with equal hash
        // codes would share an id.
        return league.key.hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Event event = leagues.get(groupPosition).topWagerableEvents.get(childPosition);
        return event.key.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FullLeague league = (FullLeague) getGroup(groupPosition);
        if (convertView == null) {
            // A recycled group view is reused, and only its typeface and text are reset.
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_list_group, null);
        }
        TextView lblListHeader = convertView.findViewById(R.id.listTitle);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(league.name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FullLeague league = (FullLeague) getGroup(groupPosition);
        Event event = league.topWagerableEvents.get(childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_event_odds, null);

            // A new EventHolder is built and bound on every call, for fresh and recycled views
            // alike, and it is not stored on the view.
            EventHolder holder = new EventHolder(convertView, slipPrefs);
            holder.setEvent(event);
        } else {
            EventHolder holder = new EventHolder(convertView, slipPrefs);
            holder.setEvent(event);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable at the list level, so the list's own child click handling does
        // not apply to them.
        return false;
    }
}
