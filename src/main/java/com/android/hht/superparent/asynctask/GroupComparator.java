/*
 * Orders address entries by group name, comparing the strings CharacterParser.getSelling returns
 * for each name while ignoring case; if either lookup or the comparison throws, the pair counts as
 * equal.
 */
package com.android.hht.superparent.asynctask;

import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.util.CharacterParser;

import java.util.Comparator;

class GroupComparator implements Comparator<IMAddressEntity> {


	@Override
	public int compare(IMAddressEntity a, IMAddressEntity b) {
		int c = 0;
		try {
			String aindex = CharacterParser.getInstance().getSelling(a.strGroupName);
			String bindex = CharacterParser.getInstance().getSelling(b.strGroupName);
			c = aindex.compareToIgnoreCase(bindex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
}
