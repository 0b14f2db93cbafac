/*
 * Searches articles by a typed category through a SOAP web service and lists the matches. A button
 * click checks for non-blank text and a connection, then starts CheckListData, which shows a
 * progress dialog and runs callWebService on a background thread. callWebService parses the
 * delimited reply into seven parallel static arrays and sets webserviceException. onPostExecute
 * then attaches EfficientAdapter, which reads those same arrays by row position. The adapter must
 * only be attached after callWebService has assigned ideaid, because getCount reads its length.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SearchArticle extends Activity{
	
	private static final String NAMESPACE = "http://articles.example";
	private PropertyInfo propertyInfo;
	private SoapObject request;

    private static final String URL = "http://ws-host.example/axis2/services/TamilPadWS?wsdl";
    /**
     * The action string is the namespace followed directly by the method name, with no separator
     * between them.
     */
    private static final String SOAP_ACTION = "http://articles.examplefindArticlesShort";
    private static final String METHOD_NAME2 = "findArticlesShort";
    /**
     * Holds "yes" after an unexpected exception and "no" after an empty reply or a
     * ClassCastException. onPostExecute reads it only when no rows came back, to choose between a
     * toast and a "No Articles" dialog.
     */
    private String webserviceException ="";
    
    List<IDEA> data; 
	
	Button btnSearch;
	EditText txtSearchText;
	ListView listIdeas;
	EfficientAdapter eaListIdea; 
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog  dialog;
	String responseText="";
	String searchText;
	String username;
	String commentAuthor="";
	/**
	 * Parallel arrays where one index is one article. They are static so the static
	 * EfficientAdapter can read them. They stay null until the first callWebService run assigns
	 * them.
	 */
	static String[] ideaid, ideaname, ideatext, ideaauthor, ideadate, ideasubmitter;
	static int[] id, ideacommentscount, submitter;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.searcharticle);
		
		// Look up the AdView as a resource and load a request.
	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	    
		txtSearchText= (EditText)findViewById(R.id.txtCommentAuthor);
		
		btnSearch = (Button) findViewById(R.id.btnPost);

		listIdeas = (ListView) findViewById(R.id.listIdeas);
        eaListIdea = new EfficientAdapter(this);	
        
        listIdeas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long idn) {
			
				// The clicked position indexes ideaid directly, since the adapter shows exactly
				// ideaid.length rows in array order. Finishing afterwards takes this screen off
				// the back stack.
				Intent myIntent = new Intent(SearchArticle.this, IdeaActual.class);
				myIntent.putExtra("ideaid", ideaid[position]);
				myIntent.putExtra("articlecategory", searchText); 
				SearchArticle.this.startActivity(myIntent);
				SearchArticle.this.finish();
	        }
        });
	    
	    btnSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				searchText = txtSearchText.getText().toString();
				// Empty or whitespace-only text shows an alert and sends no request.
				if (searchText == null || searchText.trim().length() <= 0) {
					alert.showAlertDialog(SearchArticle.this, "Error.",
							"All the fields are mandatory", false);
				}else{
					ConnectionDetector cd = new ConnectionDetector(SearchArticle.this);
					Boolean isInternetPresent = cd.isConnectingToInternet();
					if(isInternetPresent){
						// Every valid click starts a new task, which replaces the shared arrays
						// and the dialog reference.
						new CheckListData().execute();
						
					}else{
						Toast.makeText(
								SearchArticle.this.getApplicationContext(),
								"No internet connection available",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
        
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	
	public class CheckListData extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			// The list lets go of the adapter while callWebService replaces the arrays it reads.
			listIdeas.setAdapter(null);
			dialog = ProgressDialog.show(SearchArticle.this, "",
					"Reading data..., please wait...", true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			callWebService();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listIdeas.setVisibility(View.VISIBLE);
			
			listIdeas.setAdapter(eaListIdea);
			
			      
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			
			// An empty ideaid covers both "no matches" and "call failed"; webserviceException
			// tells them apart.
			if(ideaid.length==0){
				
				if (webserviceException.trim().equalsIgnoreCase("yes")) {
					Toast.makeText(
							SearchArticle.this.getApplicationContext(),
							"Unknown Problem, Please try after sometime",
							Toast.LENGTH_LONG).show();
				}else {
					// show error message
					alert.showAlertDialog(SearchArticle.this,
							"No Articles", "No Articles found.", false);
				}
					
			}
			
			
			
		}
		
	}
	
	/**
	 * Sends searchText as the single "articlecategory" parameter in a SOAP 1.1 envelope. Every
	 * path, including both catch blocks, assigns all seven arrays, so ideaid is never null once
	 * this returns.
	 */
	public void callWebService() {
		try {
		
		request = new SoapObject(NAMESPACE, METHOD_NAME2);

		
			propertyInfo = new PropertyInfo();
			propertyInfo.setName("articlecategory");
			propertyInfo.setValue(searchText);
			propertyInfo.setType(String.class);
			request.addProperty(propertyInfo);
		
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// If the reply is not a primitive, this cast throws ClassCastException, which the
			// first catch turns into an empty, non-error result.
			SoapPrimitive response=(SoapPrimitive) envelope.getResponse();
			if(response!=null){
				responseText = response.toString();
				if(responseText!=null&&responseText.trim().length()>0){
				List<IDEA> ideaList = new ArrayList<IDEA>();
				
				// Records are separated by "@@@", fields within a record by "###"
				String[] resultArr = responseText.split("@@@");
				for(int i=0; i< resultArr.length;i++){
					// For example, "12###Title###Body###Ann###today###3###sam" gives id "12",
					// comment count 3 and submitter "sam". A record with fewer than seven fields,
					// or a non-numeric sixth field, throws, and the generic catch then leaves
					// every array empty with "yes".
					String[] resultArrInd = resultArr[i].split("###");
					IDEA idea = new IDEA();
					
					idea.setIdeaid(resultArrInd[0]);
					idea.setIdeaname(resultArrInd[1]);
					idea.setIdeatext(resultArrInd[2]);
					idea.setIdeaauthor(resultArrInd[3]);
					idea.setIdeadate(resultArrInd[4]);
					idea.setCommentscount(Integer.parseInt(resultArrInd[5]));
					idea.setSubmitter(resultArrInd[6]);
					ideaList.add(idea);
				}
				
				// The arrays are sized to the list so that list index, array index and row
				// position all match.
				ideaid = new String[ideaList.size()];
				ideaname = new String[ideaList.size()];
				ideatext = new String[ideaList.size()];
				ideaauthor = new String[ideaList.size()];
				ideadate = new String[ideaList.size()];
				ideacommentscount = new int[ideaList.size()];
				ideasubmitter = new String[ideaList.size()];
			
		           
			
					for (int position = 0; position < ideaList.size(); position++) {
						IDEA row = ideaList.get(position);
					
					ideaid[position] = row.getIdeaid();
					ideaname[position] = row.getIdeaname();
					
					ideatext[position] = row.getIdeatext();
					ideaauthor[position] = row.getIdeaauthor();
					ideadate[position] = row.getIdeadate();
					ideacommentscount[position] = row.getCommentscount();
					ideasubmitter[position] = row.getSubmitter();
				}
                     
			
				}else{
					// A blank reply counts as no matches, not as an error.
					ideaid = new String[0];
					ideaname = new String[0];
					ideatext = new String[0];
					ideaauthor = new String[0];
					ideadate = new String[0];
					ideacommentscount = new int[0];
					ideasubmitter = new String[0];
					webserviceException = "no";
				}
			}else{
				ideaid = new String[0];
				ideaname = new String[0];
				ideatext = new String[0];
				ideaauthor = new String[0];
				ideadate = new String[0];
				ideacommentscount = new int[0];
				ideasubmitter = new String[0];
				webserviceException = "no";
			}
	    } catch (ClassCastException e) {
	    	ideaid = new String[0];
			ideaname = new String[0];
			ideatext = new String[0];
			ideaauthor = new String[0];
			ideadate = new String[0];
			ideacommentscount = new int[0];
			ideasubmitter = new String[0];
	    	webserviceException = "no";
	    }
		catch (Exception e) {
			ideaid = new String[0];
			ideaname = new String[0];
			ideatext = new String[0];
			ideaauthor = new String[0];
			ideadate = new String[0];
			ideacommentscount = new int[0];
			ideasubmitter = new String[0];
			webserviceException = "yes";
		}

	}
    
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}
   


    /**
     * Static, so it has no outer instance and can only read the outer class's static arrays.
     */
    private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		int currentapiVersion=0;
		int currentapiindicator=1;
		private Context ctx;
		Typeface face;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			ctx=context;
			currentapiVersion = android.os.Build.VERSION.SDK_INT;
	    	// SDK versions above ICE_CREAM_SANDWICH_MR1 (API 15) get indicator 1 and older ones
	    	// get 2. For example, API 16 gives 1 and API 15 gives 2.
	    	if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
	    		currentapiindicator = 1;
	    	}else{
	    		currentapiindicator = 2;
	    	}
		}

	
		
		@Override
	    public int getCount() {
	        // The row count follows whatever ideaid the last callWebService run assigned.
	        return ideaid.length;
	     
	    }

	    @Override
	    public Object getItem( final int position ) {
	        return position;
	    }

	    @Override
	    public long getItemId( final int position ) {
	        return position;
	    }

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// New rows cache their TextViews in a ViewHolder tag, so recycled rows skip the
			// findViewById lookups.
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
			
			// The font is loaded from assets again on every getView call.
			face = Typeface.createFromAsset(ctx.getAssets(), "fonts/Bamini.ttf");
			
			// On indicator 2 the title uses the Bamini face and the converted text; otherwise it
			// keeps the default face and the raw text. The body always gets the face and the
			// converted text.
			if(currentapiindicator>1){
    			holder.ideaName.setTypeface(face);
    		}
			holder.ideaText.setTypeface(face);
		TamilFontUtil tfUtil = new TamilFontUtil();
			
				String articleTitle = tfUtil.convertTamilString(ideaname[position]);
				String articleText = tfUtil.convertTamilString(ideatext[position]);
				
				if(currentapiindicator>1){
    	    		holder.ideaName.setText(articleTitle);
    	    	}else{
    	    		holder.ideaName.setText(ideaname[position]);
    	    	}
				holder.ideaText.setText(articleText);
				// Each label is rendered in bold black through HTML, followed by the value from
				// the same array position.
				holder.ideaAuthor.setText(Html
						.fromHtml("<font color='black'><b>Author </b></font><font color='#aa2fc4'>"
								+ ideaauthor[position] + "</font>"));
				holder.ideaSubmitter.setText(Html
						.fromHtml("<font color='black'><b>Posted by:</b></font>"
								+ ideasubmitter[position] + " on "
								+ ideadate[position]));
				
			

			return convertView;
		}

	static class ViewHolder {
			TextView ideaName;
			TextView ideaText;
			TextView ideaAuthor;
			TextView ideaSubmitter;
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is null until the first search, hence the null check before cancelling a
		// dialog that may still be showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	
	
}
