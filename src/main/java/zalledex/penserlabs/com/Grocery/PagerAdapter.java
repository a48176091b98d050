/*
 * Supplies GroceryActivity's two pages. Each page is a new GroceryFragment whose "category"
 * argument is "Fruit" or "Vegetable", and the tabs are titled "Fruits" and "Vegetables".
 */
package zalledex.penserlabs.com.Grocery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zalledex.penserlabs.com.fragment.GroceryFragment;

public class PagerAdapter extends FragmentPagerAdapter {
    int numberOfTabs;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at two; this must match the cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        GroceryFragment groceryFragment;
        Bundle bundle;
        // FragmentPagerAdapter calls this only for a page it has not made yet, and the category
        // goes in arguments so the fragment keeps it after being recreated.
        switch (position) {
            case 0:
                groceryFragment = new GroceryFragment();
                bundle=new Bundle();
                bundle.putString("category","Fruit");
                groceryFragment.setArguments(bundle);
                return groceryFragment;
            case 1:
                groceryFragment = new GroceryFragment();
                bundle=new Bundle();
                bundle.putString("category","Vegetable");
                groceryFragment.setArguments(bundle);
                return groceryFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        if(i==0)
            return "Fruits";
        else if (i==1)
            return "Vegetables";
        // Any index other than 0 or 1 has no title.
        return null;
    }
}
