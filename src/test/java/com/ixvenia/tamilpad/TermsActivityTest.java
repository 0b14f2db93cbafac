/*
 * Starts TermsActivity with setup() and checks that its privacy-policy and terms text views begin
 * with the expected sentences; AppTestBase.text is called statically because this class does not
 * extend AppTestBase.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

	@Test
	public void showsPrivacyPolicyAndTerms() {
		TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, new Intent()).setup().get();
		assertTrue(AppTestBase.text(terms, R.id.txtFaq2).getText().toString().startsWith("This App is 100% Free."));
		assertTrue(AppTestBase.text(terms, R.id.txtFaq4).getText().toString().startsWith("User/customer shall bear"));
	}
}
