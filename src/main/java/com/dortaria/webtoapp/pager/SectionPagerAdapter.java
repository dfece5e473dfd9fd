/*
 * Builds the pager's pages from AppConfig. b() returns 1 when singlePage is set and one page per
 * titles entry otherwise. Titles may be string resource ids or plain strings, and each fragment
 * comes from FragmentFactory using fragmentIds at the same position.
 */
package com.dortaria.webtoapp.pager;

import android.app.Activity;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.view.ViewGroup;

import com.dortaria.webtoapp.AppConfig;
import com.dortaria.webtoapp.fragment.FragmentFactory;

public class SectionPagerAdapter extends SavedStatePagerAdapter {

	private g primaryFragment;
	private Activity activity;
	public SectionPagerAdapter(l fragmentManager, Activity activity) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public int b() {
		if (AppConfig.singlePage)
			return 1;
		else
			return AppConfig.titles.length;
	}

	@Override
	public CharSequence b(int position) {
		Object requestedTitle = AppConfig.titles[position];
		// A nonzero Integer is read as a string resource id, Integer 0 yields null, and a String
		// is returned unchanged.
		if (requestedTitle instanceof Integer && !requestedTitle.equals(0))
			return activity.getResources().getString((Integer) requestedTitle);
		else
			return requestedTitle instanceof Integer ? null : (String) requestedTitle;
	}
	
	@Override
	public void b(ViewGroup container, int position, Object object) {
	    // Remembers the object last passed here so getPrimaryFragment can return it.
	    if (getPrimaryFragment() != object) {
	    	primaryFragment = (g) object;
	    }
	    super.b(container, position, object);
	}

	public g getPrimaryFragment() {
	    return primaryFragment;
	}

	@Override
	protected g createFragment(int position) {
		// fragmentIds needs an entry for every position in use, which means at least as many
		// entries as titles.
		return FragmentFactory.newInstance(AppConfig.fragmentIds[position]);
	}
}
