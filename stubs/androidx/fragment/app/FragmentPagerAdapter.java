// Stand-in for androidx FragmentPagerAdapter: the pages (fragments) and titles a ViewPager shows.
package androidx.fragment.app;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The manager the ViewPager adds the pages' fragments to. */
    public FragmentManager getFragmentManager() {
        return manager;
    }
}
