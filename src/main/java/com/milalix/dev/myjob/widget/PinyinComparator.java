/*
 * Orders Connection items by first letter: equal letters tie, "@" sorts before everything and "#"
 * after everything, and other letters use String.compareTo, so "A" precedes "B".
 */
package com.milalix.dev.myjob.widget;

import com.milalix.dev.myjob.entity.Connection;

import java.util.Comparator;

/**
 * 该类主要是提供对汉字转换为拼音的比较操作
 * 
 */
public class PinyinComparator implements Comparator<Connection> {

	public int compare(Connection o1, Connection o2) {
		if (o1.getFirstLetter().equals(o2.getFirstLetter())) {
			return 0;
		} else if (o1.getFirstLetter().equals("@")
				|| o2.getFirstLetter().equals("#")) {
			return -1;
		} else if (o1.getFirstLetter().equals("#")
				|| o2.getFirstLetter().equals("@")) {
			return 1;
		} else {
			return o1.getFirstLetter().compareTo(o2.getFirstLetter());
		}
	}

}
