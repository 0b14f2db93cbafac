package com.ixvenia.tamilpad;

/**
 * Turns Unicode Tamil into the Bamini font's encoding. Bamini draws a syllable in glyph order:
 * the prefix vowel signs (ெ ே ை) stand before their consonant, the two-part signs (ொ ோ ௌ) are
 * split around it, and the u and uu forms have glyphs of their own. Other characters are kept.
 */
public class TamilFontUtil {

	/**
	 * Sequences with a glyph of their own: vowels, ஸ்ரீ, டி and டீ, and the signs that follow
	 * their consonant as separate glyphs.
	 */
	private static final String[][] LETTERS = {
		{"ஸ்ரீ", "="}, {"டி", "b"}, {"டீ", "B"},
		{"அ", "m"}, {"ஆ", "M"}, {"இ", ","}, {"ஈ", "<"}, {"உ", "c"}, {"ஊ", "C"},
		{"எ", "v"}, {"ஏ", "V"}, {"ஐ", "I"}, {"ஒ", "x"}, {"ஓ", "X"}, {"ஔ", "xs"}, {"ஃ", "/"},
		{"ா", "h"}, {"ி", "p"}, {"ீ", "P"}, {"ு", "{"}, {"ூ", "}"}, {"ெ", "n"}, {"ே", "N"},
		{"ை", "i"}, {"ௗ", "s"}, {"்", ";"}};

	/**
	 * Each consonant with its glyph, its u form and its uu form. Where Bamini has no u or uu form
	 * (ங, ஞ and the Grantha letters) the separate sign glyph follows the consonant.
	 */
	private static final String[][] CONSONANTS = {
		{"க்ஷ", "~", null, null},
		{"க", "f", "F", "$"}, {"ங", "q", null, null}, {"ச", "r", "R", "#"}, {"ஞ", "Q", null, null},
		{"ட", "l", "L", "_"}, {"ண", "z", "Z", "Z+"}, {"த", "j", "J", "J+"}, {"ந", "e", "E", "E+"},
		{"ப", "g", "G", "G+"}, {"ம", "k", "K", "K+"}, {"ய", "a", "A", "A+"}, {"ர", "u", "U", "&"},
		{"ல", "y", "Y", "Y+"}, {"வ", "t", "T", "T+"}, {"ழ", "o", "O", "\\"}, {"ள", "s", "S", "S+"},
		{"ற", "w", "W", "W+"}, {"ன", "d", "D", "D+"},
		{"ஜ", "[", null, null}, {"ஷ", "\"", null, null}, {"ஸ", "]", null, null}, {"ஹ", "`", null, null}};

	public String convertTamilString(String text) {
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			String[] letter = match(LETTERS, text, i);
			if (letter != null) {
				out.append(letter[1]);
				i += letter[0].length();
				continue;
			}
			String[] consonant = match(CONSONANTS, text, i);
			if (consonant == null) {
				out.append(text.charAt(i));
				i++;
				continue;
			}
			i += consonant[0].length();
			char sign = i < text.length() ? text.charAt(i) : ' ';
			String glyph = consonant[1];
			switch (sign) {
			case 'ெ':
				out.append('n').append(glyph);
				break;
			case 'ே':
				out.append('N').append(glyph);
				break;
			case 'ை':
				out.append('i').append(glyph);
				break;
			case 'ொ':
				out.append('n').append(glyph).append('h');
				break;
			case 'ோ':
				out.append('N').append(glyph).append('h');
				break;
			case 'ௌ':
				out.append('n').append(glyph).append('s');
				break;
			case 'ு':
				out.append(consonant[2] != null ? consonant[2] : glyph + "{");
				break;
			case 'ூ':
				out.append(consonant[3] != null ? consonant[3] : glyph + "}");
				break;
			default:
				// No sign, or one drawn after the consonant (ா ி ீ ்): it is mapped on its own.
				out.append(glyph);
				continue;
			}
			i++;
		}
		return out.toString();
	}

	private static String[] match(String[][] table, String text, int index) {
		for (String[] row : table) {
			if (text.startsWith(row[0], index)) {
				return row;
			}
		}
		return null;
	}
}
