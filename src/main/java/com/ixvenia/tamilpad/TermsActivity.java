/*
 * Shows a static screen of privacy-policy and terms-of-use text. When the activity is created it
 * inflates its layout and fills two text views with fixed paragraphs, and pressing back closes it.
 */
package com.ixvenia.tamilpad;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class TermsActivity extends Activity {
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Everything is filled in once at creation, so the text is rebuilt whenever the activity is
	 * recreated, for example after rotation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewById only searches the inflated view tree
		// and returns null before it exists.
		setContentView(R.layout.privacypolicy);
		
        //Privacy Policy
        TextView lblFaq2 = (TextView)findViewById(R.id.txtFaq2);  //Privacy Policy
        // Html.fromHtml parses the string as markup; the text has no tags, so it shows as plain
        // prose, but HTML tags added later would be rendered as formatting.
        lblFaq2.setText(Html.fromHtml("This App is 100% Free. This App connects to Internet to fetch the Articles. "
        	+"We do not collect any user/anonymous information from this application. "
        	+"We do not collect any of your device specific information. "
        	+"We do not collect your location information."));  
        
            //Terms and Conditions
        TextView lblFaq4 = (TextView)findViewById(R.id.txtFaq4);  //Terms and Conditions
        // The sentences are joined with trailing spaces, so each one needs its trailing space to
        // stay separate from the next.
        lblFaq4.setText(Html.fromHtml("User/customer shall bear full responsibility while using this application. "  
                +"User/Customer shall ensure that their data is safe in the device via proper usage of this Application. "
                +"Northwind Apps(developer of this application) will not be responsible for any damage suffered by users from use of this application. "
        		+"Northwind Apps(developer of this application) shall not be responsible for the Authentication of any of the the data available in this Application. "
        		+"In case of any wrong data noticed, user/customers can contact us to correct/remove the same from the Application. "
        		+"Northwind Apps(developer of this application) shall not be liable for any claim arising out of the usage of the data available in this application howsoever arising or howsoever caused whether from negligence of the user or functioning or use of this application or the device the application is installed. "
        		+"Northwind Apps(developer of this application) does not endorse any of the articles or comments listed in this application. "
        		+"Northwind Apps(developer of this application) is not affliated with any of the articles or comments listed in this application. "
        		+"All the articles submitted are posted by the users itself. "
				+"For more information and clarification on our Privacy Policy/Terms of Conditions or Copyright violations, please contact us - contactus@northwindapps.example"));  
	}

	@Override
	public void onBackPressed()
	{
	    super.onBackPressed();
	    // finish() ends this activity and returns to the screen below it on the back stack.
	    finish();
	}
}
