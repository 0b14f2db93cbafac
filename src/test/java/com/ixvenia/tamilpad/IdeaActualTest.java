/*
 * Exercises the article reader. The tests cover splitting the text into pages that fit the view,
 * and turning pages with the buttons, swipes and the go-to dialog. They also cover the text size
 * steps, the view count kept by the service, storing the page and offering a download on leaving,
 * and the comments icon. Native graphics mode gives real text measurement, so the page counts
 * follow the actual layout. The helpers are static and take the test or activity as an argument,
 * so they can be called from outside this class.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdeaActualTest extends AppTestBase {

	static IdeaActual open(AppTestBase test, String id) {
		return test.start(IdeaActual.class, new Intent().putExtra("ideaid", id).putExtra("articlecategory", "Article"));
	}

	static String page(Activity reader) {
		return text(reader, R.id.articleauthor).getText().toString();
	}

	/** The page count N of the reader's "n of N" label. */
	static int pages(Activity reader) {
		// The label can break across lines, so everything up to "of" and the whitespace after it
		// is removed: "1 of\n5" gives 5.
		return Integer.parseInt(page(reader).replaceAll(".*of\\s*", ""));
	}

	/** Goes to a page through the go-to-page dialog. */
	static void goTo(Activity reader, String number) {
		// The dialog is the latest one shown and its positive button applies the number. Idling
		// the main looper runs the work that button posts before the page label is read.
		reader.findViewById(R.id.gotopage).performClick();
		AlertDialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.edittext)).setText(number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void swipe(View view, float fromX, float toX) {
		// Sends a down, a move and an up 20 ms apart along y 50. Going from 250 to 20 covers 230
		// pixels in that time, far past both thresholds of 100 in OnSwipeTouchListener, so it
		// counts as a left swipe.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void readerCutsArticleIntoPagesAndTurnsThem() {
		IdeaActual reader = open(this, "4");
		// The title toast shows the title in the Bamini encoding, drawn in the Bamini typeface.
		assertTrue(toast().endsWith(new TamilFontUtil().convertTamilString("தமிழும் நூல்களும்")));
		int pages = pages(reader);
		assertTrue(pages > 2);
		assertEquals("1 of " + pages, page(reader).replaceAll("\\s+", " "));
		// The first page has to start at the beginning of the article.
		assertTrue(text(reader, R.id.articletext).getText().toString().startsWith("பகுதி 1."));

		// Tapping previous on page 1 stays on page 1.
		reader.findViewById(R.id.aprevpage).performClick();
		assertEquals("1 of " + pages, page(reader).replaceAll("\\s+", " "));
		reader.findViewById(R.id.anextpage).performClick();
		assertEquals("2 of " + pages, page(reader));
		// Lets the posted layout work finish before the page height is compared with the scroll
		// view.
		settle();
		// The page fits the visible part of the reader.
		assertTrue(text(reader, R.id.articletext).getLayout().getHeight() <= reader.findViewById(R.id.scrollView).getHeight());
		// A left swipe moves forward one page and a right swipe moves back one.
		swipe(text(reader, R.id.articletext), 250, 20);
		assertEquals("3 of " + pages, page(reader));
		swipe(text(reader, R.id.articletext), 20, 250);
		assertEquals("2 of " + pages, page(reader));

		// On the last page, tapping next keeps the page and shows the end toast.
		goTo(reader, String.valueOf(pages));
		reader.findViewById(R.id.anextpage).performClick();
		assertEquals("End of the Article", toast());
		assertEquals(pages + " of " + pages, page(reader));
	}

	@Test
	public void firstReadAddsAView() {
		open(this, "4");
		// Opening the article once is expected to raise its view count on the service to this
		// value.
		assertEquals(121, ws.views("4"));
	}

	@Test
	public void goToPageRejectsEmptyAndOutOfRangeNumbers() {
		IdeaActual reader = open(this, "4");
		goTo(reader, "");
		// An empty number brings up a dialog, while a number past the last page gives a toast
		// instead. A valid 2 then moves the reader.
		assertEquals("Enter a valid page number", dialogMessage());
		goTo(reader, String.valueOf(pages(reader) + 1));
		assertEquals("Invalid Page Number", toast());
		goTo(reader, "2");
		assertEquals("2 of " + pages(reader), page(reader));
	}

	@Test
	public void textSizeGrowsAndShrinksNoSmallerThanAtStart() {
		IdeaActual reader = open(this, "4");
		float size = text(reader, R.id.articletext).getTextSize();
		reader.findViewById(R.id.aplus).performClick();
		// Each tap changes the size by one. After one plus and two minus taps the size is back at
		// the start, because shrinking stops there.
		assertEquals(size + 1, text(reader, R.id.articletext).getTextSize(), 0.01);
		reader.findViewById(R.id.aminus).performClick();
		reader.findViewById(R.id.aminus).performClick();
		assertEquals(size, text(reader, R.id.articletext).getTextSize(), 0.01);
	}

	@Test
	public void serverFaultShowsToast() {
		// An article the service fails on leaves the reader with no pages, so both next and a
		// swipe report the end.
		IdeaActual reader = open(this, "99");
		assertEquals("Unknown Server Problem, Please try after sometime", toast());
		reader.findViewById(R.id.anextpage).performClick();
		assertEquals("End of the Article", toast());
		swipe(text(reader, R.id.articletext), 250, 20);
		assertEquals("End of the Article", toast());
	}

	@Test
	public void backStoresPageAndOffersDownloadOnce() {
		IdeaActual reader = open(this, "4");
		int pages = pages(reader);
		reader.findViewById(R.id.anextpage).performClick();
		// Leaving an article that is not saved asks about a download, and accepting saves it and
		// finishes the activity. The stored page is 2 because next was tapped once.
		reader.onBackPressed();
		AlertDialog download = dialog();
		assertEquals("Download?", shadowOf(download).getTitle().toString());
		download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(reader.isFinishing());

		TamilWriterDatabaseHandler db = new TamilWriterDatabaseHandler(RuntimeEnvironment.getApplication());
		assertEquals(2, db.getMemory("4"));
		assertEquals("தமிழும் நூல்களும்", db.getParticularArticle("4").getArticletitle());
		assertEquals("அறிவழகன்", db.getParticularArticle("4").getArticleauthor());

		// Reopening resumes at the stored page. The article is now saved, so back finishes without
		// a new dialog: the latest dialog is still the earlier one. The page stored this time is
		// 3.
		IdeaActual again = open(this, "4");
		assertEquals("2 of " + pages, page(again));
		again.findViewById(R.id.anextpage).performClick();
		AlertDialog before = dialog();
		again.onBackPressed();
		assertTrue(again.isFinishing());
		assertEquals(before, dialog());
		assertEquals(3, db.getMemory("4"));
		db.close();
	}

	@Test
	public void commentsIconOpensCommentsOrPostForm() {
		// Article 1 has comments, so the icon opens the list. Article 2 has none, so it opens the
		// form, and nothing else is started after that.
		IdeaActual withComments = open(this, "1");
		withComments.findViewById(R.id.commentsicon).performClick();
		Intent comments = started(withComments);
		assertEquals(CommentsMain.class.getName(), comments.getComponent().getClassName());
		assertEquals("1", comments.getStringExtra("ideaid"));

		IdeaActual without = open(this, "2");
		without.findViewById(R.id.commentsicon).performClick();
		assertEquals(PostComment.class.getName(), started(without).getComponent().getClassName());
		assertNull(started(without));
	}
}
