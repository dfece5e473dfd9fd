/*
 * Pager adapter base that tracks the fragments it creates, keyed by position. It writes that map
 * through the fragment manager into the Bundle it returns from a(), and a(Parcelable, ClassLoader)
 * rebuilds the map from that Bundle before passing the stored superState on. Subclasses supply
 * each page through createFragment.
 */
package com.dortaria.webtoapp.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.g;
import android.support.v4.app.l;
import android.support.v4.app.q;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Uses Support Library Fragments with saved state
 */
public abstract class SavedStatePagerAdapter extends q
{
	/**
	 * a(int) adds a position, and the three-argument a removes it before delegating.
	 */
	private SparseArray<g> fragments = new SparseArray<g>();
	private l fragmentManager;
	
	public SavedStatePagerAdapter(l fm) 
	{
		super(fm);
		fragmentManager = fm;
	}
	
	/**
	 * Example: with tracked positions 0 and 2 the Bundle holds pages=2, pageIndex:0=0 and
	 * pageIndex:1=2, plus fragment entries under page:0 and page:2 and the base state under
	 * superState.
	 */
	@Override
	public Parcelable a() 
	{
		Parcelable superState = super.a();
		
		Bundle bundleToSave = new Bundle();
		
		// First save the state of super
		bundleToSave.putParcelable("superState", superState); 
		
		// Now save the state of fragments
		
		bundleToSave.putInt("pages",fragments.size());
		
		if(fragments.size() > 0)
		{
			for(int i = 0; i < fragments.size(); i++)
			{
				int pageIndex = fragments.keyAt(i);
				g fragment = fragments.get(pageIndex);
				bundleToSave.putInt(indexKey(i), pageIndex);
				fragmentManager.a(bundleToSave, pageKey(pageIndex), fragment);
			}
		}
		return bundleToSave;
	}

	@Override
	public g a(int position)
	{
		g fragment = createFragment(position);
		
		// keep track of this new fragment
		fragments.put(position, fragment);

		return fragment;
	}
	
	@Override
	public void a(Parcelable savedState, ClassLoader classLoader) 
	{
		// Expects the Bundle built by a(). A missing "pages" entry reads as 0, so no fragments are
		// restored.
		Bundle bundleSaved = (Bundle) savedState;
		
		// First restore the fragments
		int pages = bundleSaved.getInt("pages");
		if(pages > 0)
		{
			for(int i = 0; i < pages; i++)
			{
				int pageIndex = bundleSaved.getInt(indexKey(i));
				g fragment = fragmentManager.a(bundleSaved,pageKey(pageIndex));
				fragments.put(pageIndex, fragment);
			}
		}
		
		// Now restore the state of super
		super.a(bundleSaved.getParcelable("superState"),classLoader);
	}

	@Override
	public void a(ViewGroup container, int position, Object object)
	{
		// Keeps the map limited to positions the base class still holds.
		if(fragments.indexOfKey(position) >= 0)
		{
			fragments.remove(position);
		}
		super.a(container, position, object);
	}
	
	protected abstract g createFragment(int position);
	
	protected String indexKey(int pageIndex)
	{
		return "pageIndex:" + pageIndex;
	}
	
	protected String pageKey(int pageIndex)
	{
		return "page:" + pageIndex;
	}
}
