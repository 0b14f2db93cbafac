/*
 * Shows a list of articles for one category, fetched from a SOAP web service, with a banner ad and
 * an interstitial ad. onCreate reads the category from the launching intent and sets a Tamil
 * heading. When a connection is found, it starts CheckListData, which runs callWebService on a
 * background thread. callWebService parses the reply into the static parallel arrays that
 * EfficientAdapter reads by row position, and onPostExecute then attaches the adapter and reports
 * an empty result. Tapping a row opens IdeaActual with that row's id and the category, after the
 * interstitial if one has loaded; the refresh button repeats the fetch.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IdeaMain extends Activity {

	/**
	 * Parallel arrays indexed by list position: entry i of each array describes the same article.
	 * callWebService replaces all eight together with equal lengths on every path, so getView and
	 * the click handler can index any of them by one position.
	 */
	static String[] ideaid;
	static String[] ideaname;
	static String[] ideatext;
	static String[] ideaauthor;
	static String[] ideadate;
	static int[] ideacommentscount;
	static String[] ideasubmitter;
	static String[] ideaviewcount;
	static int[] id;
	static int[] submitter;
	ListView listIdeas;
	EfficientAdapter eaListIdea;
	String username;
	String articleCategory;
	ImageView btnRefresh;

	TextView welcometext;

	ProgressDialog dialog;

	private static final String NAMESPACE = "http://writer.example";
	private static final String URL = "http://service.example/axis2/services/TamilPadWS?wsdl";
	/**
	 * The SOAP action below is the namespace string followed directly by this method name, with
	 * nothing between them.
	 */
	private static final String METHOD_NAME2 = "getArticlesShortDuplicate";
	private static final String SOAP_ACTION = "http://writer.example"
			+ METHOD_NAME2;
	/**
	 * Set to "yes" when callWebService throws and to "no" when the reply is null or blank.
	 * onPostExecute reads it only when no rows came back, to choose between a toast and an alert.
	 */
	private String webserviceException = "";
	private SoapObject request;
	private PropertyInfo pi1;

	AlertDialogManager alert = new AlertDialogManager();

	private InterstitialAd mInterstitial;

	String responseText = "";
	List<IDEA> data;

	/**
	 * Keeps the id of the last tapped row in a field so the ad-closed listener, which runs later,
	 * opens the same article.
	 */
	String ideaidtemp = "";

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ideamain);

		welcometext = (TextView) findViewById(R.id.welcometext);

		// Used only for the category heading; list rows load their own font in the adapter.
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/Mallikai.ttf");

		listIdeas = (ListView) findViewById(R.id.listIdeas);
		btnRefresh = (ImageView) findViewById(R.id.butRefresh);

		AdView av = (AdView) findViewById(R.id.adView);
		AdRequest ar = new AdRequest.Builder().build();

		av.loadAd(ar);

		// Initialize the Interstitial Ad
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Create ad request.
		AdRequest adRequestInter = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		mInterstitial.loadAd(adRequestInter);

		TamilFontUtil tfUtil = new TamilFontUtil();
		// Each category label is passed through TamilFontUtil.convertTamilString before display;
		// only the branch matching the category uses its result.
		String articleEnc = tfUtil.convertTamilString("கட்டுரை");
		String poetryEnc = tfUtil.convertTamilString("கவிதை");
		String reviewEnc = tfUtil.convertTamilString("விமர்சனம்");
		String storyEnc = tfUtil.convertTamilString("சிறுகதை");
		String novelEnc = tfUtil.convertTamilString("புதினம்");
		String jokeEnc = tfUtil.convertTamilString("துணுக்கு");

		String groupStoryEnc = tfUtil.convertTamilString("சிறுகதை தொகுப்பு");
		String bigStoryEnc = tfUtil.convertTamilString("நெடுங்கதை");
		String historicalNovelEnc = tfUtil
				.convertTamilString("வரலாற்று புதினம்");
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

		welcometext.setTypeface(face);
		Intent ia = getIntent();
		// Expected to be one of the English keys tested below. The match ignores case and
		// surrounding spaces, and a key outside the list leaves the heading as the layout set it.
		// The same value is sent to the service and forwarded to IdeaActual.
		articleCategory = ia.getStringExtra("articlecategory");

		if (articleCategory.trim().equalsIgnoreCase("Article")) {
			welcometext.setText(Html.fromHtml("<font color='white'>"
					+ "<b>  " + articleEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Poetry")) {
			welcometext.setText(Html.fromHtml("<font color='white'>"
					+ "<b>  " + poetryEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Review")) {
			welcometext.setText(Html.fromHtml("<font color='white'>"
					+ "<b>  " + reviewEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Story")) {
			welcometext.setText(Html.fromHtml("<font color='white'>"
					+ "<b>  " + storyEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Novel")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ novelEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Joke")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ jokeEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("StoryGroup")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ groupStoryEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("BigStory")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ bigStoryEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("HistoryNovel")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ historicalNovelEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Literature")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ literatureEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Spiritual")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ spiritualEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Drama")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ dramaEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Children")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ childrenEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Business")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ businessEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Sports")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ sportsEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Ladies")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ ladiesEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Astrology")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ astrologyEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Cinema")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ cinemaEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Politics")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ politicsEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Science")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ scienceEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Education")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ educationEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Medical")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ medicalEnc + "</b></font>"));
		} else if (articleCategory.trim().equalsIgnoreCase("Others")) {
			welcometext.setText(Html.fromHtml("<font color='white'>" + "<b>  "
					+ othersEnc + "</b></font>"));
		}

		// The fetch only starts when a connection is reported; otherwise a toast is shown and the
		// list stays without an adapter.
		ConnectionDetector cd = new ConnectionDetector(this);
		Boolean isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) {

			new CheckListData().execute();

		} else {
			// Internet Connection is not present
			Toast.makeText(getApplicationContext(),
					"No internet connection available", Toast.LENGTH_LONG)
					.show();

		}

		// Created once and reused by every refresh; it reads the static arrays directly, so a new
		// fetch only needs it reattached, not rebuilt.
		eaListIdea = new EfficientAdapter(IdeaMain.this);

		listIdeas
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// position indexes the same arrays the adapter drew this row from, so the
						// id matches the row that was tapped.
						ideaidtemp = ideaid[position];

						// Show the ad if it is ready, otherwise open the article directly
						if (mInterstitial.isLoaded()) {
							mInterstitial.show();
						}

						else {

							Intent inten = new Intent(IdeaMain.this,
									IdeaActual.class);
							inten.putExtra("ideaid", ideaidtemp);
							inten.putExtra("articlecategory", articleCategory);
							startActivity(inten);

						}

						// A new listener replaces the previous one on each tap. When the ad shown
						// above is closed, it opens the article for the current ideaidtemp and
						// category.
						mInterstitial.setAdListener(new AdListener() {

							@Override
							public void onAdClosed() {

								Intent inten = new Intent(IdeaMain.this,
										IdeaActual.class);
								inten.putExtra("ideaid", ideaidtemp);
								inten.putExtra("articlecategory",
										articleCategory);
								startActivity(inten);

							}
						});

					}
				});

		// Repeats the same connectivity check and fetch as onCreate; each run detaches the adapter
		// in onPreExecute before reloading.
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				ConnectionDetector cd = new ConnectionDetector(IdeaMain.this);
				Boolean isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					new CheckListData().execute();

				} else {

					Toast.makeText(getApplicationContext(),
							"No internet connection available",
							Toast.LENGTH_LONG).show();

				}

			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void callWebService() {

		try {

			// The request carries a single string property, articlecategory, and is wrapped in a
			// SOAP 1.1 envelope.
			request = new SoapObject(NAMESPACE, METHOD_NAME2);

			pi1 = new PropertyInfo();
			pi1.setName("articlecategory");
			pi1.setValue(articleCategory);
			pi1.setType(String.class);
			request.addProperty(pi1);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

			// Blocking network call, so callWebService is invoked only from doInBackground, off
			// the main thread.
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// The reply is cast to a primitive string value; any other response type throws
			// ClassCastException, which the catch below turns into empty arrays and the "yes"
			// flag.
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			if (response != null) {

				responseText = response.toString();
				if (responseText != null && responseText.trim().length() > 0) {

					// Records are separated by "@@@", fields by "###"
					List<IDEA> ideaList = new ArrayList<IDEA>();

					// Example: "7###T###x###A###D###3###S###12@@@8###U###y###B###E###0###R###5"
					// splits into two records. The first gives id "7", comment count 3 and view
					// count "12". String.split drops trailing empty strings, so a final "@@@" adds
					// no record.
					String[] resultArr = responseText.split("@@@");

					IDEA idea;

					for (int i = 0; i < resultArr.length; i++) {

						// Each record needs at least eight fields and an integer in field 5. A
						// shorter record or a non-numeric count throws, and the catch empties
						// every array, so one bad record drops the whole list.
						String[] resultArrInd = resultArr[i].split("###");

						idea = new IDEA();

						idea.setIdeaid(resultArrInd[0]);
						idea.setIdeaname(resultArrInd[1]);
						idea.setIdeatext(resultArrInd[2]);
						idea.setIdeaauthor(resultArrInd[3]);
						idea.setIdeadate(resultArrInd[4]);
						idea.setCommentscount(Integer
								.parseInt(resultArrInd[5]));
						idea.setSubmitter(resultArrInd[6]);
						idea.setViewcount(resultArrInd[7]);

						ideaList.add(idea);

					}

					// Copies the parsed rows into fresh arrays sized to the list, keeping the
					// order of records in the reply, which becomes the display order.
					ideaid = new String[ideaList.size()];
					ideaname = new String[ideaList.size()];
					ideatext = new String[ideaList.size()];
					ideaauthor = new String[ideaList.size()];
					ideadate = new String[ideaList.size()];
					ideacommentscount = new int[ideaList.size()];
					ideasubmitter = new String[ideaList.size()];
					ideaviewcount = new String[ideaList.size()];

					for (int position = 0; position < ideaList.size(); position++) {

						IDEA row = ideaList.get(position);
						ideaid[position] = row.getIdeaid();
						ideaname[position] = row.getIdeaname();
						ideatext[position] = row.getIdeatext();
						ideaauthor[position] = row.getIdeaauthor();
						ideadate[position] = row.getIdeadate();
						ideacommentscount[position] = row.getCommentscount();
						ideasubmitter[position] = row.getSubmitter();
						ideaviewcount[position] = row.getViewcount();

					}

				} else {

					// A blank reply yields an empty list with the "no" flag, so the user sees the
					// no-articles alert rather than the error toast.
					ideaid = new String[0];
					ideaname = new String[0];
					ideatext = new String[0];
					ideaauthor = new String[0];
					ideadate = new String[0];
					ideacommentscount = new int[0];
					ideasubmitter = new String[0];
					ideaviewcount = new String[0];
					webserviceException = "no";

				}

			} else {

				ideaid = new String[0];
				ideaname = new String[0];
				ideatext = new String[0];
				ideaauthor = new String[0];
				ideadate = new String[0];
				ideacommentscount = new int[0];
				ideasubmitter = new String[0];
				ideaviewcount = new String[0];
				webserviceException = "no";

			}

		} catch (Exception e) {

			// Any failure here, whether network, cast or parse, leaves every array empty and sets
			// "yes", so onPostExecute shows the error toast.
			ideaid = new String[0];
			ideaname = new String[0];
			ideatext = new String[0];
			ideaauthor = new String[0];
			ideadate = new String[0];
			ideacommentscount = new int[0];
			ideasubmitter = new String[0];
			ideaviewcount = new String[0];
			webserviceException = "yes";

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called after the default back handling, which already ends the activity when
		// nothing else consumes the press.
		finish();
	}

	/**
	 * Holds no data of its own: the row count is ideaid.length and each row reads the outer static
	 * arrays at its position.
	 */
	private static class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Typeface face;
		private Context ctx;

		int currentapiVersion = 0;
		int currentapiindicator = 1;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			ctx = context;
			currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// Example: SDK level 16 or higher gives indicator 1, and level 15 or lower gives 2,
			// which switches titles to the converted text in the bundled font.
			if (currentapiVersion > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				currentapiindicator = 1;
			} else {
				currentapiindicator = 2;
			}
		}

		@SuppressWarnings("deprecation")
		public int getCount() {
			return ideaid.length;
		}

		/**
		 * Returns the position itself as an Integer, not an article; callers get only the index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row view is inflated only when none is recycled; its TextViews are cached in a
			// ViewHolder tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row, null);
				holder = new ViewHolder();

				holder.ideaName = (TextView) convertView
						.findViewById(R.id.ideaname);

				holder.ideaText = (TextView) convertView
						.findViewById(R.id.ideaText);
				holder.ideaAuthor = (TextView) convertView
						.findViewById(R.id.ideaAuthor);
				holder.ideaSubmitter = (TextView) convertView
						.findViewById(R.id.ideaSubmitter);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// Loaded from assets on each call; it is applied only when the indicator is 2.
			face = Typeface.createFromAsset(ctx.getAssets(), "fonts/Bamini.ttf");

			// Older platforms render the title with the bundled Tamil font
			if (currentapiindicator > 1) {

				holder.ideaName.setTypeface(face);
			}

			TamilFontUtil tfUtil = new TamilFontUtil();
			// The converted title is computed on every call, but it is shown only when the
			// indicator is 2; otherwise the raw title from the reply is shown.
			String articleTitle = tfUtil.convertTamilString(ideaname[position]);

			if (currentapiindicator > 1) {

				holder.ideaName.setText(articleTitle);
			} else {

				holder.ideaName.setText(ideaname[position]);
			}
			// Views, author, and submitter with date are rendered through Html.fromHtml, with
			// black bold labels and values in the hex colour.
			holder.ideaText.setText(Html.fromHtml("<font color='black'>"
					+ "<b>Views </b></font>" + "<font color='#643200'>"
					+ ideaviewcount[position] + "</font>"));
			holder.ideaAuthor.setText(Html.fromHtml("<font color='black'>"
					+ "<b>Author </b></font>" + "<font color='#643200'>"
					+ ideaauthor[position] + "</font>"));
			holder.ideaSubmitter.setText(Html
					.fromHtml("<font color='black'>"
							+ "<b>Posted by:</b></font>"
							+ "<font color='#643200'>" + ideasubmitter[position]
							+ " on " + ideadate[position] + "</font>"));

			return convertView;

		}

		static class ViewHolder {
			TextView ideaName;
			TextView ideaText;
			TextView ideaAuthor;
			TextView ideaSubmitter;
		}
	}

	/**
	 * Runs onPreExecute on the main thread, then doInBackground on a worker thread, then
	 * onPostExecute back on the main thread. The arrays are therefore replaced while no adapter is
	 * attached and read only after reattachment.
	 */
	public class CheckListData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// The list lets go of the adapter while callWebService replaces the arrays it reads.
			listIdeas.setAdapter(null);
			// An indeterminate dialog stored in a field so that onPostExecute and onDestroy can
			// close it.
			dialog = ProgressDialog
					.show(IdeaMain.this, "",
							"Reading data..., please wait...", true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			callWebService();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			listIdeas.setVisibility(View.VISIBLE);
			// Attached only after callWebService has assigned the arrays on every path, so
			// getCount sees the new length rather than a null or stale array.
			listIdeas.setAdapter(eaListIdea);
			// Close progress dialog

			if (dialog.isShowing()) {
				dialog.cancel();
			}

			// An empty list is reported here; the flag set by callWebService decides between the
			// error toast and the no-articles alert.
			if (ideaid.length == 0) {

				if (webserviceException.trim().equalsIgnoreCase("yes")) {

					Toast.makeText(getApplicationContext(),
							"Unknow Problem, Please try after sometime",
							Toast.LENGTH_LONG).show();
				} else {

					alert.showAlertDialog(IdeaMain.this, "No Articles",
							"No Articles Available Currently.", false);

				}

			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialog is still null if no fetch has run, for example when the device was offline at
		// start.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
	}
}
