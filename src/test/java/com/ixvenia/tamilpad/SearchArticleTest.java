/*
 * Drives SearchArticle: enters a term, taps the search button and checks the result rows, the
 * alert for a blank or unmatched term, and that tapping a result starts IdeaActual with the
 * article's id.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchArticleTest extends AppTestBase {

	private SearchArticle search(String term) {
		SearchArticle search = start(SearchArticle.class, new Intent());
		((EditText) search.findViewById(R.id.txtCommentAuthor)).setText(term);
		search.findViewById(R.id.btnPost).performClick();
		settle();
		return search;
	}

	@Test
	public void termFindsArticlesAndResultOpensReader() {
		SearchArticle search = search("மழை");
		assertEquals(1, rows(search));
		assertEquals("Author இளங்கோ", rowText(search, 0, R.id.ideaAuthor));
		assertTrue(rowText(search, 0, R.id.ideaText).startsWith(new TamilFontUtil().convertTamilString("அன்று காலை")));
		clickRow(search, 0);
		Intent reader = started(search);
		// Search results open IdeaActual, not the MyIdeaActual reader that the library uses for
		// saved articles.
		assertEquals(IdeaActual.class.getName(), reader.getComponent().getClassName());
		assertEquals("1", reader.getStringExtra("ideaid"));
	}

	@Test
	public void emptyTermShowsAlert() {
		// Spaces alone count as no term and give the mandatory-fields alert rather than a search.
		search("  ");
		assertEquals("All the fields are mandatory", dialogMessage());
	}

	@Test
	public void noMatchShowsNoArticlesFound() {
		search("xyz");
		assertEquals("No Articles found.", dialogMessage());
	}
}
