/*
 * Shows the articles stored in the local database as a scrolling list and opens the one the user
 * taps. onCreate opens the database and starts CheckListData. Its background step calls
 * readArticles, which copies each article's fields into the static parallel arrays at the bottom
 * of the class. Its onPostExecute then attaches EfficientAdapter, which draws row i from index i
 * of those arrays. A tap stores the row's id and shows an interstitial ad if one has loaded.
 * MyIdeaActual then starts with that id, either at once or when the ad closes, and the database is
 * closed and this activity finished.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MyIdeaMain extends Activity {
	ProgressDialog dialog;
	ListView listIdeas;
	String username;
	/**
	 * Set to "yes" only by readArticles' catch block; onPostExecute uses it to tell a failed read
	 * (toast) from an empty table (alert dialog).
	 */
	private String readException="";
	List<IDEA> data;
	EfficientAdapter eaListIdea;
	AlertDialogManager alert = new AlertDialogManager();
	TamilWriterDatabaseHandler db;
    private InterstitialAd mInterstitial; String responseText="";
    private PropertyInfo pi1;
    /**
     * Holds the tapped row's id between the click and onAdClosed, which fires later and reads it
     * from this field.
     */
    String ideaidtemp="";
    String articleCategory;
    @Override
	protected void onResume() { 
	    super.onResume();
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myideamain); 
		final AdView av=(AdView)findViewById(R.id.adView);
   	 	AdRequest ar=new AdRequest.Builder().build();
   	 	av.loadAd(ar);
		mInterstitial = new InterstitialAd(this);
    	mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    	mInterstitial.loadAd(new AdRequest.Builder().build());
	    Typeface.createFromAsset(getAssets(),"fonts/Bamini.ttf");
		listIdeas=(ListView)findViewById(R.id.listIdeas);
		db = new TamilWriterDatabaseHandler(this);
    	// createDataBase must run before openDataBase; an IOException is turned into an Error, so
    	// the activity stops instead of running without a database.
    	try {
 			db.createDataBase();
 		} catch(IOException e) {
 			throw new Error("Unable to create database");
 		}
 		try {
 			db.openDataBase();
 	    }catch(SQLException sqle) {
 	    	throw sqle;
 	    }
    	// The task starts before eaListIdea is assigned on the next line; this works because
    	// onPostExecute runs on the main thread, which is still inside onCreate, so the adapter
    	// exists when it is attached.
    	new CheckListData().execute();
    	eaListIdea=new EfficientAdapter(this);
		listIdeas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				  // position indexes the same static arrays the adapter drew the row from, so
				  // ideaid[position] is the id of the tapped row.
				  ideaidtemp=ideaid[position];
			    	// If no ad has loaded yet, the next screen opens at once; otherwise opening
			    	// waits for onAdClosed below.
			    	if(mInterstitial.isLoaded()) {
						mInterstitial.show();
			    	}
			    	else {
			    		Intent inten=new Intent(MyIdeaMain.this,MyIdeaActual.class);
						inten.putExtra("ideaid", ideaidtemp);
						startActivity(inten);
						// Finishing here removes this list from the back stack, so pressing back
						// in MyIdeaActual does not return to it.
						db.close();
						finish();
			    	}
			    	// Open the selected idea once the interstitial ad is closed
			    	mInterstitial.setAdListener(new AdListener() {
				    	public void onAdClosed() {
				    		Intent inten=new Intent(MyIdeaMain.this,MyIdeaActual.class);
							inten.putExtra("ideaid", ideaidtemp);
							startActivity(inten);
							db.close();
							finish();
				   	 	}
				    });
			  }
		});
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);     
	}
    public class CheckListData extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute() {
			// The indeterminate dialog is kept in the activity field so onDestroy can cancel it if
			// the activity ends first.
			dialog = ProgressDialog.show(MyIdeaMain.this, "", "Reading data..., please wait...", true); 
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			 // Runs off the main thread and only fills the static arrays and readException,
			 // leaving all view work to onPostExecute.
			 readArticles();
			 return null;
		}
 
		@Override
		protected void onPostExecute(Void result) {  
			// The adapter is attached only after readArticles has run, because getCount reads
			// ideaid.length.
			listIdeas.setVisibility(View.VISIBLE); 
			listIdeas.setAdapter(eaListIdea);			 
			 if (dialog.isShowing()) {
			        dialog.cancel();
			 }
			 // ideaid is always assigned by readArticles, even on an empty result or a failure,
			 // so this length check cannot hit null.
			 if (ideaid.length == 0) {
				 // An empty list with readException "yes" means the query threw; without it, the
				 // table simply returned no rows.
				 if(readException.trim().equalsIgnoreCase("yes")){
					 Toast.makeText(getApplicationContext(), "Unknown Problem, Please try after sometime", Toast.LENGTH_LONG).show();
				 }
				 else { 
					 alert.showAlertDialog(MyIdeaMain.this, "No Articles","No Articles Available Currently.", false);
				 }
			 }			
		}
	}
    /**
     * Copies each Article into six parallel arrays so that index i in every array describes the
     * same row. Example: three articles give arrays of length 3, with ideaid[2], ideaname[2] and
     * the rest taken from the third article.
     */
    public void readArticles() {
    	try {
    	   	List<Article> articleList = db.getAllIdeas();
    	   	// A null or empty result counts as no articles: ideaid becomes a zero-length array and
    	   	// the other arrays are not touched.
    	   	if (articleList!=null && articleList.size() > 0) {
				int i=0;
				ideaid=new String[articleList.size()];
	    	   	ideaname=new String[articleList.size()];
	    	   	ideatext=new String[articleList.size()];
	    	   	ideaauthor=new String[articleList.size()];
	    	   	ideadate=new String[articleList.size()];
	    	   	ideasubmitter=new String[articleList.size()];
	    	   	for(i=0; i<articleList.size();i++) {
	    	   		Article row=articleList.get(i);
	    	   		ideaid[i]=row.getArticleid();
	    	   		ideaname[i]=row.getArticletitle(); 
	    	   		ideatext[i]=row.getArticleshort();
	    	   		ideaauthor[i]=row.getArticleauthor();
	    	   		ideadate[i]=row.getArticledate();
	    	   		ideasubmitter[i]=row.getArticlesubmitter();
	    	   	}
	    	}
    	   	else {
    	   		ideaid=new String[0];
     	   	}			
		}
		catch (Exception e) {
			ideaid=new String[0];
			readException="yes";
		}  
   }	
    public void onBackPressed() {
	    super.onBackPressed();
	    db.close();
	    finish();
	}
    /**
     * Static, so it keeps no reference to the activity instance; it reads rows from the outer
     * class's static arrays and needs ideaid assigned before it is attached.
     */
    private static class EfficientAdapter extends BaseAdapter {
  		private LayoutInflater mInflater; int currentapiVersion=0,currentapiindicator=1;
  		Typeface face; private Context ctx;
  		public EfficientAdapter(Context context) { 
  	  		mInflater = LayoutInflater.from(context); this.ctx=context; 
  	  		currentapiVersion = android.os.Build.VERSION.SDK_INT;
  	    	// API levels above ICE_CREAM_SANDWICH_MR1 (15) get indicator 1, and 15 or lower get 2;
  	    	// for example API 16 gives 1 and API 14 gives 2.
  	    	if (currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
  		   		currentapiindicator=1;
  		    }
  	    	else {
  		   		currentapiindicator=2;
  	    	}
  	    }
  	    /**
  	     * The row count follows ideaid alone; readArticles sizes all six arrays together, so every
  	     * index below this count exists in each.
  	     */
  	    public int getCount() {
  	   		return ideaid.length; 
  	   	}
  	    public Object getItem(int position) {
  	   		return position;
  	   	}
  	    public long getItemId(int position) {
  	   		return position;
  	   	}
  	    public View getView(int position, View convertView, ViewGroup parent) {
  	   		ViewHolder holder; 
  	   		// The four TextViews are looked up once per inflated row and reused through the tag
  	   		// when the ListView recycles convertView.
  	   		if (convertView == null) {
  	            convertView = mInflater.inflate(R.layout.myrow, null);
  	            holder = new ViewHolder();
   	   			holder.ideaName = (TextView) convertView.findViewById(R.id.ideaname);
  	   			holder.ideaText= (TextView) convertView.findViewById(R.id.ideaText);
  	   			holder.ideaAuthor= (TextView) convertView.findViewById(R.id.ideaAuthor);
  	   			holder.ideaSubmitter= (TextView) convertView.findViewById(R.id.ideaSubmitter);
  	            convertView.setTag(holder);
  	        } 
  	   		else {
  	            holder = (ViewHolder) convertView.getTag();
  	        }    	   		
         	face = Typeface.createFromAsset(ctx.getAssets(), "fonts/Bamini.ttf");
          	// On indicator 2 the title gets the bundled font and the converted string; on
          	// indicator 1 it keeps the default font and the stored text. The short text gets both
          	// the font and the conversion on every level.
          	if (currentapiindicator>1) {
  				holder.ideaName.setTypeface(face); 
  			}
          	holder.ideaText.setTypeface(face); 
          	TamilFontUtil tfUtil=new TamilFontUtil();
          	String articleTitle=tfUtil.convertTamilString(ideaname[position]);
          	if(currentapiindicator>1) {
  	   			holder.ideaName.setText(articleTitle);
  	   		}
          	else {
  	   			holder.ideaName.setText(ideaname[position]);
  	   		}
          	holder.ideaText.setText(tfUtil.convertTamilString(ideatext[position]));
          	// Author and submitter values are placed inside HTML markup so the labels render bold
          	// in black.
          	holder.ideaAuthor.setText(Html.fromHtml("<font color='black'><b>Author </b></font><font color='black'>"+ideaauthor[position]+"</font>"));
          	holder.ideaSubmitter.setText(Html.fromHtml("<font color='black'><b>Posted by:</b></font>"+ideasubmitter[position]+" on "+ideadate[position]));
  	   		return convertView;
  	   	}
  		static class ViewHolder {
  	   		TextView ideaName;
  	   		TextView ideaText;
  	   		TextView ideaAuthor;
  	   		TextView ideaSubmitter;
  	    }
  	}
    protected void onDestroy() {
        super.onDestroy(); 
        if ((dialog != null) && dialog.isShowing())
            dialog.cancel();
    }
	    /**
	     * Filled by readArticles and shared by the activity and the adapter.
	     */
	    static String ideaid[];
	    static String ideaname[];
	    static String ideatext[];
	    static String ideaauthor[];
	    static String ideadate[];
	    static String ideasubmitter[];
	    static int id[];
	    static int ideacommentscount[];
	    static int submitter[];
}
