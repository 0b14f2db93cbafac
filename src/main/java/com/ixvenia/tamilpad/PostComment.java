/*
 * Lets the user write a comment on one article and send it to a SOAP web service. onCreate reads
 * the article id and short name from the launching Intent. The Post button checks that both text
 * fields are non-blank and that a connection exists, then runs CheckListData, whose background
 * step calls callWebServiceAddComment. That method stores the parsed reply in addCommentStatus,
 * and onPostExecute reads it to either open CommentsMain for the same article or show an error
 * toast.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PostComment extends Activity {
	 String username; 
	 /**
	  * Result of the last post: 1 means success, 2 is set on any exception, and 0 remains when the
	  * service returns a null response; only 1 counts as success.
	  */
	 int addCommentStatus=0; 
	 String commentText="", ideaid, commentAuthor="",item,ideashortname;
	 private String webserviceException="";
	 String responseText="";
	 Spinner type;
	 EditText txtCommentAuthor, txtCommentText;
	 private PropertyInfo pi1,pi2,pi3,pi4; private SoapObject request;
	 AlertDialogManager alert = new AlertDialogManager();
	 Button btnPost; long insertedRowId; private int intSpin;
	 /**
	  * The SOAP action is the namespace with the method name appended directly, with no separator.
	  */
	 private static final String SOAP_ACTION="http://tamilpad.ixvenia.comaddAComment";
	 private static final String METHOD_NAME2 = "addAComment";
	 private static final String NAMESPACE = "http://tamilpad.ixvenia.com";
	 private static final String URL = "http://tamilpad-service.example/axis2/services/TamilPadWS?wsdl";
	@Override
	protected void onResume() { 
	    super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postcomment); 
		final AdView av=(AdView)findViewById(R.id.adView);
    	AdRequest ar=new AdRequest.Builder().build();
    	av.loadAd(ar);
		btnPost=(Button)findViewById(R.id.btnPost); 
		Intent ia=getIntent(); 
		// Both extras are passed on unchanged to CommentsMain after a successful post, so the
		// comments screen reopens for the same article.
		ideaid=ia.getStringExtra("ideaid");
		ideashortname=ia.getStringExtra("ideashortname");
		txtCommentText=(EditText)findViewById(R.id.txtIdeaText);
		txtCommentAuthor=(EditText)findViewById(R.id.txtCommentAuthor);
		btnPost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) { 
				commentText=txtCommentText.getText().toString();
				commentAuthor=txtCommentAuthor.getText().toString();
				// Each field needs at least one non-whitespace character; the untrimmed text is
				// what gets sent.
				if ((commentText != null && commentText.trim().length() > 0)
						&& (commentAuthor != null && commentAuthor.trim().length() > 0)) {
                    ConnectionDetector cd=new ConnectionDetector(PostComment.this);
					Boolean isInternetPresent=cd.isConnectingToInternet();
					if(isInternetPresent) {
        				new CheckListData().execute();
        	   		 }
        	   	     else {
        	   		    Toast.makeText(getApplicationContext(), "No internet connection available", Toast.LENGTH_LONG).show();  
        	   	     }
				}
				else{
					alert.showAlertDialog(PostComment.this, "Error.","All the fields are mandatory", false);                                
				} 
			}
		});
	}
	/**
	 * Returns l as an int only when the cast keeps its value, checked by widening back to long.
	 * Example: 42L returns 42, while 3000000000L casts to -1294967296, differs from l, and throws.
	 */
	public int safeLongToInt(long l) {
		int i = (int)l;
			if ((long)i != l) { 
			throw new IllegalArgumentException(l + " cannot be cast to int without changing its value."); 
		}
		return i;
	}
	 public void onBackPressed() {
		 super.onBackPressed();
		 finish();
	 }
    public void callWebServiceAddComment()
    {
		try {
		   	request = new SoapObject(NAMESPACE, METHOD_NAME2);  
			pi1=new PropertyInfo(); 
			pi1.setName("commentid");
			// The comment id is taken from the device clock in milliseconds, not from the server.
			long commentid=System.currentTimeMillis();
			pi1.setValue(commentid);
			pi1.setType(String.class); 
			pi2=new PropertyInfo(); 
			pi2.setName("articleid");
			pi2.setValue(ideaid);
			pi2.setType(String.class); 
			pi3=new PropertyInfo(); 
			pi3.setName("commentauthor");
			pi3.setValue(commentAuthor);
			pi3.setType(String.class); 
			pi4=new PropertyInfo(); 
			pi4.setName("comment");
			pi4.setValue(commentText);
			pi4.setType(String.class); 
			// Properties go into the request in this order: commentid, articleid, commentauthor,
			// comment, each declared with String type.
			request.addProperty(pi1); 
			request.addProperty(pi2); 
			request.addProperty(pi3); 
			request.addProperty(pi4); 
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11); 
			envelope.setOutputSoapObject(request); 
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			androidHttpTransport.call(SOAP_ACTION, envelope);
		 	// The reply is read as a numeric primitive; a different response type makes the cast
		 	// throw and a non-numeric body makes parseInt throw, both landing in the catch with
		 	// status 2.
		 	SoapPrimitive response = (SoapPrimitive)envelope.getResponse();  
		 	if(response!=null) {
		 		addCommentStatus=Integer.parseInt(response.toString());
		 	}
		}
		catch (Exception e) {
			// Network errors, SOAP faults, a wrong response type and unparseable text all end
			// here.
			addCommentStatus=2;
			webserviceException="yes";
		}	 
    }
	    public class CheckListData extends AsyncTask<Void, Void, Void>  {
			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(PostComment.this, "", "Posting comment..., please wait...", true); 
			}
			@Override
			protected Void doInBackground(Void... params) {
				callWebServiceAddComment();
				return null;
			} 
			@Override
			protected void onPostExecute(Void result) {  
				if (dialog!=null) {
					dialog.dismiss();
				}
				// Any status other than 1, including 0 and 2, shows the same failure toast and
				// leaves the user on this screen with the entered text intact.
				if(addCommentStatus==1) {
					Toast.makeText(getApplicationContext(), "Comment Posted Successfully. Your comment will be online soon after moderation.", Toast.LENGTH_LONG).show();
					Intent inten=new Intent(PostComment.this,CommentsMain.class);
					inten.putExtra("ideaid", ideaid);
					inten.putExtra("ideashortname", ideashortname);
					startActivity(inten);
					finish();
				}
				else {
					Toast.makeText(getApplicationContext(), "Unknown Server Problem, Please try after sometime", Toast.LENGTH_LONG).show();
				}
			}
	    }
}
