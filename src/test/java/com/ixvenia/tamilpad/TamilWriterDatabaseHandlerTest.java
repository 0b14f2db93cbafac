/*
 * Tests TamilWriterDatabaseHandler's two stores, a reading page per article id and saved articles,
 * including use after close(). Each test gets a new handler, since JUnit creates a new instance
 * for every test method.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TamilWriterDatabaseHandlerTest {

	private final TamilWriterDatabaseHandler db = new TamilWriterDatabaseHandler(RuntimeEnvironment.getApplication());

	@Test
	public void readingPositionIsStoredReplacedAndOneByDefault() throws Exception {
		db.createDataBase();
		db.openDataBase();
		// An id with no stored page reads as page 1; checkMemory returns 1 while no entry exists
		// and 0 once one does, and checkArticle uses the same 1 and 0 convention.
		assertEquals(1, db.getMemory("5"));
		assertEquals(1, db.checkMemory("5"));
		db.addMemory("5", "3");
		assertEquals(3, db.getMemory("5"));
		assertEquals(0, db.checkMemory("5"));
		db.updateMemory("5", "7");
		assertEquals(7, db.getMemory("5"));
		assertEquals(1, db.getMemory("6"));
		db.close();
	}

	@Test
	public void articleIsSavedListedReadAndDeleted() {
		assertEquals(1, db.checkArticle("5"));
		db.addArticle("5", "தலைப்பு", "உரை", "ஆசிரியர்", "2015-01-01", "kumar");
		db.addArticle("6", "இரண்டு", "உரை 2", "ஆசிரியர் 2", "2015-01-02", "meena");
		assertEquals(0, db.checkArticle("5"));
		List<Article> all = db.getAllIdeas();
		assertEquals(2, all.size());
		assertEquals("5", all.get(0).getArticleid());
		Article article = db.getParticularArticle("6");
		assertEquals("இரண்டு", article.getArticletitle());
		assertEquals("உரை 2", article.getArticletext());
		assertEquals("meena", article.getArticlesubmitter());
		db.deleteArticle("5");
		assertNull(db.getParticularArticle("5"));
		assertEquals(1, db.getAllIdeas().size());
		db.close();
	}

	@Test
	public void worksAfterClose() {
		// Values saved before close() are still read afterwards, and calls after close() still
		// work, so close() may come between operations.
		db.addMemory("5", "2");
		db.close();
		assertEquals(0, db.checkMemory("5"));
		db.updateMemory("5", "4");
		db.close();
		assertEquals(4, db.getMemory("5"));
		db.close();
	}
}
