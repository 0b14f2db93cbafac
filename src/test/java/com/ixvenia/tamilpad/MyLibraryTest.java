/*
 * Tests the saved-article screens: MyIdeaMain lists articles kept in TamilWriterDatabaseHandler
 * and opens the tapped one, and MyIdeaActual pages through one, resumes and stores the reading
 * page, and deletes after a confirmation. Each test seeds rows straight through the handler before
 * starting the activity, then checks the views, the started intent or the database.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLibraryTest extends AppTestBase {

	private TamilWriterDatabaseHandler db;

	@Before
	public void openDatabase() {
		db = new TamilWriterDatabaseHandler(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeDatabase() {
		db.close();
	}

	private void save(String id, String title) {
		StringBuilder text = new StringBuilder();
		// Forty numbered lines make the text span more than two reader pages, as the resume test
		// needs.
		for (int i = 1; i <= 40; i++) {
			text.append("வரி ").append(i).append(". நூலகத்தில் சேமித்த கட்டுரையின் ஒரு பகுதி இது.\n");
		}
		// Arguments are id, title, text, author, date and submitter; the library row shows the
		// last two as "Posted by:meena on 2015-04-02".
		db.addArticle(id, title, text.toString(), "மீனா", "2015-04-02", "meena");
	}

	private MyIdeaActual open(String id) {
		return start(MyIdeaActual.class, new Intent().putExtra("ideaid", id));
	}

	@Test
	public void emptyLibraryShowsNoArticles() {
		start(MyIdeaMain.class, new Intent());
		assertEquals("No Articles Available Currently.", dialogMessage());
	}

	@Test
	public void libraryListsSavedArticlesAndOpensTheTappedOne() {
		save("7", "முதல்");
		save("8", "இரண்டாம்");
		MyIdeaMain library = start(MyIdeaMain.class, new Intent());
		assertEquals(2, rows(library));
		assertEquals("இரண்டாம்", rowText(library, 1, R.id.ideaname));
		assertEquals("Posted by:meena on 2015-04-02", rowText(library, 1, R.id.ideaSubmitter));
		// The preview holds the text converted by TamilFontUtil, not the stored Unicode, so the
		// expected start is converted the same way.
		assertTrue(rowText(library, 1, R.id.ideaText).startsWith(new TamilFontUtil().convertTamilString("வரி 1.")));
		clickRow(library, 1);
		Intent reader = started(library);
		assertEquals(MyIdeaActual.class.getName(), reader.getComponent().getClassName());
		assertEquals("8", reader.getStringExtra("ideaid"));
		assertTrue(library.isFinishing());
	}

	@Test
	public void savedArticleResumesStoredPageAndBackStoresIt() {
		save("7", "முதல்");
		db.addMemory("7", "2");
		MyIdeaActual reader = open("7");
		int pages = IdeaActualTest.pages(reader);
		assertTrue(pages > 2);
		// Whitespace runs are collapsed so the label compares as "2 of N" however its spaces or
		// line breaks fall.
		assertEquals("2 of " + pages, IdeaActualTest.page(reader).replaceAll("\\s+", " "));
		reader.findViewById(R.id.anextpage).performClick();
		assertTrue(text(reader, R.id.articletext).getText().toString().trim().startsWith("வரி "));
		reader.onBackPressed();
		// Page 2 plus one next-page tap is page 3, and the back press stores that 3 for article 7
		// before returning to the library.
		assertEquals(3, db.getMemory("7"));
		assertEquals(MyIdeaMain.class.getName(), started(reader).getComponent().getClassName());
	}

	@Test
	public void articleWithoutPagesGoesNoFurther() {
		// Empty text gives an article with no pages, so both the button and a swipe on the text
		// only report the end.
		db.addArticle("9", "வெற்று", "", "மீனா", "2015-04-02", "meena");
		MyIdeaActual reader = open("9");
		reader.findViewById(R.id.anextpage).performClick();
		assertEquals("End of the Article", toast());
		IdeaActualTest.swipe(text(reader, R.id.articletext), 250, 20);
		assertEquals("End of the Article", toast());
	}

	@Test
	public void deleteRemovesArticleAfterConfirm() {
		save("7", "முதல்");
		MyIdeaActual reader = open("7");
		reader.findViewById(R.id.deleteicon).performClick();
		AlertDialog confirm = dialog();
		assertEquals("Delete?", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(db.getParticularArticle("7"));
		assertEquals(MyIdeaMain.class.getName(), started(reader).getComponent().getClassName());
		assertTrue(reader.isFinishing());
	}
}
