/*
 * Shows one article fetched from a SOAP web service, split into screen-sized pages that the reader
 * can move between. onCreate wires the views, opens the local database to read the page saved for
 * the article id passed in the intent, and starts CheckListData when a connection is present. That
 * task fetches the article on a background thread and then, on the UI thread, converts the text,
 * splits it into pages stored in hm keyed from 1, and shows either the saved page or the first
 * page. Swipes, the previous and next icons and the go-to-page dialog all change currentPageNumber
 * and redraw from hm. On back, the current page is stored against the article id, and the user may
 * be offered to save the article to the library.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IdeaActual extends Activity
{	
	/**
	 * articletext holds the current page's text, while articleauthor shows the "n of total" page
	 * indicator built with Html.fromHtml.
	 */
	TextView articletext, articleauthor;
	
    /**
     * SOAP_ACTION goes with METHOD_NAME2 to fetch the article, and SOAP_ACTION1 goes with
     * METHOD_NAME3 to record a view; both use the same NAMESPACE and URL.
     */
    private static final String SOAP_ACTION = "http://service.examplegetArticles";
    private static final String METHOD_NAME2 = "getArticles";
    private static final String NAMESPACE = "http://service.example" ;
    private static final String URL = "http://api.example/axis2/services/TamilPadWS?wsdl";
    
    private static final String SOAP_ACTION1 = "http://service.exampleaddAViewCount";
    private static final String METHOD_NAME3 = "addAViewCount";
    
    /**
     * Both web calls build a new request and property into these shared fields, each carrying the
     * single "articleid" parameter.
     */
    private SoapObject request ;
    private PropertyInfo pi1;
    
	/**
	 * The progress dialog is shown in onPreExecute and cancelled in onPostExecute, or in onDestroy
	 * if it is still showing.
	 */
	ProgressDialog dialog;
	
	ImageView aplus, aminus, aprevpage, anextpage, commentsicon, gotopage;
	
	/**
	 * articleId comes from the "ideaid" intent extra and is the key for the web calls and for the
	 * saved-page and library rows.
	 */
	String articleId, articleCategory;
	
	ScrollView scrollView;
	
	List<IDEA> data;
	
	TamilWriterDatabaseHandler db;
	
	private String webserviceException = "";
	
	ListView listIdeas;
	
	AlertDialogManager alert = new AlertDialogManager();
	
	String responseText = "";
	
	TamilFontUtil tfUtil = new TamilFontUtil();
	
	/**
	 * The text size in pixels when the view was created; the minus icon never shrinks the text
	 * below it.
	 */
	float originalTextsize = 0;
	
	float textSize = 0;
	
	/**
	 * Static fields that callWebService fills from the response and that onPostExecute, the
	 * comments icon and the download dialog read; on any failure all of them are set to "".
	 */
	static String ideaid, ideaname, ideatext, ideaauthor, ideadate, ideacommentscount, ideasubmitter;
	
	String articleTitleDis = "";
	
	String articleTextDis = "";
	
	/**
	 * Maps each page number, starting at 1, to that page's CharSequence; hm.size() is the page
	 * count shown as "of n".
	 */
	HashMap hm = new HashMap();
	
	int currentPageNumber = 1;
	
	int navigateToPage = 0;
	
	String navigateToPageStr = "";
	
	/**
	 * The page saved on an earlier visit; a value of 1 also makes the task record a view.
	 */
	int pageNumberInMemory = 1;
	
	int currentapiVersion = 0;
	
	/**
	 * 1 on platforms newer than ICE_CREAM_SANDWICH_MR1 and 2 otherwise; with 2, the article uses
	 * the Bamini typeface and converted text.
	 */
	int currentapiindicator = 1;
	
	String username; 
	    
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.ideaactual);
    	
    	//Viththi
    	Typeface.createFromAsset(getAssets(), "fonts/Viththi.ttf");
    	
    	//Bamini
    	Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
    	
    	articleauthor = (TextView) findViewById(R.id.articleauthor);
    	articletext = (TextView) findViewById(R.id.articletext);
    	scrollView = (ScrollView) findViewById(R.id.scrollView);
    	
    	aplus = (ImageView) findViewById(R.id.aplus);
    	aminus = (ImageView) findViewById(R.id.aminus);
    	aprevpage = (ImageView) findViewById(R.id.aprevpage);
    	anextpage = (ImageView) findViewById(R.id.anextpage);
    	commentsicon = (ImageView) findViewById(R.id.commentsicon);
    	gotopage = (ImageView) findViewById(R.id.gotopage);
    	
    	AdView av = (AdView)findViewById(R.id.adView);
    	AdRequest ar = new AdRequest.Builder().build();
    	av.loadAd(ar);
    	
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		
		// For example, SDK_INT 15 equals ICE_CREAM_SANDWICH_MR1, so the indicator becomes 2, while
		// 16 or higher gives 1.
		if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			currentapiindicator = 1;
		}
		else
		{
			currentapiindicator = 2;
		}
    	
    	db = new TamilWriterDatabaseHandler(this);
    	
    	try 
	   	{
    	    // createDataBase must run before openDataBase; if it fails, the thrown Error ends the
    	    // activity.
    	    db.createDataBase();
    	} 
	   	catch (IOException ioe) 
	   	{
    	    throw new Error("Unable to create database");
    	}
    	 
    	try 
    	{
    	    db.openDataBase();
    	} 
    	catch(SQLException sqle)
    	{
    	    throw sqle;
    	}
    	
    	if(currentapiindicator > 1)
    	{
    		// Bamini is applied only on older platforms, which matches onPostExecute converting
    		// the article body only when the indicator is 2.
    		articletext.setTypeface(font1);
    	}
    	
    	Intent ia = getIntent();
    	articleId = ia.getStringExtra("ideaid");
    	
    	articleCategory = ia.getStringExtra("articlecategory");
    	
    	ConnectionDetector cd = new ConnectionDetector(this);
        
        Boolean isInternetPresent = cd.isConnectingToInternet();
        
        // Without a connection no task runs, so hm stays empty and articletext stays blank. Every
        // button guard that checks for empty text then does nothing.
        if(isInternetPresent)
    	{
        	new CheckListData().execute();
    	}
        else
        {
        	Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();
        }
        
        // Read before any plus or minus click, so it is the layout's own size.
        originalTextsize =  articletext.getTextSize();
        
        // The saved page is read while the database is still open, just before it is closed.
        pageNumberInMemory = db.getMemory(articleId);
        
        db.close();
        
        aplus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(articletext.getText().toString().trim().length() > 0)
				{
					// Grows by one pixel per click up to a ceiling of 50; for example, 49 becomes
					// 50 and further clicks do nothing.
					if(articletext.getTextSize() < 50)
					{
						textSize = articletext.getTextSize() + 1;
						articletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				}
				
			}
		});
    	
    	aminus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(articletext.getText().toString().trim().length() > 0)
				{
					// Shrinks by one pixel only while the size is above originalTextsize, so
					// repeated clicks stop at the starting size.
					if(articletext.getTextSize() > originalTextsize)
					{
						textSize = articletext.getTextSize() - 1;
						articletext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
				}
				
			}
		});
    	
    	commentsicon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(articletext.getText().toString().trim().length() > 0)
				{
					// With a comment count above zero, the comments list opens; otherwise the
					// post-comment screen opens directly.
					if(Integer.parseInt(ideacommentscount) > 0)
					{
						Intent inten = new Intent(IdeaActual.this, CommentsMain.class);
						inten.putExtra("ideaid", articleId);
						inten.putExtra("ideashortname", articleTitleDis);
						
						startActivity(inten);
					}
					else
					{
						Intent inten = new Intent(IdeaActual.this, PostComment.class);
						inten.putExtra("ideaid", articleId);
			        	inten.putExtra("ideashortname", articleTitleDis);
						
						startActivity(inten);
					}
				}
			}
		});
    	
    	gotopage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(articletext.getText().toString().trim().length() > 0)
				{
					IdeaActual.this.showInputDialog();
				}
				
			}
		});
    	
    	// A right swipe goes to the previous page and a left swipe to the next, the same as the
    	// aprevpage and anextpage icons.
    	articletext.setOnTouchListener(new OnSwipeTouchListener() 
    	{
		    public void onSwipeRight()
		    {
		    	if(currentPageNumber != 1)
		    	{
		    		currentPageNumber-- ;						
					// Scrolls back near the top so the new page starts from its beginning.
					scrollView.scrollTo(1, 1);											
					articletext.setText(hm.get(currentPageNumber).toString().trim());						
					articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));
		    	}
		    }
		    public void onSwipeLeft() 
		    {
		    	// currentPageNumber equal to hm.size() means the last page is showing; with an
		    	// empty hm, 1 >= 0 also lands here.
		    	if(currentPageNumber >= hm.size())
		    	{
		    		Toast.makeText(getApplicationContext(), "End of the Article", Toast.LENGTH_LONG).show();
		    	}
		    	else
				{
					currentPageNumber++;
					scrollView.scrollTo(1, 1);											
					articletext.setText(hm.get(currentPageNumber).toString().trim());					
					articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));
				}
		    }
		    public void onSwipeTop() {
		    	
		    }
		    public void onSwipeBottom() {
		    	
		    }

		});
    	
    	aprevpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				// Page 1 is the lower bound, so on the first page the click has no effect.
				if(currentPageNumber != 1)
				{
					currentPageNumber-- ;						
					scrollView.scrollTo(1, 1);											
					articletext.setText(hm.get(currentPageNumber).toString().trim());						
					articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));
				}
			}
		});
    	
    	anextpage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				if(currentPageNumber >= hm.size())
		    	{
		    		Toast.makeText(getApplicationContext(), "End of the Article", Toast.LENGTH_LONG).show();
		    	}
				else
				{
					currentPageNumber++;
					scrollView.scrollTo(1, 1);											
					articletext.setText(hm.get(currentPageNumber).toString().trim());					
					articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));
				}
			}
		});	   	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
		
	/**
	 * Blocking network call, run from the task's background thread. The reply string is split on
	 * "###" into seven fields in a fixed order: id, name, text, author, date, comment count and
	 * submitter. Any exception, including a reply with fewer than seven fields, clears all seven
	 * and sets webserviceException. A null or empty reply leaves the static fields unchanged.
	 */
	public void callWebService()
    {
    	try
		{
            request = new SoapObject(NAMESPACE, METHOD_NAME2);
            
            pi1 = new PropertyInfo();
            
            pi1.setName("articleid");
            pi1.setValue(articleId);
            pi1.setType(String.class);
            
            request.addProperty(pi1);
            
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            
            androidHttpTransport.call(SOAP_ACTION, envelope); 
            
            // The reply is expected as a single primitive; any other reply type throws
            // ClassCastException, which the catch below handles.
            SoapPrimitive response= (SoapPrimitive)envelope.getResponse();
            
            if(response != null)
            {
            	responseText = response.toString();
            	
            	if(responseText != null && responseText.trim().length() > 0)
                {
            		// response fields are separated by "###"
            		String[] resultArrInd = responseText.split("###");
            		
            		ideaid = resultArrInd[0];
            		ideaname = resultArrInd[1];
            		
            		ideatext = resultArrInd[2];
            		
            		ideaauthor = resultArrInd[3];
            		ideadate = resultArrInd[4];
            		
            		ideacommentscount = resultArrInd[5];
            		
            		ideasubmitter = resultArrInd[6];
                }
            }
		}
		catch (Exception e)
		{
			ideaid = "";
    		ideaname = "";
    		ideatext = "";
    		ideaauthor = "";
    		ideadate = "";
    		ideacommentscount = "";
    		ideasubmitter = "";
    		
    		// onPostExecute checks this flag to choose between the error toast and building the
    		// pages.
    		webserviceException = "yes";
		}
    }
	
	/**
	 * Tells the service the article was viewed. The reply is not read and every exception is
	 * swallowed, so a failure here never affects the display.
	 */
	public void callWebServiceToAddViewCount()
    {
    	try
		{
            request = new SoapObject(NAMESPACE, METHOD_NAME3);
            
            pi1 = new PropertyInfo();
            
            pi1.setName("articleid");
            pi1.setValue(articleId);
            pi1.setType(String.class);
            
            request.addProperty(pi1);
            
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            
            androidHttpTransport.call(SOAP_ACTION1, envelope); 
		}
		catch (Exception e)
		{
			
		}
    }
	
	@Override
	public void onBackPressed()
    {
		// Blank text means the article never loaded, so no page is saved and the screen just
		// closes.
		if(articletext.getText().toString().trim().length() > 0)
		{
			// The current page is saved under the article id so a later visit can resume there. A
			// result of 1 from checkMemory means insert, anything else means update.
			int checkIfMemoryExists = db.checkMemory(articleId);
			
			if(checkIfMemoryExists == 1)
			{
				db.addMemory(articleId, String.valueOf(currentPageNumber));
			}
			else
			{
				db.updateMemory(articleId, String.valueOf(currentPageNumber));
			}
			
			// Only a result of 1 from checkArticle brings up the download prompt; any other value
			// finishes at once.
			int articleDownloaded = db.checkArticle(articleId);
    		
	        if(articleDownloaded == 1)
	        {
	        	new AlertDialog.Builder(this)
	    		.setIcon(R.drawable.success)
	    		.setTitle("Download?")
	    		.setMessage("Would you like to download this article to My Library?")
	    		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				if(articleId != null && articleId.trim().length() > 0)
	    	    		{
	    	    			// Stores the fields from the last fetch, with the name, text and
	    	    			// author in their form as received rather than converted.
	    	    			db.addArticle(articleId, ideaname, ideatext, ideaauthor, ideadate, ideasubmitter);
	    	    		}
	    	    		
	    				db.close();
	    				finish();
	    				
	    				
	    			}
	    	
	    		})
	    		.setNegativeButton("No", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				db.close();
	    	    		finish();	
	    				
	    			}
	    		})
	    		.show();
	        }
	        else
	        {
	        	db.close();
	    		finish();	
	        }
		}
		else
		{
			db.close();
    		finish();	
		}
        		    		
    }
	
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // Stops the progress dialog from outliving the activity when the task is still running at
	    // destroy time.
	    if (dialog != null && dialog.isShowing()) 
	    {
	        dialog.cancel();
	    }
	}
	
	/**
	 * The background step does only network work, while the UI-thread steps before and after it
	 * show the dialog, build the pages and update the views.
	 */
	public class CheckListData extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute()
		{
			dialog = ProgressDialog.show(IdeaActual.this, "", "Retrieving article..., please wait...", true);	
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			callWebService();
			
			// A view is recorded only when the saved page is 1.
			if(pageNumberInMemory == 1)
			{
				callWebServiceToAddViewCount();
			}
			return null;
		}

		protected void onPostExecute(Void result) 
		{
			if(webserviceException.trim().equalsIgnoreCase("yes"))
			{
				if (dialog.isShowing()) 
				{
					dialog.cancel();
	            }
				Toast.makeText(getApplicationContext(), "Unknown Server Problem, Please try after sometime", Toast.LENGTH_LONG).show();
			}
			else
			{
				try
				{
					// The title is always converted for display, but the body only on the older
					// platforms that use Bamini.
					articleTitleDis = tfUtil.convertTamilString(ideaname);
					
					if(currentapiindicator > 1)
					{
						articleTextDis = tfUtil.convertTamilString(ideatext);
					}
					else
					{
						articleTextDis = ideatext;
					}
					
					int width = 0;
					int height = 0;
					int tempPageNumber = 1;
					
					// The page box is the text view's current laid-out size, so pages depend on
					// screen size and current text size.
					width = articletext.getWidth();
					height = articletext.getHeight();
					
					PageSplitter pageSplitter = new PageSplitter(width, height, 1.0f, 0);
			        // Pages are measured with a copy of the article text's own paint, at the size
			        // in pixels and in the typeface that it is shown in.
			        TextPaint textPaint = new TextPaint(articletext.getPaint());
			        pageSplitter.append(articleTextDis, textPaint);
			        List<CharSequence> pageList = pageSplitter.getPages();
			        
			        Iterator itt = pageList.iterator();  
			        
			        // Pages get consecutive keys from 1; for example, three pages are stored under
			        // 1, 2 and 3, giving hm.size() of 3.
			        if (itt.hasNext())
	                {  
	                    while (itt.hasNext()) 
	                    {
	                    	hm.put(tempPageNumber, itt.next());
	                    	tempPageNumber++;
	                    }
	                }  
			        
			        if(pageNumberInMemory > 1)
			        {
			        	// A saved page beyond the new count falls back to 1. For example, page 7
			        	// saved and only 5 pages now would lead to page 1 being shown.
			        	if(pageNumberInMemory > hm.size())
			        	{
			        		pageNumberInMemory = 1;
			        	}
			        	
			        	currentPageNumber = pageNumberInMemory;
			        	articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));
			        	articletext.setText(hm.get(currentPageNumber).toString());
			        }
			        else
			        {						
						articleauthor.setText(Html.fromHtml("1 <b> of </b> " + hm.size()));
						articletext.setText(hm.get(1).toString());
			        }
					
				}
				catch(Exception e)
				{
					if (dialog.isShowing()) 
					{
						dialog.cancel();
		            } 
				}
				finally
				{
					// The isShowing check lets both the catch and the finally try to close the
					// dialog without closing it twice.
					if (dialog.isShowing()) 
					{
						dialog.cancel();
		            } 
				}
				
				Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
				
				// The toast text is a converted Tamil prefix followed by the already converted
				// title.
				SpannableString efr = new SpannableString(tfUtil.convertTamilString("நீங்கள் படித்துக் கொண்டிருப்பது ") + articleTitleDis);	
				// The whole toast text, the converted prefix and title, is drawn with the Bamini
				// typeface through the span.
				efr.setSpan(new TypefaceSpan(font), 0, efr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				Toast.makeText(getApplicationContext(), efr, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Asks for a page number and jumps to it. Empty input shows an error alert, non-numeric input
	 * is silently ignored, and a number outside 1 to hm.size() shows a toast. For example, with 5
	 * pages, 3 jumps to page 3 and 6 is rejected.
	 */
	protected void showInputDialog() {

		View promptView = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
		// setup a dialog window
		alertDialogBuilder.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if (editText.getText() != null)
				{
					navigateToPageStr = editText.getText().toString();
				
					boolean canProceed = false;
					
					if(navigateToPageStr != null && navigateToPageStr.trim().length() > 0)
					{
						try
						{
							// A NumberFormatException leaves canProceed false, so nothing further
							// happens for that input.
							navigateToPage = Integer.parseInt(navigateToPageStr);
							
							canProceed = true;
						}
						catch(NumberFormatException nfe)
						{
						}
					}
					else
					{
						alert.showAlertDialog(IdeaActual.this, "Error.", "Enter a valid page number", false);
					}
					
					if(canProceed)
					{
						if(navigateToPage > 0 && navigateToPage <= hm.size())
						{
							currentPageNumber = navigateToPage;
							scrollView.scrollTo(1, 1);											
							articletext.setText(hm.get(currentPageNumber).toString().trim());
							articleauthor.setText(Html.fromHtml(currentPageNumber + " <b> of </b>" + hm.size()));

						}
						else
						{
							Toast.makeText(getApplicationContext(), 
									"Invalid Page Number" , Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		
		// create an alert dialog
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Forces the soft keyboard open for the page field right after the dialog is shown.
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
}
