/*
 * Draws one row per app in the list of related apps, pairing an app name, a team name and an icon
 * from three parallel arrays. The row count comes from app_name, which is handed to the base
 * ArrayAdapter. team_name and app_icon therefore need at least as many entries.
 */
package com.zenridor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenridor.liverpoolalarmfree.R;

public class FreeAppsArrayAdapter extends ArrayAdapter<String> {
  private final Context context;
  private final String[] app_name;
  private final String[] team_name;
  private final int[] app_icon;
  
  public FreeAppsArrayAdapter(Context context, String[] app_name, String[] team_name, int[] app_icon) {
    super(context, R.layout.row_free_apps, app_name);
    this.context = context;
    this.app_name = app_name;
    this.team_name = team_name;
    this.app_icon = app_icon;
    
  }
  
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Each call inflates a new row from row_free_apps and does not reuse convertView. The team
    // name goes into away_team and the app name into home_team.
    View rowView = inflater.inflate(R.layout.row_free_apps, parent, false);
    TextView textView = (TextView) rowView.findViewById(R.id.away_team);
    TextView textTeamView = (TextView) rowView.findViewById(R.id.home_team);
    ImageView imageView = (ImageView) rowView.findViewById(R.id.app_logo);
    
    
    textView.setText(team_name[position]);
    textTeamView.setText(app_name[position]);
    imageView.setImageResource(app_icon[position]);
		
    
    return rowView;
  }
  
}
