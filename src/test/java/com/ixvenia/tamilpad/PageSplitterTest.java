/*
 * Checks that PageSplitter cuts text into pages that each fit the page height when laid out with
 * StaticLayout at the same width and paint, that the pages joined give back the text unchanged,
 * that more line spacing yields more pages, and that empty text yields none.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageSplitterTest {

	private static final String TEXT = "தமிழ் மொழி உலகின் மிகப் பழமையான மொழிகளில் ஒன்று. "
			+ "Books open the mind and grow the thought of every reader.\n";

	private static TextPaint paint() {
		TextPaint paint = new TextPaint();
		paint.setTextSize(18);
		return paint;
	}

	@SuppressWarnings("deprecation")
	@Test
	public void pagesFitAndKeepTheTextWholeInOrder() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			// Numbering each copy makes every line distinct, so a page dropped or repeated would
			// break the join comparison below.
			text.append(i).append(' ').append(TEXT);
		}
		// The test reads the arguments as width 200, height 150, and the spacing multiplier and
		// addition it also passes to StaticLayout.
		PageSplitter splitter = new PageSplitter(200, 150, 1.0f, 0);
		splitter.append(text.toString(), paint());
		List<CharSequence> pages = splitter.getPages();

		assertTrue(pages.size() > 5);
		StringBuilder joined = new StringBuilder();
		for (CharSequence page : pages) {
			joined.append(page);
			// A page's closing line break would only add an empty line below it.
			String shown = page.toString().replaceAll("\n$", "");
			StaticLayout layout = new StaticLayout(shown, paint(), 200, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
			assertTrue(layout.getHeight() <= 150);
		}
		assertEquals(text.toString(), joined.toString());
	}

	@Test
	public void lineSpacingMakesMorePages() {
		PageSplitter single = new PageSplitter(200, 150, 1.0f, 0);
		single.append(TEXT + TEXT + TEXT, paint());
		PageSplitter spaced = new PageSplitter(200, 150, 2.0f, 10);
		spaced.append(TEXT + TEXT + TEXT, paint());
		// A 2.0 multiplier plus 10 extra makes each line taller, so fewer lines fit in the height
		// of 150.
		assertTrue(spaced.getPages().size() > single.getPages().size());
	}

	@Test
	public void emptyTextHasNoPages() {
		PageSplitter splitter = new PageSplitter(200, 150, 1.0f, 0);
		splitter.append("", paint());
		assertEquals(0, splitter.getPages().size());
	}
}
