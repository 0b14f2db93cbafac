/*
 * Checks TamilFontUtil.convertTamilString, which turns Unicode Tamil into the characters a Tamil
 * font draws as glyphs, written in display order, while leaving other characters as they are.
 */
package com.ixvenia.tamilpad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TamilFontUtilTest {

	private final TamilFontUtil util = new TamilFontUtil();

	@Test
	public void lettersMapToTheirGlyphs() {
		assertEquals("f", util.convertTamilString("க"));
		assertEquals("m", util.convertTamilString("அ"));
		assertEquals("fh", util.convertTamilString("கா"));
		assertEquals("F", util.convertTamilString("கு"));
	}

	@Test
	public void prefixSignsStandBeforeTheirConsonant() {
		// These vowel signs follow the consonant in Unicode but are drawn before it, so "கெ" gives
		// "n" and then the "f" of க.
		assertEquals("nf", util.convertTamilString("கெ"));
		assertEquals("Nj", util.convertTamilString("தே"));
		assertEquals("ik", util.convertTamilString("மை"));
	}

	@Test
	public void twoPartSignsAreSplitAroundTheConsonant() {
		// A two-part sign splits around the consonant: "கொ" is prefix "n", consonant "f", then the
		// "h" of ா.
		assertEquals("nfh", util.convertTamilString("கொ"));
		assertEquals("Ngh", util.convertTamilString("போ"));
		assertEquals("nfs", util.convertTamilString("கௌ"));
		// The same sign written as two code points (ெ and ா) gives the same glyphs.
		assertEquals("nfh", util.convertTamilString("\u0B95\u0BC6\u0BBE"));
	}

	@Test
	public void pulliAndGranthaLetters() {
		assertEquals("f;", util.convertTamilString("க்"));
		assertEquals("[h", util.convertTamilString("ஜா"));
		// The whole ஸ்ரீ sequence becomes one character.
		assertEquals("=", util.convertTamilString("ஸ்ரீ"));
		assertEquals("~", util.convertTamilString("க்ஷ"));
	}

	@Test
	public void wordsAndOtherCharacters() {
		assertEquals("fl;Liu", util.convertTamilString("கட்டுரை"));
		assertEquals("ngz;fs;", util.convertTamilString("பெண்கள்"));
		assertEquals("rpWfij(2) A1", util.convertTamilString("சிறுகதை(2) A1"));
	}
}
