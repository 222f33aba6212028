/*
 * Orders country entries by sort letter: "@" sorts before everything, "#" after everything, two
 * equal markers tie, and any other letters compare as plain strings.
 */
package com.normenex.activity.region.stickylistview;

import com.normenex.entity.bean.CountryCodeEntity;

import java.util.Comparator;

public class PinyinComparatorCountry implements Comparator<CountryCodeEntity> {

	public int compare(CountryCodeEntity o1, CountryCodeEntity o2) {
		if (("@".equals(o1.getSortLetter()) || "#".equals(o1.getSortLetter()))
				&& o1.getSortLetter().equals(o2.getSortLetter())) {
			return 0;
		}
		if ("@".equals(o1.getSortLetter())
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
