/*
 * Drives the home screen of a Tamil e-book reader. It shows one clickable label per content
 * category with a count fetched from a SOAP service, plus buttons for search, the user's library,
 * posting, rating, sharing and terms. In onCreate the views are bound and one connectivity check
 * decides whether two AsyncTasks run: GetFlashData fetches a banner announcement over plain HTTP,
 * and CheckListData fetches the counts; with no connection every label gets a zero count. The
 * background methods callWebService and callAnnouncement write activity fields (the per-category
 * counts, webserviceException, announcementText), and each task's onPostExecute reads them on the
 * UI thread to rebuild the labels or the banner. Category clicks open IdeaMain only when the
 * matching count is above zero, so no category opens until a fetch has reported it.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends Activity {
	/**
	 * Image buttons bound in onCreate; imgrefresh re-runs both fetches after a fresh connectivity
	 * check.
	 */
	ImageView butPostArticle,butMyLibrary,butSearch, imgrefresh;
	// Webservice	
	private static final String METHOD_NAME2 = "getArticlesCount";
	private static final String NAMESPACE = "http://service.example";
	private static final String URL = "http://ws.example/axis2/services/TamilPadWS?wsdl";
	private static final String SOAP_ACTION2 = "http://service.example"+METHOD_NAME2;

	/**
	 * Rebuilt on every callWebService run; it carries only the operation name and no properties.
	 */
	private SoapObject request;
	/**
	 * Status left by callWebService for CheckListData.onPostExecute: "" after a parsed or null
	 * response, "nodata" for a blank response, "yes" when an exception was thrown. It is reset to
	 * "" at the start of each call.
	 */
	private String  webserviceException="";
	/**
	 * Raw response text from the last SOAP call that returned something; it starts as "" and is
	 * only ever replaced by a response's toString, so the null test in onPostExecute passes on
	 * every shown path.
	 */
	String countString = "";
	/**
	 * Per-category counts start at 0 and are written only by callWebService; each click handler
	 * opens its category only when its count is above 0. A refresh overwrites only the categories
	 * named in the new response, so a category missing from it keeps its previous count.
	 */
	int articlecount = 0;
	int poetrycount = 0;
	int reviewcount = 0;
	int storycount = 0;
	int novelcount = 0;
	int jokecount = 0;
	int storyGroupcount = 0;
	int bigStorycount = 0;
	int historyNovelcount = 0;
	int literaturecount = 0;
	int spiritualcount = 0;
	int dramacount = 0;
	int childrencount = 0;
	int businesscount = 0;
	int sportscount = 0;
	int ladiescount = 0;
	int astrologycount = 0;
	int cinemacount = 0;
	int politicscount = 0;
	int sciencecount = 0;
	int educationcount = 0;
	int medicalcount = 0;
	int otherscount = 0;

	/**
	 * TextView03 is the announcement banner filled by GetFlashData; postarticle and
	 * termsconditions are text links wired in onCreate.
	 */
	TextView TextView03,postarticle,termsconditions;

	/**
	 * Label texts, each a category name followed by its count in parentheses; they are rebuilt
	 * whenever counts are shown.
	 */
	String literatureText = "";
	String spiritualText = "";
	String dramaText = "";
	String childrenText = "";
	String businessText = "";
	String sportsText = "";
	String ladiesText = "";
	String astrologyText = "";
	String cinemaText = "";
	String politicsText = "";
	String scienceText = "";
	String educationText = "";
	String medicalText = "";
	String othersText = "";

	String articleText = "";
	String storyText = "";
	String poetryText = "";
	String reviewText = "";
	String novelText = "";
	String jokeText = "";
	String storyGroupText = "";
	String bigStoryText = "";
	String historyNovelText = "";
	/**
	 * Body of the announcement page, or the sentinel "EXCEPTIONNNN" when the fetch fails.
	 */
	String announcementText = "";

	/**
	 * Labels for the first group of categories; each shows a count and opens IdeaMain with its
	 * category key.
	 */
	TextView articlelink;
	TextView storylink;
	TextView poetrylink;
	TextView reviewlink;
	TextView novellink;
	TextView jokelink;
	TextView storyGrouplink;
	TextView bigStorylink;
	TextView historyNovellink;

	/**
	 * Labels for the second group of categories, wired the same way as the first.
	 */
	TextView literature;
	TextView spiritual;
	TextView drama;
	TextView children;
	TextView business;
	TextView sports;
	TextView ladies;
	TextView astrology;
	TextView cinema;
	TextView politics;
	TextView science;
	TextView education;
	TextView medical;
	TextView others;
	/**
	 * myLibrary opens MyIdeaMain, just as butMyLibrary does.
	 */
	TextView myLibrary;

	/**
	 * Web link to this app's store page, built from the package name in onCreate. It is the
	 * fallback for rating and the tail of the shared text.
	 */
	String marketLink;

	/**
	 * Sent as the User-Agent header on the announcement request.
	 */
	private final String USER_AGENT = "Mozilla/5.0"; 

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * currentapiindicator 1 selects plain Unicode labels in the default font; 2 selects the
	 * bundled typeface with converted text. It defaults to 1 until onCreate reads the SDK level.
	 */
	int currentapiVersion=0;
	int currentapiindicator=1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain every id looked up below. findViewById returns null for a
		// missing id, and the later setTypeface or setOnClickListener call on it would then throw.
		setContentView(R.layout.login);
		marketLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

		// The ad request is built with default settings and no extra targeting.
		AdView av=(AdView)findViewById(R.id.adView);
		AdRequest ar=new AdRequest.Builder().build();
		av.loadAd(ar);

		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// ICE_CREAM_SANDWICH_MR1 is API 15, so API 16 and above gets indicator 1 and API 15 or
		// lower gets 2. For example, SDK_INT 15 fails the test and takes the typeface path.
		if (currentapiVersion  > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			currentapiindicator=1;
		} else{
			currentapiindicator=2;
		}

		storylink = (TextView) findViewById(R.id.storylink);
		poetrylink = (TextView) findViewById(R.id.poetrylink);
		articlelink = (TextView) findViewById(R.id.articlelink);
		reviewlink = (TextView) findViewById(R.id.reviewlink);
		novellink = (TextView) findViewById(R.id.novellink);
		jokelink = (TextView) findViewById(R.id.jokelink);
		storyGrouplink = (TextView) findViewById(R.id.storyGrouplink);
		bigStorylink = (TextView) findViewById(R.id.bigStorylink);
		historyNovellink = (TextView) findViewById(R.id.historyNovellink);

		literature = (TextView) findViewById(R.id.literature);
		spiritual = (TextView) findViewById(R.id.spiritual);
		drama = (TextView) findViewById(R.id.drama);
		children = (TextView) findViewById(R.id.children);
		business = (TextView) findViewById(R.id.business);
		sports = (TextView) findViewById(R.id.sports);
		ladies = (TextView) findViewById(R.id.ladies);
		astrology = (TextView) findViewById(R.id.astrology);
		cinema = (TextView) findViewById(R.id.cinema);
		politics = (TextView) findViewById(R.id.politics);
		science = (TextView) findViewById(R.id.science);
		education = (TextView) findViewById(R.id.education);
		medical = (TextView) findViewById(R.id.medical);
		others = (TextView) findViewById(R.id.others);

		imgrefresh =  (ImageView) findViewById(R.id.imgrefresh);
		myLibrary = (TextView) findViewById(R.id.mylibrary);
		termsconditions = (TextView) findViewById(R.id.termsconditions);
		butMyLibrary = (ImageView) findViewById(R.id.butMyLibrary);
		butPostArticle = (ImageView) findViewById(R.id.butPostArticle);
		butSearch = (ImageView) findViewById(R.id.butSearch);
		postarticle = (TextView) findViewById(R.id.postarticle);

		TextView03 = (TextView) findViewById(R.id.TextView03);

		// Loaded from the app's assets on every onCreate, but applied only when the indicator is
		// 2.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/Bamini.ttf");   

		// Only old devices get the custom typeface; on indicator 1 the views keep their default
		// font and show the literal Tamil strings.
		if(currentapiindicator > 1){
			storylink.setTypeface(typeFace);
			poetrylink.setTypeface(typeFace);
			articlelink.setTypeface(typeFace);
			reviewlink.setTypeface(typeFace);
			novellink.setTypeface(typeFace);
			jokelink.setTypeface(typeFace);
			storyGrouplink.setTypeface(typeFace);
			bigStorylink.setTypeface(typeFace);
			historyNovellink.setTypeface(typeFace);
			literature.setTypeface(typeFace);
			spiritual.setTypeface(typeFace);
			drama.setTypeface(typeFace);
			children.setTypeface(typeFace);
			business.setTypeface(typeFace);
			sports.setTypeface(typeFace);
			ladies.setTypeface(typeFace);
			astrology.setTypeface(typeFace);
			cinema.setTypeface(typeFace);
			politics.setTypeface(typeFace);
			science.setTypeface(typeFace);
			education.setTypeface(typeFace);
			medical.setTypeface(typeFace);
			others.setTypeface(typeFace);
			TextView03.setTypeface(typeFace);
		}

		// One connectivity check gates both tasks here; the refresh button repeats the check on
		// each tap.
		ConnectionDetector cd = new ConnectionDetector(MainActivity.this);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent){
			// GetFlashData runs without a progress dialog, while CheckListData shows one. The two
			// write separate fields, so neither task's result depends on the other's.
			new GetFlashData().execute();
		}

		if (isInternetPresent){
			new CheckListData().execute();
			
		}else{
			// Offline path: labels are filled at once with a zero count so they still show their
			// names. Every click handler stays inert because all counts are still 0.
			Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();


			// Each name is first converted by TamilFontUtil, then replaced by the literal when the
			// indicator is 1, so conversion output is shown only on indicator 2.
			TamilFontUtil tfUtil = new TamilFontUtil(); 
			String articleEnc = tfUtil.convertTamilString("கட்டுரை");
			String poetryEnc = tfUtil.convertTamilString("கவிதை");
			String reviewEnc = tfUtil.convertTamilString("விமர்சனம்");
			String storyEnc = tfUtil.convertTamilString("சிறுகதை");
			String novelEnc = tfUtil.convertTamilString("புதினம்");
			String jokeEnc = tfUtil.convertTamilString("துணுக்கு");
			String groupStoryEnc = tfUtil.convertTamilString("சிறுகதை தொகுப்பு");
			String bigStoryEnc = tfUtil.convertTamilString("நெடுங்கதை");
			String historicalNovelEnc = tfUtil.convertTamilString("வரலாற்று புதினம்");

			String literatureEnc = tfUtil.convertTamilString("இலக்கியம்");
			String spiritualEnc = tfUtil.convertTamilString("ஆன்மிகம்");
			String dramaEnc = tfUtil.convertTamilString("நாடகம்");
			String childrenEnc = tfUtil.convertTamilString("சிறுவர்");
			String businessEnc = tfUtil.convertTamilString("வணிகம்");
			String sportsEnc = tfUtil.convertTamilString("விளையாட்டு");
			String ladiesEnc = tfUtil.convertTamilString("பெண்கள்");
			String astrologyEnc = tfUtil.convertTamilString("ஜோசியம்");
			String cinemaEnc = tfUtil.convertTamilString("சினிமா");
			String politicsEnc = tfUtil.convertTamilString("அரசியல்");
			String scienceEnc = tfUtil.convertTamilString("அறிவியல்");
			String educationEnc = tfUtil.convertTamilString("கல்வி");
			String medicalEnc = tfUtil.convertTamilString("மருத்துவம்");
			String othersEnc = tfUtil.convertTamilString("மற்றவை");

			if(currentapiindicator == 1){
				articleEnc = "கட்டுரை";
				poetryEnc = "கவிதை";
				reviewEnc = "விமர்சனம்";
				storyEnc = "சிறுகதை";
				novelEnc = "புதினம்";
				jokeEnc = "துணுக்கு";
				groupStoryEnc = "சிறுகதை தொகுப்பு";
				bigStoryEnc = "நெடுங்கதை";
				historicalNovelEnc = "வரலாற்று புதினம்";

				literatureEnc = "இலக்கியம்";
				spiritualEnc = "ஆன்மிகம்";
				dramaEnc = "நாடகம்";
				childrenEnc = "சிறுவர்";
				businessEnc = "வணிகம்";
				sportsEnc = "விளையாட்டு";
				ladiesEnc = "பெண்கள்";
				astrologyEnc = "ஜோசியம்";
				cinemaEnc = "சினிமா";
				politicsEnc = "அரசியல்";
				scienceEnc = "அறிவியல்";
				educationEnc = "கல்வி";
				medicalEnc = "மருத்துவம்";
				othersEnc = "மற்றவை";
			}

			// Every label ends with "(0)" here, matching the untouched zero counts.
			articleText = articleEnc + "(0)";
			poetryText = poetryEnc + "(0)";
			reviewText = reviewEnc + "(0)";
			storyText = storyEnc + "(0)";
			novelText = novelEnc + "(0)";
			jokeText = jokeEnc + "(0)";
			storyGroupText = groupStoryEnc + "(0)";
			bigStoryText = bigStoryEnc + "(0)";
			historyNovelText = historicalNovelEnc + "(0)";

			literatureText = literatureEnc + "(0)"; 
			spiritualText = spiritualEnc + "(0)";
			dramaText = dramaEnc + "(0)";
			childrenText = childrenEnc + "(0)";
			businessText = businessEnc + "(0)";
			sportsText = sportsEnc + "(0)";
			ladiesText = ladiesEnc + "(0)";
			astrologyText = astrologyEnc + "(0)";
			cinemaText = cinemaEnc + "(0)";
			politicsText = politicsEnc + "(0)";
			scienceText = scienceEnc + "(0)";
			educationText = educationEnc + "(0)";
			medicalText = medicalEnc + "(0)";
			othersText = othersEnc + "(0)";

			storylink.setText(storyText);
			poetrylink.setText(poetryText);
			articlelink.setText(articleText);
			reviewlink.setText(reviewText);
			novellink.setText(novelText);
			jokelink.setText(jokeText);	
			storyGrouplink.setText(storyGroupText);	
			bigStorylink.setText(bigStoryText);
			historyNovellink.setText(historyNovelText);
			literature.setText(literatureText);
			spiritual.setText(spiritualText);
			drama.setText(dramaText);
			children.setText(childrenText);
			business.setText(businessText);
			sports.setText(sportsText);
			ladies.setText(ladiesText);
			astrology.setText(astrologyText);
			cinema.setText(cinemaText);
			politics.setText(politicsText);
			science.setText(scienceText);
			education.setText(educationText);
			medical.setText(medicalText);
			others.setText(othersText);

		}

		// All category handlers follow one pattern: check the count field, then start IdeaMain
		// with an "articlecategory" extra. That value equals the name callWebService parses for
		// the same count; for example, "Story" pairs with storycount. A count of 0 makes the click
		// do nothing.
		storylink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(storycount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Story");
					startActivity(inten);
				}
			}
		});

		poetrylink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(poetrycount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Poetry");
					startActivity(inten);
				}
			}
		});

		articlelink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(articlecount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Article");
					startActivity(inten);
				}
			}
		});

		reviewlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(reviewcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Review");
					startActivity(inten);
				}
			}
		});

		novellink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(novelcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Novel");
					startActivity(inten);
				}
			}
		});

		jokelink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(jokecount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Joke");
					startActivity(inten);
				}
			}
		});
		storyGrouplink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(storyGroupcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "StoryGroup");
					startActivity(inten);
				}
			}
		});
		bigStorylink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(bigStorycount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "BigStory");
					startActivity(inten);
				}
			}
		});
		historyNovellink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(historyNovelcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "HistoryNovel");
					startActivity(inten);
				}
			}
		});
		literature.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(literaturecount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Literature");
					startActivity(inten);
				}
			}
		});	
		spiritual.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(spiritualcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Spiritual");
					startActivity(inten);
				}
			}
		});
		drama.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(dramacount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Drama");
					startActivity(inten);
				}
			}
		});	
		children.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(childrencount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Children");
					startActivity(inten);
				}
			}
		});	
		business.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(businesscount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Business");
					startActivity(inten);
				}
			}
		});	
		sports.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(sportscount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Sports");
					startActivity(inten);
				}
			}
		});	
		ladies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(ladiescount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Ladies");
					startActivity(inten);
				}
			}
		});	
		astrology.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(astrologycount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Astrology");
					startActivity(inten);
				}
			}
		});	
		cinema.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(cinemacount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Cinema");
					startActivity(inten);
				}
			}
		});	
		politics.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(politicscount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Politics");
					startActivity(inten);
				}
			}
		});	
		science.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(sciencecount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Science");
					startActivity(inten);
				}
			}
		});	
		education.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(educationcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Education");
					startActivity(inten);
				}
			}
		});	
		medical.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(medicalcount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Medical");
					startActivity(inten);
				}
			}
		});	
		others.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(otherscount > 0){
					Intent inten = new Intent(MainActivity.this, IdeaMain.class);
					inten.putExtra("articlecategory", "Others");
					startActivity(inten);
				}
			}
		});	

		// Refresh re-checks connectivity and starts new task instances; an AsyncTask instance can
		// execute only once, so fresh objects are needed on every tap.
		imgrefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ConnectionDetector cd = new ConnectionDetector(MainActivity.this);
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent){
				new GetFlashData().execute();
				new CheckListData().execute();
				}else{
					Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
				}
			}
		});	


		// Rating tries the market: scheme first, so a store app can handle it, then falls back to
		// marketLink for a browser.
		ImageView rate = (ImageView)findViewById(R.id.imgRate);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Try Google play
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				// MyStartActivity returns false instead of throwing when no app handles the URI,
				// which lets the fallback below run.
				if (!MyStartActivity(intent)) {

					intent.setData(Uri.parse(marketLink));
					// Both attempts fail only when neither a store app nor a browser accepted the
					// intent; the user then sees a short toast.
					if (!MyStartActivity(intent)) {
						// Neither worked, inform the user.
						Toast.makeText(MainActivity.this, "Could not open Android market, please install the Google Play Store app.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		ImageView share = (ImageView)findViewById(R.id.imgShare);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain-text share through the system chooser, so the user picks the target app
				// each time.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
				sharingIntent.setType("text/plain"); 
				// marketLink, set in onCreate, ends the shared text.
				String shareBody = "Puthagam - Tamil eBook Library App on Google Play \n" + marketLink;
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Puthagam - Tamil eBook Library - Read Tamil eBooks free now in your Android Device"); 
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody); 
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
			}
		});

		// The text label and the image button both open the same library screen with no extras.
		myLibrary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent inten = new Intent(MainActivity.this, MyIdeaMain.class);
				startActivity(inten);

			}
		});	

		butMyLibrary.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent inten = new Intent(MainActivity.this, MyIdeaMain.class);
				startActivity(inten);
			}
		});	


		// Opens SearchArticle with no extras.
		butSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inten = new Intent(MainActivity.this, SearchArticle.class);
				startActivity(inten);
			}
		});	

		// Opens the article submission page in whichever browser handles the URL; postarticle
		// below does the same. No ActivityNotFoundException is caught here, unlike the rating
		// path.
		butPostArticle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();  
				intent.setAction(Intent.ACTION_VIEW);  
				intent.addCategory(Intent.CATEGORY_BROWSABLE);  
				intent.setData(Uri.parse("http://articles.example/csp/SubmitNewArticle.html"));  
				startActivity(intent);  
			}
		});	

		postarticle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();  
				intent.setAction(Intent.ACTION_VIEW);  
				intent.addCategory(Intent.CATEGORY_BROWSABLE);  
				intent.setData(Uri.parse("http://articles.example/csp/SubmitNewArticle.html"));  
				startActivity(intent);  
			}
		});	

		// The terms link opens TermsActivity with no extras.
		termsconditions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent inten = new Intent(MainActivity.this, TermsActivity.class);
				startActivity(inten);

			}
		});	

	}



	// Starts the intent; returns false if no activity can handle it
	private boolean MyStartActivity(Intent aIntent) {
		// startActivity throws ActivityNotFoundException when nothing matches the intent. Catching
		// it turns that into a boolean for the fallback chain in the rating handler.
		try
		{
			startActivity(aIntent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}
	}
	// Static method to use the pattern to find links in layout TextView
	private static void setAsLink(TextView view, String url)
	{
		Pattern pattern = Pattern.compile(url);
		Linkify.addLinks(view, pattern, "http://");
		view.setText(Html.fromHtml("<a href='http://"+url+"'>http://"+url+"</a>"));
	}  

	/**
	 * Fetches the announcement off the UI thread and shows it in TextView03. It relies on
	 * sendGetAnnouncement returning either text or the sentinel and never throwing.
	 */
	public class GetFlashData extends AsyncTask<Void, Void, Void> {


		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Writes announcementText on the worker thread; AsyncTask makes that write visible to
			// onPostExecute on the UI thread.
			callAnnouncement();
			return null;
		}

		protected void onPostExecute(Void result) {
			// Cleared first, so a failed or empty fetch after a refresh leaves the banner blank
			// rather than showing the previous text.
			TextView03.setText("");
			// The sentinel and blank bodies both skip display; the comparison ignores case and
			// surrounding whitespace.
			if(announcementText != null && !(announcementText.trim().equalsIgnoreCase("EXCEPTIONNNN"))){
				if((announcementText.trim().length() > 0)){
					TamilFontUtil tfUtil = new TamilFontUtil();
					// Same split as the labels: converted text for indicator 2, raw text for
					// indicator 1.
					if(currentapiindicator > 1){
						TextView03.setText(tfUtil.convertTamilString(announcementText));
					}else{
						TextView03.setText(announcementText);
					}
					TextView03.setVisibility(View.VISIBLE);
					// A TextView with marquee ellipsizing scrolls only while selected, so this
					// starts any marquee the layout defines for the banner.
					TextView03.setSelected(true);
				}
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving at once. Yes finishes the activity; No has
		// a null listener and just closes the dialog.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.success)
		.setTitle("Closing Application")
		.setMessage("Are you sure you want to close Puthagam - Tamil eBook Library?")
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				finish();    
			}

		})
		.setNegativeButton("No", null)
		.show();
	}


	/**
	 * Fetches category counts on a worker thread behind a modal progress dialog, then rebuilds
	 * every label from the count fields.
	 */
	public class CheckListData extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			// The indeterminate dialog, with an empty title, is shown on the UI thread before the
			// call starts.
			dialog = ProgressDialog.show(MainActivity.this, "", "Please wait...", true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			callWebService();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before any label work, so the dialog closes whatever the outcome of the
			// call.
			if(dialog != null) dialog.dismiss();
			TamilFontUtil tfUtil = new TamilFontUtil();

			// Same name conversion as the offline path in onCreate: converted first, then
			// overridden by the literals on indicator 1.
			String articleEnc = tfUtil.convertTamilString("கட்டுரை");
			String poetryEnc = tfUtil.convertTamilString("கவிதை");
			String reviewEnc = tfUtil.convertTamilString("விமர்சனம்");
			String storyEnc = tfUtil.convertTamilString("சிறுகதை");
			String novelEnc = tfUtil.convertTamilString("புதினம்");
			String jokeEnc = tfUtil.convertTamilString("துணுக்கு");
			String groupStoryEnc = tfUtil.convertTamilString("சிறுகதை தொகுப்பு");
			String bigStoryEnc = tfUtil.convertTamilString("நெடுங்கதை");
			String historicalNovelEnc = tfUtil.convertTamilString("வரலாற்று புதினம்");

			String literatureEnc = tfUtil.convertTamilString("இலக்கியம்");
			String spiritualEnc = tfUtil.convertTamilString("ஆன்மிகம்");
			String dramaEnc = tfUtil.convertTamilString("நாடகம்");
			String childrenEnc = tfUtil.convertTamilString("சிறுவர்");
			String businessEnc = tfUtil.convertTamilString("வணிகம்");
			String sportsEnc = tfUtil.convertTamilString("விளையாட்டு");
			String ladiesEnc = tfUtil.convertTamilString("பெண்கள்");
			String astrologyEnc = tfUtil.convertTamilString("ஜோசியம்");
			String cinemaEnc = tfUtil.convertTamilString("சினிமா");
			String politicsEnc = tfUtil.convertTamilString("அரசியல்");
			String scienceEnc = tfUtil.convertTamilString("அறிவியல்");
			String educationEnc = tfUtil.convertTamilString("கல்வி");
			String medicalEnc = tfUtil.convertTamilString("மருத்துவம்");
			String othersEnc = tfUtil.convertTamilString("மற்றவை");

			if(currentapiindicator==1){
				articleEnc = ("கட்டுரை");
				poetryEnc = ("கவிதை");
				reviewEnc = ("விமர்சனம்");
				storyEnc = ("சிறுகதை");
				novelEnc = ("புதினம்");
				jokeEnc = ("துணுக்கு");
				groupStoryEnc = ("சிறுகதை தொகுப்பு");
				bigStoryEnc = ("நெடுங்கதை");
				historicalNovelEnc = ("வரலாற்று புதினம்");

				literatureEnc = ("இலக்கியம்");
				spiritualEnc = ("ஆன்மிகம்");
				dramaEnc = ("நாடகம்");
				childrenEnc = ("சிறுவர்");
				businessEnc = ("வணிகம்");
				sportsEnc = ("விளையாட்டு");
				ladiesEnc = ("பெண்கள்");
				astrologyEnc = ("ஜோசியம்");
				cinemaEnc = ("சினிமா");
				politicsEnc = ("அரசியல்");
				scienceEnc = ("அறிவியல்");
				educationEnc = ("கல்வி");
				medicalEnc = ("மருத்துவம்");
				othersEnc = ("மற்றவை");
			}
			// Outcome by webserviceException: "nodata" leaves the labels untouched, while "" and
			// "yes" both rebuild every label from the current counts. After an exception, the
			// counts hold whatever was parsed before the failure plus older values.
			if(countString != null){

				if(webserviceException != null && !(webserviceException.trim().equalsIgnoreCase("nodata"))){
					if(webserviceException != null && !(webserviceException.trim().equalsIgnoreCase("yes"))){


						// Label format is name + "(" + count + ")"; a count of 12 yields the name
						// followed by "(12)".
						articleText = articleEnc + "(" + articlecount + ")"; 
						poetryText = poetryEnc + "(" + poetrycount + ")";
						reviewText = reviewEnc + "(" + reviewcount + ")";
						storyText = storyEnc + "(" + storycount + ")";
						novelText = novelEnc + "(" + novelcount + ")";
						jokeText = jokeEnc + "(" + jokecount + ")";	
						storyGroupText = groupStoryEnc + "(" + storyGroupcount + ")";
						bigStoryText = bigStoryEnc + "(" + bigStorycount + ")";
						historyNovelText = historicalNovelEnc + "(" + historyNovelcount + ")";

						literatureText = literatureEnc + "(" + literaturecount + ")";
						spiritualText = spiritualEnc + "(" + spiritualcount + ")";
						dramaText = dramaEnc + "(" + dramacount + ")";
						childrenText = childrenEnc + "(" + childrencount + ")";
						businessText = businessEnc + "(" + businesscount + ")";
						sportsText = sportsEnc + "(" + sportscount + ")";
						ladiesText = ladiesEnc + "(" + ladiescount + ")";
						astrologyText = astrologyEnc + "(" + astrologycount + ")";
						cinemaText = cinemaEnc + "(" + cinemacount + ")";
						politicsText = politicsEnc + "(" + politicscount + ")";
						scienceText = scienceEnc + "(" + sciencecount + ")";
						educationText = educationEnc + "(" + educationcount + ")";
						medicalText = medicalEnc + "(" + medicalcount + ")";
						othersText = othersEnc + "(" + otherscount + ")";

						storylink.setText(storyText);
						poetrylink.setText(poetryText);
						articlelink.setText(articleText);
						reviewlink.setText(reviewText);
						novellink.setText(novelText);
						jokelink.setText(jokeText);	
						storyGrouplink.setText(storyGroupText);	
						bigStorylink.setText(bigStoryText);
						historyNovellink.setText(historyNovelText);
						literature.setText(literatureText);
						spiritual.setText(spiritualText);
						drama.setText(dramaText);
						children.setText(childrenText);
						business.setText(businessText);
						sports.setText(sportsText);
						ladies.setText(ladiesText);
						astrology.setText(astrologyText);
						cinema.setText(cinemaText);
						politics.setText(politicsText);
						science.setText(scienceText);
						education.setText(educationText);
						medical.setText(medicalText);
						others.setText(othersText);

					}else{
						// Reached when webserviceException is "yes"; the labels built here match
						// those of the branch above.
						articleText = articleEnc + "(" + articlecount + ")"; 
						poetryText = poetryEnc + "(" + poetrycount + ")";
						reviewText = reviewEnc + "(" + reviewcount + ")";
						storyText = storyEnc + "(" + storycount + ")";
						novelText = novelEnc + "(" + novelcount + ")";
						jokeText = jokeEnc + "(" + jokecount + ")";	
						storyGroupText = groupStoryEnc + "(" + storyGroupcount + ")";
						bigStoryText = bigStoryEnc + "(" + bigStorycount + ")";
						historyNovelText = historicalNovelEnc + "(" + historyNovelcount + ")";

						literatureText = literatureEnc + "(" + literaturecount + ")";
						spiritualText = spiritualEnc + "(" + spiritualcount + ")";
						dramaText = dramaEnc + "(" + dramacount + ")";
						childrenText = childrenEnc + "(" + childrencount + ")";
						businessText = businessEnc + "(" + businesscount + ")";
						sportsText = sportsEnc + "(" + sportscount + ")";
						ladiesText = ladiesEnc + "(" + ladiescount + ")";
						astrologyText = astrologyEnc + "(" + astrologycount + ")";
						cinemaText = cinemaEnc + "(" + cinemacount + ")";
						politicsText = politicsEnc + "(" + politicscount + ")";
						scienceText = scienceEnc + "(" + sciencecount + ")";
						educationText = educationEnc + "(" + educationcount + ")";
						medicalText = medicalEnc + "(" + medicalcount + ")";
						othersText = othersEnc + "(" + otherscount + ")";

						storylink.setText(storyText);
						poetrylink.setText(poetryText);
						articlelink.setText(articleText);
						reviewlink.setText(reviewText);
						novellink.setText(novelText);
						jokelink.setText(jokeText);	
						storyGrouplink.setText(storyGroupText);	
						bigStorylink.setText(bigStoryText);
						historyNovellink.setText(historyNovelText);
						literature.setText(literatureText);
						spiritual.setText(spiritualText);
						drama.setText(dramaText);
						children.setText(childrenText);
						business.setText(businessText);
						sports.setText(sportsText);
						ladies.setText(ladiesText);
						astrology.setText(astrologyText);
						cinema.setText(cinemaText);
						politics.setText(politicsText);
						science.setText(scienceText);
						education.setText(educationText);
						medical.setText(medicalText);
						others.setText(othersText);
					}
				}else if(webserviceException != null && webserviceException.trim().equalsIgnoreCase("nodata")){

				}
			}



		}
	}

	/**
	 * Synchronous SOAP call that must run on a worker thread. It updates the count fields,
	 * countString and webserviceException, and returns nothing.
	 */
	public void callWebService() {
		webserviceException = "";
		try {
			// The request carries no properties; the operation name alone selects the result.
			request = new SoapObject(NAMESPACE, METHOD_NAME2);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Blocks until the HTTP exchange ends; network errors, SOAP faults and cast errors all
			// land in the catch below.
			androidHttpTransport.call(SOAP_ACTION2, envelope);

			// A response that is not a SoapPrimitive throws ClassCastException, which is caught
			// below as "yes". A null response leaves the status "" and the counts unchanged.
			SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
			if(response != null){
				countString=response.toString();

				if(countString != null && countString.trim().length() > 0){
					// Expected format: entries separated by "@@@", each of the form
					// "Name###count". For "Article###12@@@Poetry###3" the loop sets articlecount
					// to 12 and poetrycount to 3.
					String[] resultArr = countString.split("@@@");
					for(int i=0;i<resultArr.length;i++){
						String[] resultArrInd = resultArr[i].split("###");	
						String typeName = resultArrInd[0];
						// An entry without "###" throws ArrayIndexOutOfBoundsException, and a
						// non-numeric count throws NumberFormatException. Either aborts the loop,
						// so entries parsed before it keep their new values. The count is not
						// trimmed, so "Article### 12" also fails parseInt.
						int typeCount = Integer.parseInt(resultArrInd[1]);
						// Names are trimmed and compared ignoring case; a name that matches no
						// branch is skipped silently, and a repeated name takes the last count
						// seen.
						if(typeName.trim().equalsIgnoreCase("Article")){
							articlecount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Poetry")){
							poetrycount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Review")){
							reviewcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Story")){
							storycount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Novel")){
							novelcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Joke")){
							jokecount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("StoryGroup")){
							storyGroupcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("BigStory")){
							bigStorycount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("HistoryNovel")){
							historyNovelcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Literature")){
							literaturecount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Spiritual")){
							spiritualcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Drama")){
							dramacount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Children")){
							childrencount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Business")){
							businesscount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Sports")){
							sportscount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Ladies")){
							ladiescount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Astrology")){
							astrologycount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Cinema")){
							cinemacount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Politics")){
							politicscount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Science")){
							sciencecount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Education")){
							educationcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Medical")){
							medicalcount = typeCount;
						}else if(typeName.trim().equalsIgnoreCase("Others")){
							otherscount = typeCount;
						}
					}	

					// Success status, which CheckListData treats as the normal path.
					webserviceException = "";
				}else{
					// Blank response: the counts stay as they were, and onPostExecute leaves the
					// labels alone.
					webserviceException = "nodata";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception sets the status to "yes"; the stack trace is only printed.
			webserviceException = "yes";
		}
	}

	/**
	 * Clears and then replaces announcementText. Since sendGetAnnouncement always returns a
	 * string, the field ends as either the page text or the sentinel.
	 */
	public void callAnnouncement() {
		announcementText = "";
		announcementText = sendGetAnnouncement();
	}

	// HTTP GET request
	public String sendGetAnnouncement() {
		// This sentinel is returned unless the whole body is read; GetFlashData recognises it by a
		// case-insensitive comparison.
		String retstring = "EXCEPTIONNNN";
		try {
			String url = "http://announcements.example/puthagamflash.html";
			URL obj = new URL(url);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			// Seven-second limits on connecting and on each blocking read keep a stalled server
			// from holding the task open without end.
			con.setReadTimeout(7000);
			con.setConnectTimeout(7000);
			// optional default is GET
			con.setRequestMethod("GET");
			con.setRequestProperty("User-Agent", USER_AGENT);

			// getResponseCode sends the request. For an error status getInputStream throws, which
			// lands in a catch and keeps the sentinel.
			int responseCode = con.getResponseCode();

			BufferedReader in = new BufferedReader(
					new InputStreamReader(con.getInputStream()));
			String inputLine;
			StringBuffer response = new StringBuffer();

			// readLine drops line breaks, so a multi-line page becomes one string with its lines
			// joined directly.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}
			in.close();
			retstring = response.toString();


		}catch (SocketTimeoutException e){

		}catch(Exception es){

		}
		// Returns the body text or "EXCEPTIONNNN"; timeouts and other failures are caught here, so
		// callers never see an exception.
		return retstring;

	}
}
