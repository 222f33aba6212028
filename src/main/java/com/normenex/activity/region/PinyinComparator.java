/*
 * Sorts SortModel entries by sort letter: "@" comes first, "#" comes last, and other letters are
 * compared as strings, for example "@" < "A" < "Z" < "#".
 */
package com.normenex.activity.region;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if ("@".equals(o1.getSortLetter()) && "@".equals(o2.getSortLetter())
				|| "#".equals(o1.getSortLetter()) && "#".equals(o2.getSortLetter())) {
			return 0;
		} else if ("@".equals(o1.getSortLetter())
				|| "#".equals(o2.getSortLetter())) {
			return -1;
		} else if ("#".equals(o1.getSortLetter())
				|| "@".equals(o2.getSortLetter())) {
			return 1;
		} else {
			return o1.getSortLetter().compareTo(o2.getSortLetter());
		}
	}

}
