/*
 * Turns parallel per-match string arrays into list rows: the constructor keeps each array, and
 * getView builds a new row from the entries at one position, showing the teams, competition, a
 * combined score and the date in two fonts.
 */
package com.zenridor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenridor.liverpoolalarmfree.R;

public class MatchesArrayAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final String[] home_team;
	private final String[] away_team;
	private final String[] competition;
	private final String[] away_team_score;
	private final String[] home_team_score;
	private final String[] date;
	private final String[] time;
	private final String[] status;

	/**
	 * Parameters take the away team before the home team, so callers must pass the arrays in this
	 * order.
	 */
	public MatchesArrayAdapter(Context context, String[] away_team, String[] home_team,
			String[] competition, String[] away_team_score,String[] home_team_score, String[] date, String[] time, String[] status) {
		// Away team names become the backing list, so the row count is away_team.length; every
		// other array must be at least that long or getView fails on the last rows.
		super(context, R.layout.row_matches, away_team);
		this.context = context;
		this.home_team = home_team;
		this.away_team = away_team;
		this.competition = competition;
		this.away_team_score = away_team_score;
		this.home_team_score = home_team_score;
		this.date = date;
		this.time = time;
		this.status = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_matches, parent, false);
		TextView textHomeTeam = (TextView) rowView.findViewById(R.id.home_team);
		TextView textAwayTeam = (TextView) rowView.findViewById(R.id.away_team);
		TextView textCompetition = (TextView) rowView.findViewById(R.id.competition);
		TextView textMatchScore = (TextView) rowView.findViewById(R.id.match_score);
		TextView textDate = (TextView) rowView.findViewById(R.id.date);
		
		// The light font goes to the text fields; the bold condensed one loaded below goes only to
		// the score.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");
		textHomeTeam.setTypeface(tf);
	    textAwayTeam.setTypeface(tf);
	    textCompetition.setTypeface(tf);
	    textDate.setTypeface(tf);
	    
	    tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-BoldCondensed.ttf");
	    
	    textMatchScore.setTypeface(tf);
		
		
		textHomeTeam.setText(home_team[position]);
		textAwayTeam.setText(away_team[position]);
		textCompetition.setText(competition[position]);
		// Home score comes first: homeTeamScore "2" and awayTeamScore "1" show as "2 - 1".
		textMatchScore.setText(home_team_score[position] + " - " + away_team_score[position]);
		textDate.setText(date[position]);

		return rowView;
	}
}
