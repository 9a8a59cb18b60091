/*
 * Supplies pages to a FragmentStatePagerAdapter from an ordered list of FragmentEntry records,
 * each either a class name to instantiate or a ready fragment instance. getItem looks up the entry
 * at the requested position and asks it for a fragment, passing the adapter's context, the
 * position and the optional ItemProvider; getCount is the list size. Pages are added one class at
 * a time, one instance at a time, or as count identical entries of a StartStudyBaseFragment
 * subclass.
 */
package com.selderia.makeup.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selderia.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class  BaseFragmentAdapter extends FragmentStatePagerAdapter {
    
    private static final Logger logger = Logger.getLogger(BaseFragmentAdapter.class);

    public static class FragmentEntry {
        String className;
        
        Fragment fragment;
        
        public FragmentEntry(String className) {
            this.className = className;
        }
        
        public FragmentEntry(Fragment fragment) {
            this.fragment = fragment;
            this.className = fragment.getClass().getName();
        }
        
        /**
         * A preset instance is returned as is on every call. Otherwise each call instantiates a
         * new fragment by class name, and only a StartStudyBaseFragment gets setItemProvider.
         */
        Fragment createFragment(Context context, int pageIndex, StartStudyBaseFragment.ItemProvider listener) {
            if(fragment != null)
                return fragment;
            // Fragment.instantiate builds by class name through a public no-argument constructor,
            // so every class added by name needs one.
            Fragment fragment = Fragment.instantiate(context, className);
            if(fragment instanceof StartStudyBaseFragment) {
                ((StartStudyBaseFragment) fragment).setItemProvider(pageIndex, listener);
            }
            return fragment;
        }
    }
    
    /**
     * List order is page order; getItem indexes it directly, so a position outside 0 to size minus
     * 1 throws.
     */
    protected final List<FragmentEntry> fragments = new ArrayList<FragmentEntry>();

    protected Context context;
    
    /**
     * Null unless the three-argument constructor is used, and then passed on as null to
     * setItemProvider.
     */
    protected StartStudyBaseFragment.ItemProvider listener = null;
    
    public BaseFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    
    public BaseFragmentAdapter(FragmentManager fm, Context context, StartStudyBaseFragment.ItemProvider l) {
        super(fm);
        this.context = context;
        this.listener = l;
    }
    
    public void addFragments(Class<? extends StartStudyBaseFragment> fc, int count) {
        // Clearing first makes this a replacement: count 3 leaves exactly three entries of fc,
        // count 0 an empty adapter.
        fragments.clear();
        for(int i=0; i < count; i++) {
            fragments.add(new FragmentEntry(fc.getName()));
        }
    }
    
    public void addFragment(Class<? extends Fragment> fc) {
        fragments.add(new FragmentEntry(fc.getName()));
    }
    
    public void addFragmentInstance(Fragment f, Object obj) {
        fragments.add(new FragmentEntry(f));
    }
    
    @Override
    public Fragment getItem(int pos) {
        logger.debug("getItem " + pos);
        return fragments.get(pos).createFragment(context, pos , listener);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    
}
