/*
 * Serves a fixed list of fragments to a pager by position, with page titles taken from a separate
 * list.
 */
package com.wellebex.flyfish.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

	private List<String> listTitles;

	List<Fragment> viewLists;


	public FragmentAdapter(FragmentManager fm,
			List<Fragment> viewLists, List<String> listTitles) {
		super(fm);
		this.viewLists = viewLists;

		this.listTitles = listTitles;
	}





	@Override
	public Fragment getItem(int position) {
		return viewLists.get(position);
	}


	@Override
	public CharSequence getPageTitle(int position) {

		// Titles wrap by modulo, e.g. 3 titles and position 4 give index 1; an empty title list
		// throws ArithmeticException.
		return this.listTitles.get(position % this.listTitles.size());
	}

	@Override
	public int getCount() {
		return viewLists.size();
	}

}
