/*
 * Checks the article list for one category. It covers the rows and labels taken from the service
 * and the tapped row opening the reader with its id and category. It also covers the dialog for an
 * empty category, the toast when the service is unreachable, and filling the list with refresh
 * after starting offline.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdeaMainTest extends AppTestBase {

	private static Intent category(String name) {
		return new Intent().putExtra("articlecategory", name);
	}

	@Test
	public void categoryListShowsArticlesAndOpensTheTappedOne() {
		IdeaMain list = start(IdeaMain.class, category("Story"));
		assertEquals(2, rows(list));
		assertEquals("கிராமத்து மழை", rowText(list, 0, R.id.ideaname));
		assertEquals("Views 42", rowText(list, 0, R.id.ideaText));
		assertEquals("Author இளங்கோ", rowText(list, 0, R.id.ideaAuthor));
		assertEquals("Posted by:kumar on 2015-03-12", rowText(list, 0, R.id.ideaSubmitter));

		// Row 1 is the second article, whose id is "2". The category is passed on unchanged.
		clickRow(list, 1);
		Intent reader = started(list);
		assertEquals(IdeaActual.class.getName(), reader.getComponent().getClassName());
		assertEquals("2", reader.getStringExtra("ideaid"));
		assertEquals("Story", reader.getStringExtra("articlecategory"));
	}

	@Test
	public void categoryWithoutArticlesShowsNoArticles() {
		start(IdeaMain.class, category("Drama"));
		assertEquals("No Articles Available Currently.", dialogMessage());
	}

	@Test
	public void unreachableServiceShowsToast() {
		ws.stop();
		start(IdeaMain.class, category("Story"));
		assertEquals("Unknow Problem, Please try after sometime", toast());
	}

	@Test
	public void offlineListFillsOnRefresh() {
		// goOffline hands back the network so it can be restored before refresh is tapped; the
		// first load fails, and only the tap fills the list.
		NetworkInfo network = goOffline();
		IdeaMain list = start(IdeaMain.class, category("Poetry"));
		assertEquals("No internet connection available", toast());
		goOnline(network);
		list.findViewById(R.id.butRefresh).performClick();
		settle();
		assertEquals("நிலா பாட்டு", rowText(list, 0, R.id.ideaname));
	}
}
