/*
 * Shows the comments posted for one item. onCreate reads the item id and short name from the
 * launching intent and, when a connection is detected, starts CheckListData, which calls the
 * getAllComments SOAP operation off the UI thread through callWebService. That method parses the
 * reply into the static id, commentuser and commenttext arrays and sets webserviceException.
 * onPostExecute then attaches EfficientAdapter, whose rows read those same static arrays by
 * position. The post image opens PostComment with the same two extras and closes this screen.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class CommentsMain extends Activity {   
	
	List<Comments> data;  
	static String commentid[];
	static String commenttext[];
	static String commentuser[];
	static String commentideaid[];
	/**
	 * These are static, so they outlive any one activity instance and are shared with the static
	 * EfficientAdapter. callWebService replaces id, commentuser and commenttext together, always
	 * with equal lengths.
	 */
	static String id[];

	/**
	 * Both come from the launching intent's extras and are forwarded to PostComment. ideaid is
	 * also sent to the service as the articleid parameter.
	 */
	String ideaid,ideashortname;
	
	ImageView imgPost;	
	String username;
	
	EfficientAdapter eaListIdea;
	ListView listIdeas;
	
	TextView ideaidTxt;

	/**
	 * The SOAPAction value is the namespace string with the method name appended directly, with no
	 * separator between them.
	 */
	private static final String SOAP_ACTION = "http://service.example"+"getAllComments";
    private static final String METHOD_NAME2 = "getAllComments";
    private static final String NAMESPACE = "http://service.example";
    private static final String URL = "http://ws-host.example/axis2/services/TamilPadWS?wsdl";
    
    private SoapObject request;
    private PropertyInfo pi1;
    private PropertyInfo pi2;
    private PropertyInfo pi3;
    private PropertyInfo pi4;
    
    /**
     * Set by callWebService to "yes", "nodata" or "no" on the empty-result paths and read in
     * onPostExecute to pick a message. A successful parse does not reset it.
     */
    private String webserviceException="";
    
    AlertDialogManager alert = new AlertDialogManager();
    
    /**
     * Keeps the raw reply text of the last call, even after it has been parsed.
     */
    String responseText="";
	
	@Override  
    protected void onResume() {   
        super.onResume();
    } 

	@Override    
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		// Loaded from the app assets and applied to the short-name header below.
		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/Bamini.ttf");
		
		setContentView(R.layout.commentsmain);

		imgPost = (ImageView)findViewById(R.id.imgPost);	
		
			// A missing extra leaves ideaid or ideashortname null, and ideaid is then passed on as
			// the parameter value unchanged.
			Intent ia = getIntent();
			ideaid = ia.getStringExtra("ideaid"); 
			ideashortname = ia.getStringExtra("ideashortname"); 
			
			ideaidTxt=(TextView)findViewById(R.id.ideaid);
			listIdeas = (ListView)findViewById(R.id.listIdeas);
			
			AdView av = (AdView)findViewById(R.id.adView);
			AdRequest ar = new AdRequest.Builder().build();
			av.loadAd(ar);
			
			ideaidTxt.setTypeface(face);
			ideaidTxt.setText(ideashortname);
			// Without a connection the task never runs. The static arrays then keep whatever an
			// earlier instance stored, or stay unset, and the adapter is never attached to the
			// list.
			ConnectionDetector cd = new ConnectionDetector(this);  
			Boolean isInternetPresent = cd.isConnectingToInternet();  
			if (isInternetPresent) { 
				new CheckListData().execute();
			}else{
				Toast.makeText(getApplicationContext(), "No internet connection available",Toast.LENGTH_LONG).show();
			}
			
			// Creating the adapter after execute() still precedes onPostExecute, which is posted
			// to this same UI thread while it is still inside onCreate.
			eaListIdea=new EfficientAdapter(this);
			
			listIdeas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	               
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view,
		                int position, long idn) {  
		        } 
		    });	
			
			imgPost.setOnClickListener(new View.OnClickListener() { 			
				@Override
				public void onClick(View arg0) {
						// Passes the same two extras so PostComment can target this item; finish()
						// then removes this screen, so going back will not return to it.
						Intent inten = new Intent(CommentsMain.this,PostComment.class);					
						inten.putExtra("ideaid", ideaid);
						inten.putExtra("ideashortname", ideashortname);
						startActivity(inten);
						finish();							
				}			
			});	       
    }		
		
	@Override
    public void onBackPressed() {   
		super.onBackPressed();
		finish();
    }   

	@Override   
    public void onConfigurationChanged(Configuration newConfig) {   
        super.onConfigurationChanged(newConfig);  
    }   
	
	/**
	 * Runs callWebService on a background thread, between a progress dialog and the UI-thread step
	 * that binds the list.
	 */
	public class CheckListData extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		 
		protected void onPreExecute() { 
			// The indeterminate dialog is shown on the UI thread before the background work starts
			// and is dismissed in onPostExecute.
			dialog = ProgressDialog.show(CommentsMain.this, "", "Reading data..., please wait...", true);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			callWebService();
		    return null;
		} 
		protected void onPostExecute(Void unused) { 
			
			// The adapter is set only now, after the arrays are filled, because its getCount reads
			// id.length.
			listIdeas.setVisibility(View.VISIBLE);
			listIdeas.setAdapter(eaListIdea); 
			
			if(dialog!=null){
				dialog.dismiss(); 
			}
   
			// Messages are shown only for an empty result. "yes" shows a toast and "nodata" shows
			// an alert. "no" (a null or blank response) shows nothing.
			if(id.length == 0){	
				if(webserviceException !=null && webserviceException.trim().equalsIgnoreCase("yes")){
					Toast.makeText(getApplicationContext(), "Unknown Server Problem, Please try after sometime",Toast.LENGTH_LONG).show();
				}
				else if(webserviceException !=null && webserviceException.trim().equalsIgnoreCase("nodata") ){
					alert.showAlertDialog(CommentsMain.this, "No Data",
							"No Comments posted for this Article", false);
			   }   
			}
		} 
	}
	
	/**
	 * Builds a SOAP 1.1 request with one string property, articleid, set to ideaid, sends it
	 * synchronously, and turns the reply into the three static arrays. Every path assigns all
	 * three arrays together. Any exception, including a failed cast or a record with too few
	 * fields, lands in the catch and yields empty arrays with webserviceException set to "yes".
	 */
	public void callWebService() {
		
			
				try{
								
					request = new SoapObject(NAMESPACE, METHOD_NAME2); 
					pi1 = new PropertyInfo();   
					pi1.setName("articleid");     
					pi1.setValue(ideaid);   
					pi1.setType(String.class);                      
					request.addProperty(pi1);				

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					// This is a blocking network call, which is why the method is invoked from
					// doInBackground rather than on the UI thread.
					androidHttpTransport.call(SOAP_ACTION, envelope);
				
						
						// The reply is expected as a single string. Any other response type makes
						// this cast throw, which the catch turns into the "yes" case.
						SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
						if(response!=null && response.toString().trim().length() > 0){
							responseText = response.toString();
							
							//if response data from web service getAllComments is not empty and not an error marker
							if(responseText != null && responseText.trim().length() > 0 && !responseText.trim().equalsIgnoreCase("###WEBSERVICEEXCEPTION###") && !responseText.trim().equalsIgnoreCase("###NODATAFROMWEBSERVICE###") ){																
									List<Comments> commentList = new ArrayList<Comments>();  									
									// records are separated by "@@@", fields (id, user, comment) by "###"
									if(responseText.indexOf("@@@")>0){												
										// split drops trailing empty strings, so a final "@@@"
										// adds no record. An empty record between two separators
										// has only one field, throws, and empties the whole
										// result.
										String[] resultArr = responseText.split("@@@");
										
										for (int i = 0; i <resultArr.length; i++) 
									    { 
										    // Each record has three fields. The limit -1 keeps a
										    // trailing empty comment, so "1###ann###" yields three.
										    String[] resultArrInd = resultArr[i].split("###", -1);  
										    Comments comment = new Comments();
										    // Fields past the third are ignored. Fewer than three
										    // fields throws ArrayIndexOutOfBoundsException, which
										    // goes to the catch.
										    comment.setId(resultArrInd[0]);
											comment.setUsername(resultArrInd[1]);											
											comment.setComment(resultArrInd[2]);											
											commentList.add(comment);											
									    }
										}
										else{											
												// The same three-field parse, applied to a reply
												// that holds a single record.
												String[] resultArrInd = responseText.split("###", -1);
											    Comments comment = new Comments();
											    comment.setId(resultArrInd[0]);											
												comment.setUsername(resultArrInd[1]);											
												comment.setComment(resultArrInd[2]);											
												commentList.add(comment); 											
											}							
									   // Copies the list into parallel arrays so that index i of
									   // each refers to the same comment, matching the adapter's
									   // row position.
									   id = new String[commentList.size()];
									   commentuser = new String[commentList.size()];
									   commenttext = new String[commentList.size()];
										
									   for (int position = 0; position < commentList.size(); position++) { 
										    Comments row=commentList.get(position); 
										    id[position] = row.getId();
										    commentuser[position] = row.getUsername();
										    commenttext[position] = row.getComment();
									   }
										// Returns early and leaves webserviceException as an
										// earlier call set it; onPostExecute consults it only when
										// id is empty.
										return;
							}	
							//if web service getAllComments reports that there is no data
							else if(responseText != null && responseText.trim().length() > 0 && responseText.trim().equalsIgnoreCase("###NODATAFROMWEBSERVICE###")){
								   id = new String[0];
								   commentuser = new String[0];
								   commenttext = new String[0];
								    webserviceException="nodata";
							}
							//if response data from web service getAllComments contains ###WEBSERVICEEXCEPTION###
							else if(responseText != null && responseText.trim().length()>0 && responseText.trim().equalsIgnoreCase("###WEBSERVICEEXCEPTION###")){
								   id = new String[0];
								   commentuser = new String[0];
								   commenttext = new String[0];
									webserviceException="yes";
								}							
							
						}
						//if response data from web service getAllComments is null or blank
						else{
							    id = new String[0];
							    commentuser = new String[0];
							    commenttext = new String[0];
							    webserviceException="no";
						}
					}catch(Exception e){
					   // Network, cast and parse failures are all handled here and all reported as
					   // a server problem.
					   id = new String[0];
					   commentuser = new String[0];
					   commenttext = new String[0];
					   webserviceException="yes";
					}
			}

	/**
	 * The adapter is static, so it reaches the comment data only through the outer class's static
	 * arrays.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context ctx;
	
		public EfficientAdapter(Context context) {
			// Cache the LayoutInflater to avoid asking for one for each row.
			mInflater = LayoutInflater.from(context);
			ctx = context;
		}    
		
		public int getCount() {   
			// The row count follows id, and the text and user arrays are read at the same
			// positions; callWebService keeps them aligned by sizing all three from one list.
			return id.length;    
		}
	
		public Object getItem(int position) {
			// Returns the position itself rather than a comment, so callers index the arrays with
			// it.
			return position;
		}
	
		public long getItemId(int position) {
			return position;   
		}  
	
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when the list offers no recycled view; otherwise the holder
			// stored in the tag avoids repeating the findViewById lookups.
			if (convertView == null) { 
				// Creates a ViewHolder and store references to the two children .
				convertView = mInflater.inflate(R.layout.rowcomment, null);
				holder = new ViewHolder();
				holder.commenttext = (TextView) convertView.findViewById(R.id.commenttext);
				holder.commentauthor = (TextView) convertView.findViewById(R.id.commentAuthor);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access .
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The comment text goes to Html.fromHtml without escaping, so tags inside it are
			// rendered, unlike the user name below.
			holder.commenttext.setText(Html.fromHtml(commenttext[position]));
			// The user name is HTML-escaped before it follows the bold black label, so "a<b" shows
			// literally. A null name is shown as the word null.
			holder.commentauthor.setText(Html.fromHtml("<font color='black'><b>Posted by:</b></font>"+TextUtils.htmlEncode(commentuser[position] == null ? "null" : commentuser[position])));
			
			return convertView;
			}
	
			/**
			 * Caches a row's two text views in the row's tag.
			 */
			static class ViewHolder {
				TextView commenttext;
				TextView commentauthor;
			}
		}
	
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
			
		
	}
}
