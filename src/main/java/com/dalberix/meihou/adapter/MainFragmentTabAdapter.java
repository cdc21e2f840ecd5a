/*
 * Supplies the five pages of a pager by building a fresh fragment each time the pager asks for a
 * position. FragmentStatePagerAdapter decides when those pages are created, saved and destroyed.
 */
package com.dalberix.meihou.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalberix.meihou.fragment.BaseFragment;
import com.dalberix.meihou.fragment.LegendNewFragment;
import com.dalberix.meihou.fragment.PatentFragment;
import com.dalberix.meihou.fragment.RecommendFragment;
import com.dalberix.meihou.fragment.ScretFragment;
import com.dalberix.meihou.fragment.SportsFragment;

public class MainFragmentTabAdapter extends FragmentStatePagerAdapter{
	private Context context;
	int type;
	public MainFragmentTabAdapter(FragmentManager fm,int type,Context context) {
		super(fm);
		this.context = context;
		this.type = type;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// Position maps to page: 0 is LegendNewFragment, 1 SportsFragment, 2 RecommendFragment, 3
		// ScretFragment and 4 PatentFragment. Any other position leaves the result null.
		switch (position) {
		case 0:
			fragment = new LegendNewFragment();
			break;
		case 1:
			fragment = new SportsFragment();
			break;
		case 2:
			fragment = new RecommendFragment();
			break;
		case 3:
			fragment = new ScretFragment();
			break;
		case 4:
			fragment = new PatentFragment();
			break;
		}
	
		return fragment;
	}

	@Override
	public int getCount() {
		// This count must match the number of cases in getItem, because the pager only asks for
		// positions 0 to count-1, and a position beyond the cases would get null.
		return 5;
	}

}
