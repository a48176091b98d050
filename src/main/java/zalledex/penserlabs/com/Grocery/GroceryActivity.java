/*
 * Hosts the fruit and vegetable tabs in a ViewPager filled by PagerAdapter. A bottom app bar sends
 * its home item to HomeActivity, and fabClick sends the user to the cart or to login. Swiping a
 * page moves the tab indicator, and tapping a tab moves the pager, through the two listeners added
 * at the end of onCreate.
 */
package zalledex.penserlabs.com.Grocery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.home.HomeActivity;
import zalledex.penserlabs.com.login.LoginActivity;

public class GroceryActivity extends AppCompatActivity {

    ViewPager viewPager;
    PagerAdapter viewPagerAdapter;
    TabLayout tabLayout;
    private BottomAppBar bottomAppBar;
    /**
     * Set in onCreate and read again on each fabClick, so a later sign-in is seen.
     */
    FirebaseUser user = null;
    /**
     * The home item opens HomeActivity and finishes this screen. Every item, handled or not, is
     * reported as consumed.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            int id = item.getItemId();
            if (id == R.id.restaurant_navigation_home) {
                final Intent homeIntent = new Intent(GroceryActivity.this, HomeActivity.class);
                startActivity(homeIntent);
                GroceryActivity.this.finish();
            }
            return true;
        }
    };


    /**
     * Only onTabSelected acts; a reselect or unselect leaves the current page where it is.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager){
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };

    }

    public void fabClick(View v) {
        user = FirebaseAuth.getInstance().getCurrentUser();
        // The current user is read on every tap, so signing in after onCreate sends the user to
        // the cart.
        final Intent intent = (user!= null)? new Intent(getApplicationContext(),CartActivity.class):new Intent(this,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grocery);
        user = FirebaseAuth.getInstance().getCurrentUser();
        bottomAppBar = findViewById(R.id.grocery_bottom_app_bar);
        bottomAppBar.replaceMenu(R.menu.navigation_restaurant);
        bottomAppBar.setOnMenuItemClickListener(menuItemClickListener);

        viewPager = findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        // Builds the tabs from the adapter's page titles, "Fruits" and "Vegetables".
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabLayout.setTabTextColors(getResources().getColor(R.color.grey), getResources().getColor(R.color.colorPrimary));

        // Swiping the pager updates the selected tab, and the tab listener on the next line moves
        // the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(onTabSelectedListener(viewPager));


    }

}
