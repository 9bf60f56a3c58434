/*
 * Converts strings with Chinese characters into uppercase toneless pinyin keys using pinyin4j, and
 * orders music entries and cities by such keys. toPinyin walks every character, drops whitespace,
 * replaces characters above 127 with their first pinyin reading and uppercases a-z. getFirstLetter
 * copies ASCII text up to the first character above 128, appends that character's reading, then
 * returns at once. PinyinComparator orders MusicBean entries by their stored title or artist
 * letter strings, placing keys that are empty or start with "#" after all others.
 */
package com.galvovex.home.utils;

import com.galvovex.home.bean.MusicBean;
import com.galvovex.home.bean.plist.PLCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtil {
	/**
	 * 将字符串中的中文转化为拼音,其他字符不变
	 */
	@Deprecated
	public static String toPinyin(String inputString) {
		String outputString = "";

		// Uppercase without tone marks, so each character maps to a bare syllable such as ZHONG.
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		
		char[] ch = inputString.toCharArray();
		
		for (int i = 0; i < ch.length; i++) {
			
			// Whitespace is dropped, so "a b" becomes "AB".
			if (Character.isWhitespace(ch[i])) {
				// 空白字符不做处理
			} else if (ch[i] > 127) {
				// Polyphonic characters return several readings; only the first, temp[0], is used.
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch[i], format);

					// A null result means no pinyin exists for the character, so it is kept
					// unchanged.
					if (temp != null) {
						outputString += temp[0];
					} else {
						outputString += ch[i];
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
					outputString += ch[i];
				}

			} else {
				// Only a-z are uppercased; digits and punctuation pass through as they are.
				String s = "" + ch[i];
				// 转换成大写
				if (s.matches("[a-z]")) {
					ch[i] = s.toUpperCase().charAt(0);
				}

				outputString += ch[i];

			}

		}

		return outputString;
	}

	/**
	 * 将字符串中的中文转化为拼音(所有字母大写)
	 * 如果包含特殊符号，则用#代替
	 */
	public static String getFirstLetter(String input) {
		char[] ch = input.toCharArray();//将字符串转化为char类型的数组
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//该类主要用于设置拼音
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);//输出大写
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//不设置音标
		String pinyin = ""; 
		for (int i = 0; i < ch.length; i++) {
			//判断字符是否为非英文字符
			if (ch[i] > 128) {
				// A character equal to 128 takes the else branch and is copied as is.
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch[i], format);
					if (temp != null && temp.length > 0) {
						pinyin += temp[0]; 
					} else { 
						// A character without pinyin becomes "#".
						pinyin += "#";
					} 
				} catch (BadHanyuPinyinOutputFormatCombination e) { 
					// Nothing is appended on error; if pinyin is still empty, the loop goes on to
					// the next character.
					e.printStackTrace();
				}
				// Stops at the first converted character, so "ab中文" yields "ABZHONG" and the rest
				// is ignored.
				if (pinyin.length() > 0) {
					return pinyin.toUpperCase(); //大写字母的ASCII码在65-90之间
				}
			} else {
				//英文直接添加即可
				pinyin += ch[i];
			}
		}
		// 没有得到任何字符时返回#
		if (pinyin.length() <= 0) {
			// Empty input returns "#".
			pinyin = "#";
		}
		// Reached only when no character produced a return above, e.g. "abc" returns "ABC".
		return pinyin.toUpperCase();
	}
	
	
	
	/**
	 * 按拼音排序城市
	 */
	public static void sortCities(ArrayList<PLCity> mCityList) {
		// Sorts the list in place.
		Collections.sort(mCityList, new CityComparator());

	}

	/**
	 * 按拼音首字母比较歌曲,以#开头或为空的排在后面
	 */
	public static class PinyinComparator implements Comparator<MusicBean> {

		public static final int TYPE_ARTIST = 0; // 艺术家排序
		public static final int TYPE_TITLE = 1; // 歌名排序

		/**
		 * Any value other than TYPE_TITLE selects artist letters.
		 */
		private int type = 0;

		// 实现构造函数
		public PinyinComparator(int type) {
			this.type = type;
		}

		@Override
		public int compare(MusicBean lhs, MusicBean rhs) {
			int retval = 1;

			if (this.type == TYPE_TITLE) {
				// If rhs sorts last, lhs comes first (-1) unless it also sorts last, in which case
				// plain string order decides.
				if (rhs.getTitleLetter().startsWith("#")
						|| rhs.getTitleLetter().length() == 0) {
					// Two keys that both sort last are ordered between themselves.
					retval = lhs.getTitleLetter().startsWith("#") || lhs.getTitleLetter().length() == 0
							? lhs.getTitleLetter().compareTo(rhs.getTitleLetter()) : -1;
				} else if (lhs.getTitleLetter().startsWith("#")
						|| lhs.getTitleLetter().length() == 0) {
					retval = 1;
				} else {
					// Both keys are normal: lexicographic String order, e.g. "AN" before "BA".
					retval = lhs.getTitleLetter().compareTo(
							rhs.getTitleLetter());
				}
			} else {
				if (rhs.getArtistLetter().startsWith("#")
						|| rhs.getArtistLetter().length() == 0) {
					// Two keys that both sort last are ordered between themselves.
					retval = lhs.getArtistLetter().startsWith("#") || lhs.getArtistLetter().length() == 0
							? lhs.getArtistLetter().compareTo(rhs.getArtistLetter()) : -1;
				} else if (lhs.getArtistLetter().startsWith("#")
						|| lhs.getArtistLetter().length() == 0) {
					retval = 1;
				} else {
					retval = lhs.getArtistLetter().compareTo(
							rhs.getArtistLetter());
				}
			}

			return retval;
		}

	}

}
