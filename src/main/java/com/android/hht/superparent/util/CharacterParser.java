/*
 * Turns Chinese text into lowercase pinyin without tones through one shared pinyin4j format,
 * keeping other characters unchanged, so that strings can be compared by spelling.
 */
package com.android.hht.superparent.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于排序），由 pinyin4j 完成转换。
 */
public class CharacterParser {

	private static final CharacterParser sInstance = new CharacterParser();

	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv".
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return sInstance;
	}

	/**
	 * 把汉字逐个换成拼音，其他字符原样保留
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			// Null input gives an empty string instead of an exception.
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char ch = chs.charAt(i);
			String[] pinyin = null;
			try {
				// pinyin4j returns null for characters with no pinyin reading, such as Latin
				// letters or digits.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, mFormat);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// When a character has several readings, only the first one is used.
				buffer.append(pinyin[0]);
			} else {
				// Other characters are appended unchanged, so "王a1" becomes "wanga1".
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}
}
