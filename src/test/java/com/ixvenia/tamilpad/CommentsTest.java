/*
 * Drives the comment list and the comment form against the local web service. It checks the rows
 * taken from the service, the dialog shown when there are no comments, the check that both fields
 * are filled, the success toast, and the error toast when the service is unreachable or refuses a
 * post. A posted comment is expected to appear first in its article's list when that list is
 * opened again.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTestBase {

	/**
	 * The intent both screens are started with: the article id under "ideaid", plus a title.
	 */
	private static Intent article(String id) {
		return new Intent().putExtra("ideaid", id).putExtra("ideashortname", "title");
	}

	/**
	 * Fills both fields, taps post, then lets the background request and what it posts finish, so
	 * the caller's assertions see the result.
	 */
	private PostComment post(String id, String comment, String author) {
		PostComment form = start(PostComment.class, article(id));
		((EditText) form.findViewById(R.id.txtIdeaText)).setText(comment);
		((EditText) form.findViewById(R.id.txtCommentAuthor)).setText(author);
		form.findViewById(R.id.btnPost).performClick();
		settle();
		return form;
	}

	@Test
	public void commentsListShowsArticleComments() {
		CommentsMain comments = start(CommentsMain.class, article("1"));
		assertEquals(2, rows(comments));
		assertEquals("மிக அழகான கதை.", rowText(comments, 0, R.id.commenttext));
		assertEquals("Posted by:Priya", rowText(comments, 1, R.id.commentAuthor));

		// The post icon must start the form for the same article id.
		comments.findViewById(R.id.imgPost).performClick();
		Intent form = started(comments);
		assertEquals(PostComment.class.getName(), form.getComponent().getClassName());
		assertEquals("1", form.getStringExtra("ideaid"));
	}

	@Test
	public void commentWithoutTextIsListed() {
		CommentsMain comments = start(CommentsMain.class, article("4"));
		assertEquals(2, rows(comments));
		assertEquals("Posted by:Ravi", rowText(comments, 1, R.id.commentAuthor));
		assertEquals("", rowText(comments, 1, R.id.commenttext));
	}

	@Test
	public void articleWithoutCommentsShowsNoComments() {
		start(CommentsMain.class, article("2"));
		assertEquals("No Comments posted for this Article", dialogMessage());
	}

	@Test
	public void unreachableServiceShowsToast() {
		ws.stop();
		start(CommentsMain.class, article("1"));
		assertEquals("Unknown Server Problem, Please try after sometime", toast());
	}

	@Test
	public void postingNeedsBothFields() {
		// An author made of only a space is rejected in the same way as an empty comment.
		post("2", "நல்ல கதை", " ");
		assertEquals("All the fields are mandatory", dialogMessage());
		post("2", "", "Kala");
		assertEquals("All the fields are mandatory", dialogMessage());
	}

	@Test
	public void postedCommentIsListed() {
		// Article 2 has no comments before this post, as the no-comments test shows, so the new
		// comment becomes row 0.
		PostComment form = post("2", "நல்ல கதை", "Kala");
		assertEquals("Comment Posted Successfully. Your comment will be online soon after moderation.", toast());
		Intent next = started(form);
		assertEquals(CommentsMain.class.getName(), next.getComponent().getClassName());

		// The intent the form started is used directly to open the list.
		CommentsMain comments = start(CommentsMain.class, next);
		assertEquals("நல்ல கதை", rowText(comments, 0, R.id.commenttext));
		assertEquals("Posted by:Kala", rowText(comments, 0, R.id.commentAuthor));
	}

	@Test
	public void refusedCommentShowsToast() {
		// The service answers id "99" with an error, which the form reports with the same toast as
		// an unreachable service.
		post("99", "நல்ல கதை", "Kala");
		assertEquals("Unknown Server Problem, Please try after sometime", toast());
	}
}
