package com.mibenia.app.zhitou.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin for the sorted people lists, through pinyin4j: lower case, no tones, ü as v,
 * the first reading of a character with several; other characters are kept as they are.
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** Full pinyin, e.g. "陈诚" → "chencheng". */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String pinyin = pinyin(c);
			sb.append(pinyin != null ? pinyin : String.valueOf(c));
		}
		return sb.toString();
	}

	/** Initials, e.g. "陈诚" → "cc". */
	public static String getFirstSpell(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String pinyin = pinyin(c);
			sb.append(pinyin != null ? pinyin.charAt(0) : c);
		}
		return sb.toString();
	}

	private static String pinyin(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return all == null || all.length == 0 ? null : all[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new IllegalStateException(e);
		}
	}
}
