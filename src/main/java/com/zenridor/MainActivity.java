/*
 * Shows a countdown to the next match kick-off, read from SessionManagement, and switches between
 * countdown, match-started and match-over panels as that moment passes. onCreate binds the views
 * to static fields and sets up the ads. onStart refreshes the text, checks the network and fetches
 * match data through AsyncTaskTest unless the activity was opened from a notification. It then
 * starts a Handler loop that recomputes the counter every 400 ms until onStop. Sharing builds a
 * send intent with a screenshot saved to external storage and a randomly chosen post string.
 */
package com.zenridor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TimeFormatException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenridor.liverpoolalarmfree.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sbstrm.appirater.Appirater;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Static so that other classes can read it. It is set true in onStart and false in onStop and
	 * onDestroy.
	 */
	static boolean active = false;
	
	boolean network = true;
	/**
	 * Set true on every onStart and cleared by matchIsOver and matchHasStarted. The delayed share
	 * prompt in onStart reads it, so the prompt only appears while the countdown is still running.
	 */
	boolean shareNow = false;
	/**
	 * True when the launching intent carries the extra "mode" equal to "notification". When it is
	 * true, onStart skips the data fetch and schedules the share prompt instead.
	 */
	boolean notification = false;
	/**
	 * Used as the dialog context in upgradePro and shareNow. Inside the anonymous listeners, this
	 * would refer to the listener rather than the activity.
	 */
	final Context contexto = this;
	
	/**
	 * Filled from a string resource in onCreate. getUrl returns null until that has run.
	 */
	private static String url;
	
	/**
	 * These views are static so that the static setters below can write to them. Those setters
	 * therefore need onCreate to have run first, or they dereference null.
	 */
	static TextView competitionText;
	static TextView matchText;
	static TextView dateText;
	static TextView timeText;
	static TextView counter_dayText;
	static TextView counter_hourText;
	static TextView counter_minText;
	static TextView counter_secText;
	TableLayout tableCounter;
	TableLayout matchOver;
	TableLayout matchStarted;
	TextView matchStatusOver;
	TextView matchStatusStarted;
	TextView matchlabel;
	
	public static final String TAG_YEAR = "year";
	public static final String TAG_MONTH = "month";
	public static final String TAG_DAY = "day";
	public static final String TAG_HOUR = "hour";
	public static final String TAG_MIN = "min";	
	
	public static final String TAG_COMPETITION = "competition";
	public static final String TAG_MATCH = "match";
	public static final String TAG_DATE = "date";
	public static final String TAG_TIME = "time";

	public static SessionManagement session;
	
	private static String competition = null;
	private static String match = null;
    private static String date = null;
    private static String time = null;
    
    private static int year;
    private static int month;
    private static int day;
    private static int hour;
    private static int min;
    
    private static MainActivity instance;
    
    // Instantiate library class
    public JSONParser jParser = new JSONParser();
	
	// empty JSON object
	public JSONObject json = new JSONObject();	
    
    /**
     * Hold the last broken-down countdown values written by setCounter. They are written but not
     * read back in this class.
     */
    private static int counter_day;
    private static int counter_hour;
    private static int counter_min;
    private static int counter_sec;
    
    // autoupdater
    private Handler updater;
    /**
     * Refreshing 2.5 times per second keeps the seconds display within 0.4 s of the real remaining
     * time.
     */
    private int updater_interval = 400; // 0.4 seconds    

    public AdView adView;
    /**
     * Loaded in onCreate. The listener may show it as soon as loading completes, and
     * displayInterstitial can show it later.
     */
    private InterstitialAd interstitial;
    
	@SuppressWarnings("static-access")
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        
        url = this.getString(R.string.url);
        
        // Built from the base context. The rest of the class reads its stored values through
        // static SessionManagement getters.
        session = new SessionManagement(getBaseContext());
             
        // Stored in the static fields, so later static setter calls update the views of the most
        // recently created instance.
        competitionText = (TextView) findViewById(R.id.competition);
        matchText = (TextView) findViewById(R.id.match);
        dateText = (TextView) findViewById(R.id.date);
        timeText = (TextView) findViewById(R.id.time);
        counter_dayText = (TextView) findViewById(R.id.counterDay);
        counter_hourText = (TextView) findViewById(R.id.counterHour);
        counter_minText = (TextView) findViewById(R.id.counterMin);
        counter_secText = (TextView) findViewById(R.id.counterSec);
        
        // Loading Font Face
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        competitionText.setTypeface(font);
        matchText.setTypeface(font);
        dateText.setTypeface(font);
        timeText.setTypeface(font);
        
        // Loading Font Face
        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf");
        counter_dayText.setTypeface(font);
        counter_hourText.setTypeface(font);
        counter_minText.setTypeface(font);
        counter_secText.setTypeface(font);
        
        //counter match is over or started
        font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf");        
        tableCounter = (TableLayout) findViewById(R.id.tableCounter);
        matchOver = (TableLayout) findViewById(R.id.matchOver);
        matchStarted = (TableLayout) findViewById(R.id.matchStarted);
        matchlabel = (TextView) findViewById(R.id.matchlabel);
        
        matchStatusStarted = (TextView) findViewById(R.id.matchStatusStarted);
        matchStatusOver = (TextView) findViewById(R.id.matchStatusOver);
        matchStatusStarted.setTypeface(font);
        matchStatusOver.setTypeface(font);
        
        // autoupdater
        updater = new Handler();
        
        // Appirater
        Appirater.appLaunched(this);
		
		// Setup the Ad
		// Look up the AdView as a resource and load a request.
	    adView = (AdView) this.findViewById(R.id.adView);
	    // The banner request is made once per onCreate. onPause, onResume and onDestroy forward
	    // the lifecycle to adView.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
        // interstitials
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(this.getString(R.string.interstitials_id));
	    AdRequest adRequestInterstitial = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequestInterstitial);
        
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
          	  // nextInt(100) yields 0 to 99, so the test passes for 21 of 100 values, which is
          	  // about 21% of loads. isLoaded is checked again before show.
          	  Integer randomNumber = new Random().nextInt(100);
          	  // roughly one in five chance of displaying the interstitial
          	  if (randomNumber <= 20 && interstitial.isLoaded()) {
          		  interstitial.show();
          	  }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });	    
	    
	    
    }
    
	
	/**
	 * Does nothing if the interstitial has not finished loading.
	 */
	public void displayInterstitial() {
	  // Show the ad if it's ready
	  if (interstitial.isLoaded()) {
	    interstitial.show();
	  }
	}
		
	/**
	 * Takes a View parameter, the signature a layout onClick attribute needs, and just opens the
	 * options menu.
	 */
	public void  menuClick (View v) {
		openOptionsMenu();		
	}
    
    /**
     * Calls run directly, so the first counter update happens synchronously. Each run then
     * schedules the next one on updater.
     */
    void startRepeatingTask()
    {
    	updater_statusChecker.run();
    }

    void stopRepeatingTask()
    {
    	// Removes the pending repost. Without this, the loop would keep posting itself after
    	// onStop.
    	updater.removeCallbacks(updater_statusChecker);
    }
	
    Runnable updater_statusChecker = new Runnable() 
    {
         @Override 
         public void run() 
         {
    		setCounter(); //counter  	
 	 	    // Reposting from inside run creates the periodic loop. It lasts until
 	 	    // stopRepeatingTask removes the callback.
 	 	    updater.postDelayed(updater_statusChecker, updater_interval);
         }
    };
 
	@Override
    protected void onResume() {
		super.onResume();
		// Reloads match text and counter from SessionManagement each time the activity returns to
		// the foreground.
		updateText();
		
	   // Resume the AdView.
		adView.resume();
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // The onStart flags are set before anything else reads them. shareNow is reset here, so a
        // prompt can appear on every start.
        active = true;
        shareNow = true;
        updateText();
        Context context = getApplicationContext();
        
        //check if called by notification
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
        	notification = false;
        } else {
        	// If mode is absent or different, notification is not changed here and keeps its
        	// earlier value, which is false unless a previous start set it.
        	String mode = extras.getString("mode");    	
        	if ((mode != null) && (mode.equals("notification"))) {
        		notification = true;
        	}
        }
        
        // Starts EmailActivity when SessionManagement reports a first run. The rest of onStart
        // still runs.
        isFirstRun();  
        StadiumAtmosphere.setStadiumAtmosphere(context);
        new StadiumAtmosphere().execute("play");
        
        //check if there is internet connection
        NetworkAction.isNetworkAvailable(context);
        // NetworkAction stores its result, and getStatus reads it back. The check therefore has to
        // be called first.
        if (NetworkAction.getStatus() == NetworkStatusCons.ONLINE) {
        	network = true;
        } else {
        	network = false;
            Toast.makeText(context, this.getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }
        
        //get data from the API
        if (network && !notification) {
        	// Only runs when online and not launched from a notification. The static url comes
        	// from onCreate.
        	String url = MainActivity.getUrl();
        	new AsyncTaskTest(this).execute(url);
        }
        
        // check if the user is redirected from notification
        if (notification) {
        	// show a pop-up asking the user if he wants to share that the game is started on that social network
            // First set up a Handler
            Handler handler = new Handler();
            // then wrap your delayed action into a Runnable
            Runnable runnable = new Runnable() {
               @Override
               public void run() {
               	// Checked after the 3-second delay, not when it is scheduled. If the timer has
               	// meanwhile called matchIsOver or matchHasStarted, no dialog appears.
               	if (shareNow) {
               		shareNow();
               	}
               }
            };
            // finally execute the runnable with a 3 second delay (3000 milliseconds)
            handler.postDelayed(runnable, 3000);        	
        }
        
        // Started after updateText has already filled the views. onStop stops it.
        startRepeatingTask(); //timer
        
	    EasyTracker.getInstance(this).activityStart(this);
    }
    
    private void isFirstRun() {
    	
	    // The value is unboxed in the if, so SessionManagement must return a non-null Boolean.
	    Boolean isFirstRun = SessionManagement.getValueFirstrun();
	    
    	if (isFirstRun) {
    		Intent i = new Intent(MainActivity.this, EmailActivity.class);
            startActivity(i);
    	}
    	
	    return;

	}
    
    private void matchIsOver() {
    	// Hides the countdown, its label and the started panel, then shows the over panel. The
    	// views are looked up by id again rather than through the fields, but they are the same
    	// views.
    	shareNow = false;
		
    	TableLayout tableCounter = (TableLayout) findViewById(R.id.tableCounter);
        tableCounter.setVisibility(View.GONE);	
        TextView matchLabel = (TextView) findViewById(R.id.matchlabel);
        matchLabel.setVisibility(View.GONE);        
        TableLayout matchStarted = (TableLayout) findViewById(R.id.matchStarted);
        matchStarted.setVisibility(View.GONE);    	
        TableLayout matchOver = (TableLayout) findViewById(R.id.matchOver);
        matchOver.setVisibility(View.VISIBLE);	        
    }
    
    private void matchHasStarted() {    	  
        // Clearing shareNow here stops a pending notification share prompt once kick-off time has
        // passed.
        shareNow = false;
           	
    	TableLayout tableCounter = (TableLayout) findViewById(R.id.tableCounter);
        tableCounter.setVisibility(View.GONE);
        TextView matchLabel = (TextView) findViewById(R.id.matchlabel);
        matchLabel.setVisibility(View.GONE);
        TableLayout matchOver = (TableLayout) findViewById(R.id.matchOver);
        matchOver.setVisibility(View.GONE);	        
        TableLayout matchStarted = (TableLayout) findViewById(R.id.matchStarted);
        matchStarted.setVisibility(View.VISIBLE);
    }
    
    /**
     * Layout click handler for the started panel. It opens TwitterActivity.
     */
    public void matchStartedAction(View v) {    	
    	Intent intent_blogs = new Intent(this, TwitterActivity.class);
        startActivity(intent_blogs);
    }    
    
    public void matchOverAction(View v) {    	
    	Intent intent_blogs = new Intent(this, NewsActivity.class);
        startActivity(intent_blogs);
    }    
    
    /**
     * Copies the stored competition, match, date and time into the static fields and views. It
     * then runs setCounter once, so the counter is current before the timer ticks.
     */
    public void updateText() {
    	
    	//Set the current user activity
    	setCompetition(SessionManagement.getValueCompetition());
	    setMatch(SessionManagement.getValueMatch());
	    setDate(SessionManagement.getValueDate());
	    setTime(SessionManagement.getValueTime());
	    setCounter();
	    
    	return;

	}
    
    @Override
    public void onDestroy() {
    	// Clears the static flag and stops the audio before destroying the banner. super.onDestroy
    	// is called last.
    	active = false;
    	//stop audio
    	StadiumAtmosphere.stopChant();
        // Destroy the AdView.
        adView.destroy();
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Pause the AdView.
        adView.pause();
    }
    
	@Override
    public void onStop() {
		super.onStop();
		// Pairs with onStart: the audio and the 400 ms timer started there are stopped here, and
		// tracking is ended.
		active = false;
		//stop audio
		StadiumAtmosphere.stopChant();
		stopRepeatingTask(); //timer
	    EasyTracker.getInstance(this).activityStop(this);
	}
    
    @Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onCreateOptionsMenu(Menu menu) {
		
    	MenuInflater inflater = getMenuInflater();
    	
        inflater.inflate(R.menu.menu, menu);
        
        // From API 11 the share item gets a custom image action view whose click calls share. On
        // older versions, the plain item reaches onOptionsItemSelected as menu_share.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

		    // Retrieve the share menu item
		    MenuItem item = menu.findItem(R.id.menu_share);
		    	    	
		    // Now set up an imageView
		    ImageView image = new ImageView(this);
		
		    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		    image.setImageResource(R.drawable.share);
		    image.setBackgroundResource(R.drawable.icon_place_selector);
	                
		    // Set on click listener for image and share from here
		    image.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View view) {
		        	share();
		        	
		        }
		    });
		    item.setActionView(image);
        
        }
        
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        // Each handled id starts its screen or action and returns true to consume the event.
        // Unknown ids fall through to the superclass.
        switch (item.getItemId()) {
	       case R.id.menu_matches:
	        	intent = new Intent(this, MatchesActivity.class);
	        	startActivity(intent);
	         return true; 
	         
	       case R.id.menu_standings:
	        	intent = new Intent(this, StandingsActivity.class);
	        	startActivity(intent);
	         return true;   
	         
	       case R.id.menu_twitter:
	        	intent = new Intent(this, TwitterActivity.class);
	        	startActivity(intent);
	         return true;
	         
	       case R.id.menu_blogs:
	        	intent = new Intent(this, NewsActivity.class);
	        	startActivity(intent);
	         return true;         
	         
         case R.id.menu_upgrade:
        	upgradePro();
         return true;        	
        
         case R.id.menu_share:
        	 share();
         return true;
         
	       case R.id.menu_free_apps:
	        	intent = new Intent(this, FreeAppsActivity.class);
	        	startActivity(intent);
	         return true;
	        
         case R.id.menu_about:
        	intent = new Intent(this, AboutActivity.class);
	        startActivity(intent);
	     return true;
         
         default:
        	return super.onOptionsItemSelected(item); 
        }        
        
    }
    
    private void upgradePro() {
    	
        // Shows a non-cancelable dialog. Only the button labelled with prompt_yes opens the
        // pro_url address in a browser.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contexto);
 
        // set title
	    String share_now_title = this.getString(R.string.upgrade_pro_title);	    
        alertDialogBuilder.setTitle(share_now_title);
 
        // set dialog message 
	    String share_now_msg = this.getString(R.string.upgrade_pro_features);        
        // The positive button shows the prompt_no text and only cancels. The negative button shows
        // prompt_yes and launches the ACTION_VIEW intent.
        alertDialogBuilder
                .setMessage(share_now_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.prompt_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.prompt_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	String url = MainActivity.this.getString(R.string.pro_url);
                    	Intent i = new Intent(Intent.ACTION_VIEW);
                    	i.setData(Uri.parse(url));
                    	startActivity(i);
                    	return;
                  }
                });
 
 
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
 
        // show it
        alertDialog.show();
 
    }

    
    
    private void ToggleSound() {
    	
	    // The stored value is read once, and setValueToggleSound is called in both branches. True
	    // leads to a stop and a flip; false leads to a flip and then playback.
	    Boolean ToggleSound = SessionManagement.getValueToggleSound();
	    
    	if (ToggleSound) {
    	    Toast.makeText(this, this.getString(R.string.audio_off), Toast.LENGTH_SHORT).show();
    		StadiumAtmosphere.stopChant();
    		//change stored data	
    		SessionManagement.setValueToggleSound();
    	} else {
    	    Toast.makeText(this, this.getString(R.string.audio_on), Toast.LENGTH_SHORT).show();
    	    //change stored data	
    	    SessionManagement.setValueToggleSound();
    	    StadiumAtmosphere.playChant(this);
    	}
    	    	
	    return; 

	}
    
    private void share() {
    // create the send intent

        Intent shareCaptionIntent = new Intent(android.content.Intent.ACTION_SEND);

        // The intent carries the screenshot as its stream and a random post as its text, and the
        // user picks the target app from the chooser.
        shareCaptionIntent.setType("image/jpeg");            

        // take the screenshot
        Uri url = saveScreenshot();
        // saveScreenshot returns null when storage is not mounted or writing fails. In that case
        // the intent carries a null stream.
        shareCaptionIntent.putExtra(Intent.EXTRA_STREAM, url);
        
        // load the list of post / tweets
        String post  = getPost();
        shareCaptionIntent.putExtra(Intent.EXTRA_TEXT, post);             
     
        // show the chooser
        startActivity(Intent.createChooser(shareCaptionIntent, "Share here"));
    	
    	return;

	}
    
    public void shareNow() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contexto);
 
        // set title
	    String share_now_title = this.getString(R.string.share_now_title);	    
        alertDialogBuilder.setTitle(share_now_title);
 
        // set dialog message 
	    String team_name = this.getString(R.string.team_name);
	    // The team name is substituted into the share_now_msg format string.
	    String share_now_msg = this.getString(R.string.share_now_msg, team_name);        
        // Not cancelable, so the user must choose. Yes calls share, and no closes the dialog.
        alertDialogBuilder
                .setMessage(share_now_msg)
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.prompt_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	//share here
                    	share();
                  }
                })
                .setNegativeButton(this.getString(R.string.prompt_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	dialog.cancel();
                  }
                });
 
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
 
        // show it
        alertDialog.show();
 
    }

    
    private String getPost() {
    	
 	   Random rand = new Random();

  	   // the twelve post strings
  	   int[] posts = { R.string.post_start, R.string.post2, R.string.post3, R.string.post4, R.string.post5, R.string.post6,
  			   R.string.post7, R.string.post8, R.string.post9, R.string.post10, R.string.post11, R.string.post_end };
  	   
  	   // nextInt yields 0 to 11 inclusive, so all twelve posts can be chosen.
  	   int number = rand.nextInt(posts.length);
  	   int postno = posts[number];
  	   
  	   String post = this.getString(postno);
	   
	   // The chosen post and the twitter_zenridor string are joined by a single space.
	   return post+" "+this.getString(R.string.twitter_zenridor);
    	
	}
    
    private Bitmap captureScreen() {
    	// create bitmap screen capture
    	View v = findViewById(R.id.relativeLayout).getRootView();
    	// Captures the whole window through the root view's drawing cache.
    	v.setDrawingCacheEnabled(true);
    	// The copy is made before the cache is disabled on the next line, since disabling it can
    	// discard the cached bitmap.
    	Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
    	v.setDrawingCacheEnabled(false);
    	
    	return bitmap;
    	
	}
    
    private Uri saveScreenshot() {
    	Bitmap bitmap = captureScreen();
    	Uri screenshotUri = null;
    	
 	    // Returns null without writing when external storage is not mounted.
 	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
 	        try {

 	        	String folder_name = this.getString(R.string.app_name);
 	        	
 	        	File pngDir = new File(Environment.getExternalStorageDirectory(), folder_name);
 	                 
 	        	// The folder is named after the app_name string and sits at the root of external
 	        	// storage.
 	        	if (!pngDir.exists()) {
 	        	   pngDir.mkdirs();
 	        	}
 	        	
 	        	// An empty match name becomes "match.png". A null match name becomes "null.png"
 	        	// through string concatenation.
 	        	String screenshot_name = this.getMatch();
 	        	if ("".equals(screenshot_name)) {
 	        		screenshot_name = "match";
 	        	}
 	        	
 	        	screenshot_name += ".png";
 	        	
 	        	File file = new File(pngDir, screenshot_name);
 	        	// The URI is built before writing, and any exception resets it to null, so callers
 	        	// never get a URI for a failed write.
 	        	screenshotUri = Uri.fromFile(file);
 	        	file.createNewFile();
 	        	// The file is named only after the match, so repeated shares of the same match
 	        	// overwrite the same PNG.
 	        	FileOutputStream ostream= new FileOutputStream(file);
 	        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
 	        	ostream.close();    
 	            
 	        } catch (Exception e) {
 	        	e.printStackTrace();
 	        	// Any exception leads to a null result.
 	        	screenshotUri = null;
 	        }

 	    }
 	    // share screenshotUri
 	   
 	   return screenshotUri;
 	   
	}

    
    private void screenshot() {
		
    	// create path to screenshot
    	Uri photo = saveScreenshot();
 	   
    	// saveScreenshot() can return null, which makes getPath() throw here.
    	String photopath = photo.getPath();
     	
	    try {
		    // Copies the saved file into the device image gallery through MediaStore, with a fixed
		    // title and description.
		    MediaStore.Images.Media.insertImage(getContentResolver(), photopath, "Match Countdown", "matchcountdown.example");
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    // The toast is shown even when the insert threw FileNotFoundException.
	    Toast.makeText(this, this.getString(R.string.screenshot_saved), Toast.LENGTH_SHORT).show();
	    
    	return;
	    
	}
    
    // setting timer to show the counter
    
    public void setCounter() {
    	//read the stored kick-off date
    	Integer year = SessionManagement.getValueYear();
        // These locals, like year above, shadow the static fields and are read from
        // SessionManagement. The static setYear and related setters do not affect the counter.
        Integer month = SessionManagement.getValueMonth();
        Integer day = SessionManagement.getValueDay();
        Integer hour = SessionManagement.getValueHour();
        Integer min = SessionManagement.getValueMin();

        //no need to load the counter if year month day hour min is 0
        if (year == 0 && month == 0 && day == 0 && hour == 0 && min == 0) {
        	this.resetCounter();
        } else {
	        // One is added to the stored month before formatting, so a stored 0 becomes month 1 in
	        // the parsed string.
	        month++;
	        //calculate date
	        String date = year.toString()+"-"+month.toString()+"-"+day.toString();
	        date += " ";
	        date += hour.toString()+":"+min.toString()+":"+"00";
	
	        /* Date Format */
		    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    // convert it to Date Object
		    Date myDate = null;
			try {
				// On a parse failure the exception is only printed, and myDate stays null.
				myDate = simpleDateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
	            
		    // Find Unix Timestamp
	        Calendar calendar = Calendar.getInstance();
	        try {
	            // The calendar now holds kick-off time. The time difference below is kick-off
	            // minus now in seconds, divided before the int cast. That keeps values within int
	            // for gaps under about 68 years.
	            calendar.setTime(myDate);
	        } catch (TimeFormatException e) {
	            e.printStackTrace();
	        }
	        
	        //get current date
	        Calendar rightNow = Calendar.getInstance();

	        //set counter	
	        int time_difference = (int) ((calendar.getTimeInMillis() - rightNow.getTimeInMillis())/1000L);
	        
	        // match_duration is a string resource parsed as whole minutes. A non-numeric value
	        // would make parseInt throw.
	        String match_duration = this.getString(R.string.match_duration);        
	        int match_duration_int = Integer.parseInt(match_duration);
	        
	        int football_match_time = match_duration_int * 60;
	        // The threshold is negative. For a duration of 90 it is -5400, so the match counts as
	        // over once 5400 seconds have passed since kick-off.
	        football_match_time = -(football_match_time); // match duration
	            
	        //is the match over?
	        if (time_difference <= football_match_time) {
	        	// This check must come before the <= 0 check. Any value at or below the negative
	        	// threshold is also <= 0, so swapping them would never show the over panel.
	        	this.matchIsOver();
	            
	        } else if (time_difference <= 0) {
	        	// Reached for a time difference in the range from threshold+1 to 0, that is, from
	        	// kick-off until the duration has elapsed.
	        	this.matchHasStarted(); //match started
	            
	        } else {
	            //set counter
	            this.setCounterVisible();
	            // Breaks the seconds into parts. For 90061: days 90061/86400=1, hours
	            // 90061/3600=25 and 25%24=1, minutes 90061/60=1501 and 1501%60=1, seconds
	            // 90061%60=1.
	            counter_day = time_difference/86400;
	            counter_hour = time_difference / 3600 % 24; 
	            counter_min = time_difference / 60 % 60; 
	            counter_sec = time_difference % 60;  
	        
	            // Each static setter writes the plain integer with no zero padding.
	            this.setCounterDay(counter_day);
	            this.setCounterHour(counter_hour);
	            this.setCounterMin(counter_min);
	            this.setCounterSec(counter_sec);
	        }
        }
		return;
	}
    
	
    private void setCounterVisible() {
        // The inverse of matchIsOver and matchHasStarted. Of the counter table, the started panel
        // and the over panel, only the counter table stays visible.
        tableCounter.setVisibility(View.VISIBLE);
        matchStarted.setVisibility(View.GONE);
        matchOver.setVisibility(View.GONE);
        matchlabel.setVisibility(View.VISIBLE);
        
    	return; 
	}
	// getters and setters
    
    public static String getUrl() {
        // Null until onCreate has loaded the url resource.
        return url;
    }
    
    public static String getCompetition() {
        return competition;
    }
    
    public static void setCompetition(String new_competition) {
    	
    	competition = new_competition;
    	// Updates the static field and its view. Like the other view setters, it needs onCreate to
    	// have assigned competitionText.
    	competitionText.setText(competition);

    	return; 
	}
    
    public static String getMatch() {
        return match;
    }
    
    public static void setMatch(String new_match) {
    	
    	// The value stored here is what saveScreenshot uses as the file name.
    	matchText.setText(new_match);
    	match = new_match;
    	
    	return; 
	}
    
    public static String getDate() {
        return date;
    }
    
    public static void setDate(String new_date) {
	
    	dateText.setText(new_date);
    	date = new_date;

    	return; 
	}
    
    public static String getTime() {
        return time;
    }
    
    public static void setTime(String new_time) {
    	timeText.setText(new_time);
    	time = new_time;
    	return; 
	}
    
    public static void setCounterDay(int new_day) {
    	// Integer.toString gives no padding, so 5 seconds shows as "5", not "05".
    	counter_dayText.setText(Integer.toString(new_day));
    	return; 
	}	
    
    public static void setCounterHour(int new_hour) {
    	counter_hourText.setText(Integer.toString(new_hour));
    	return; 
	}
    
    public static void setCounterMin(int new_min) {
    	counter_minText.setText(Integer.toString(new_min));
    	return; 
	}

    public static void setCounterSec(int new_sec) {
    	counter_secText.setText(Integer.toString(new_sec));
    	return; 
	}
    
    /**
     * Shows zero in all four counter views. It leaves the visibility of the counter table
     * unchanged.
     */
    public static void resetCounter() {
    	
    	//reset counters
    	MainActivity.setCounterDay(0);
        MainActivity.setCounterHour(0);
        MainActivity.setCounterMin(0);
        MainActivity.setCounterSec(0); 
    	
    	return; 
	}

    public static int getYear() {
        return year;
    }

    public static void setYear(int new_year) {
    	// Stores only into the static field. setCounter reads kick-off time from SessionManagement
    	// instead.
    	year = new_year;
    	return; 
	}

    public static int getMonth() {
        return month;
    }

    public static void setMonth(int new_month) {
    	month = new_month;
    	return; 
	} 	

    public static int getDay() {
        return day;
    }

    public static void setDay(int new_day) {
    	day = new_day;
    	return; 
	}
    
    public static int getHour() {
        return hour;
    }

    public static void setHour(int new_hour) {
    	hour = new_hour;
    	return; 
	}

    public static int getMin() {
        return min;
    }

    public static void setMin(int new_min) {
    	min = new_min;
    	return; 
	}
	
	public static MainActivity getInstance() {
		return instance;
	}
	
	@Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA window surface when the activity attaches to its window.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
	
}
