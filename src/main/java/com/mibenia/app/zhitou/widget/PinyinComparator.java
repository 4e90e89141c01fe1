/*
 * Orders people by their sort-letter string: "☆" first, then "#", then the rest by
 * String.compareTo; equal letters compare as 0.
 */
package com.mibenia.app.zhitou.widget;

import com.mibenia.app.zhitou.dto.PersonDto;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PersonDto> {

	public int compare(PersonDto o1, PersonDto o2) {
		//这里主要是用来对ListView里面的数据根据A-Z进行排序
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("☆")){
			return -1;
		} else if (o2.getSortLetters().equals("☆")){
			return 1;
		} else if (o1.getSortLetters().equals("#")) {
			return -1;
		} else if (o2.getSortLetters().equals("#")) {
			return 1;
		} else {
			// For example "A" sorts before "B".
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
