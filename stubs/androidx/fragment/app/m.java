// Stand-in for androidx FragmentPagerAdapter: the pages (fragments) and titles a ViewPager shows.
package androidx.fragment.app;

public abstract class m {
    private final i manager;

    public m(i manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The manager the ViewPager adds the pages' fragments to. */
    public i getFragmentManager() {
        return manager;
    }
}
