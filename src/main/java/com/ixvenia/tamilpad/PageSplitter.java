package com.ixvenia.tamilpad;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts text into pages. The text is laid out at the page width with the given paint and line
 * spacing, and each page takes the following lines that fit in the page height. A page holds at
 * least one line, so a line taller than the page still moves on.
 */
public class PageSplitter {

	private final int pageWidth;
	private final int pageHeight;
	private final float lineSpacingMultiplier;
	private final int lineSpacingExtra;
	private final SpannableStringBuilder text = new SpannableStringBuilder();
	private TextPaint textPaint;

	public PageSplitter(int pageWidth, int pageHeight, float lineSpacingMultiplier, int lineSpacingExtra) {
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.lineSpacingMultiplier = lineSpacingMultiplier;
		this.lineSpacingExtra = lineSpacingExtra;
	}

	public void append(String charSequence, TextPaint textPaint) {
		this.textPaint = textPaint;
		text.append(charSequence);
	}

	@SuppressWarnings("deprecation")
	public List<CharSequence> getPages() {
		List<CharSequence> pages = new ArrayList<CharSequence>();
		if (text.length() == 0) {
			return pages;
		}
		StaticLayout layout = new StaticLayout(text, textPaint, Math.max(pageWidth, 1),
				Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
		int firstLine = 0;
		for (int line = 1; line <= layout.getLineCount(); line++) {
			boolean last = line == layout.getLineCount();
			if (last || layout.getLineBottom(line) - layout.getLineTop(firstLine) > pageHeight) {
				pages.add(text.subSequence(layout.getLineStart(firstLine), layout.getLineStart(line)));
				firstLine = line;
			}
		}
		return pages;
	}
}
