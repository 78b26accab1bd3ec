package com.android.hht.superparent.asynctask;

import com.android.hht.superparent.entity.IMAddressEntity;
import com.android.hht.superparent.util.CharacterParser;

import java.util.Comparator;

/**
 * Orders address entries by nickname, comparing the strings CharacterParser.getSelling returns for
 * each name while ignoring case; if either lookup or the comparison throws, the pair counts as
 * equal.
 */
class UsernameComparator implements Comparator<IMAddressEntity> {


	@Override
	public int compare(IMAddressEntity a, IMAddressEntity b) {
		int c = 0;
		try {
			String aindex = CharacterParser.getInstance().getSelling(a.strNickName);
			String bindex = CharacterParser.getInstance().getSelling(b.strNickName);
			c = aindex.compareToIgnoreCase(bindex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
}
