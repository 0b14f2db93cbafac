/*
 * Covers the home screen. The tests check the category counts from the service shown in the
 * labels, and that a category list opens only when its count is above zero. They check zero counts
 * and a toast when offline until refresh, the announcement text, and that it stays empty when the
 * service is unreachable. They also cover the rate and share intents, the toast when no activity
 * handles the rate intent, the submit page in a browser, the library, search and terms links, and
 * the confirm dialog on back.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/**
	 * The share text is expected to end with this store page address.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.ixvenia.tamilpad";

	@Test
	public void homeShowsCategoryCountsFromService() {
		MainActivity home = start(MainActivity.class, new Intent());
		// Each label is the category name followed by its count in brackets. Drama has a count of
		// 0.
		assertEquals("சிறுகதை(2)", text(home, R.id.storylink).getText().toString());
		assertEquals("கட்டுரை(1)", text(home, R.id.articlelink).getText().toString());
		assertEquals("நாடகம்(0)", text(home, R.id.drama).getText().toString());
	}

	@Test
	public void onlyCategoriesWithArticlesOpenTheirList() {
		MainActivity home = start(MainActivity.class, new Intent());
		// Tapping a category whose count is 0 starts nothing.
		text(home, R.id.drama).performClick();
		assertNull(started(home));
		text(home, R.id.storylink).performClick();
		Intent list = started(home);
		assertEquals(IdeaMain.class.getName(), list.getComponent().getClassName());
		assertEquals("Story", list.getStringExtra("articlecategory"));
	}

	@Test
	public void offlineHomeShowsToastAndZeroCountsUntilRefresh() {
		NetworkInfo network = goOffline();
		// An offline start leaves every label at 0. Refreshing after the network is restored
		// reloads the counts.
		MainActivity home = start(MainActivity.class, new Intent());
		assertEquals("No internet connection available", toast());
		assertEquals("சிறுகதை(0)", text(home, R.id.storylink).getText().toString());
		assertEquals("மற்றவை(0)", text(home, R.id.others).getText().toString());

		goOnline(network);
		home.findViewById(R.id.imgrefresh).performClick();
		settle();
		assertEquals("சிறுகதை(2)", text(home, R.id.storylink).getText().toString());
	}

	@Test
	public void announcementShowsServicePage() {
		MainActivity home = start(MainActivity.class, new Intent());
		assertEquals("புத்தகம் - தமிழ் மின்னூல் நிலையத்திற்கு வருக! புதிய கதைகள் ஒவ்வொரு வாரமும்.",
				text(home, R.id.TextView03).getText().toString());
	}

	@Test
	public void unreachableServiceLeavesAnnouncementEmptyAndCountsZero() {
		ws.stop();
		// With the service stopped, the announcement stays empty and each count falls back to 0.
		MainActivity home = start(MainActivity.class, new Intent());
		assertEquals("", text(home, R.id.TextView03).getText().toString());
		assertEquals("கவிதை(0)", text(home, R.id.poetrylink).getText().toString());
	}

	@Test
	public void rateOpensStoreAndShareSendsStoreLink() {
		MainActivity home = start(MainActivity.class, new Intent());
		// Without activity checks, the rate intent is recorded as started even though nothing
		// handles it.
		home.findViewById(R.id.imgRate).performClick();
		assertEquals("market://details?id=com.ixvenia.tamilpad", started(home).getDataString());
		home.findViewById(R.id.imgShare).performClick();
		// Share starts a chooser. The send intent sits inside it as EXTRA_INTENT, and its text
		// ends with a newline followed by the store page.
		Intent send = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + STORE));
	}

	@Test
	public void rateFallsBackToStoreWebPage() {
		MainActivity home = start(MainActivity.class, new Intent());
		// With activity checks on, starting an intent that no activity resolves throws
		// ActivityNotFoundException. The screen is expected to catch it and report it with a
		// toast.
		shadowOf(home.getApplication()).checkActivities(true);
		home.findViewById(R.id.imgRate).performClick();
		assertEquals("Could not open Android market, please install the Google Play Store app.", toast());
	}

	@Test
	public void postArticleOpensSubmitPageInBrowser() {
		MainActivity home = start(MainActivity.class, new Intent());
		// The button and the text link both open the same submit page.
		home.findViewById(R.id.butPostArticle).performClick();
		Intent browse = started(home);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("http://articles.example/csp/SubmitNewArticle.html", browse.getDataString());
		text(home, R.id.postarticle).performClick();
		assertEquals("http://articles.example/csp/SubmitNewArticle.html", started(home).getDataString());
	}

	@Test
	public void homeLinksOpenLibrarySearchAndTerms() {
		MainActivity home = start(MainActivity.class, new Intent());
		text(home, R.id.mylibrary).performClick();
		assertEquals(MyIdeaMain.class.getName(), started(home).getComponent().getClassName());
		home.findViewById(R.id.butMyLibrary).performClick();
		assertEquals(MyIdeaMain.class.getName(), started(home).getComponent().getClassName());
		home.findViewById(R.id.butSearch).performClick();
		assertEquals(SearchArticle.class.getName(), started(home).getComponent().getClassName());
		text(home, R.id.termsconditions).performClick();
		assertEquals(TermsActivity.class.getName(), started(home).getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeClosing() {
		MainActivity home = start(MainActivity.class, new Intent());
		home.onBackPressed();
		AlertDialog closing = dialog();
		assertEquals("Closing Application", shadowOf(closing).getTitle().toString());
		// The negative button keeps the activity open, and the positive one finishes it.
		closing.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		assertTrue(!home.isFinishing());
		home.onBackPressed();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(home.isFinishing());
	}
}
