/*
 * Robolectric tests for the home screen, franchise picker, restaurant lists, menu, search and
 * bottom bars, seeded through TestData, which is reset before each test. Screens are built with
 * setup() and then idled so listener results land in the views; home() saves a franchise and
 * starts HomeActivity with a "skipLogin" extra. Tests that depend on the time take the current
 * minute from now() and write opening and closing times around it with hm(), so the expected open
 * or closed state holds for the rest of that minute.
 */
package zalledex.penserlabs.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import zalledex.penserlabs.com.Franchise.SelectFranchiseActivity;
import zalledex.penserlabs.com.fragment.BottomNavigationDrawerFragment;
import zalledex.penserlabs.com.fragment.BottomSheetFragment;
import zalledex.penserlabs.com.home.AboutActivity;
import zalledex.penserlabs.com.home.BannerAdapter;
import zalledex.penserlabs.com.home.HomeActivity;
import zalledex.penserlabs.com.login.LoginActivity;
import zalledex.penserlabs.com.restaurant.AllRestaurantsActivity;
import zalledex.penserlabs.com.restaurant.RestaurantAdapter;
import zalledex.penserlabs.com.restaurant.RestaurantMenuActivity;
import zalledex.penserlabs.com.search.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeRestaurantsTest {

    @Before
    public void setUp() throws Exception {
        TestData.reset();
    }

    /** The minute of the day, taken early enough in the minute that the screens still see it. */
    private static int now() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 45) Thread.sleep(500);
        // At 14:05:50 the loop sleeps until 14:06:00 and the method returns 14 × 60 + 6 = 846.
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    private static String hm(int m) {
        // Wraps any minute from -1440 upward into 0..1439: -30 gives 1410, "23:30", and 1500 gives
        // 60, "01:00".
        m = (m + 1440) % 1440;
        return String.format(Locale.ENGLISH, "%02d:%02d", m / 60, m % 60);
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        TestData.idle();
        return a;
    }

    private static HomeActivity home(String franchise) {
        // commit() writes synchronously, so HomeActivity reads this franchise when it starts.
        TestData.prefs().edit().putString("SelectedFranchise", franchise).commit();
        return start(HomeActivity.class, new Intent().putExtra("skipLogin", true));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int bg(View v) {
        // Assumes a plain colour background; any other drawable makes the cast throw.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Checks the started activity's class and returns the intent so a test can read its
        // extras.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void pickedFranchiseIsShownLoadedAndSubscribed() {
        TestData.doc("grocery/image/franchise/KOCHI");
        TestData.doc("grocery/image/franchise/TRIVANDRUM");
        TestData.doc("restaurants/r1", "name", "APPAM", "featured", true, "franchise", "KOCHI", "active", true);
        TestData.doc("restaurants/r2", "name", "DOSA HUT", "featured", true, "franchise", "TRIVANDRUM", "active", true);
        TestData.signIn("5550100001");
        TestData.prefs().edit().putBoolean("ProfileAvailable", true).commit();
        HomeActivity home = start(HomeActivity.class, new Intent());
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SelectFranchiseActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.requestCode);

        SelectFranchiseActivity picker = start(SelectFranchiseActivity.class, pick.intent);
        LinearLayout list = picker.findViewById(R.id.SelectFranchiseLL);
        assertEquals(3, list.getChildCount());
        TextView choice = (TextView) list.getChildAt(2);
        assertEquals("TRIVANDRUM", choice.getText().toString());
        choice.performClick();
        assertEquals("TRIVANDRUM", TestData.prefs().getString("SelectedFranchise", null));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // receiveResult hands the picker's result to the home activity's result callback, as the
        // system would on return.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, null);
        TestData.idle();
        assertEquals("TRIVANDRUM", text(home, R.id.HomeActivitySelectFranchiseTV));
        RecyclerView restaurants = home.findViewById(R.id.restaurant_RecyclerView);
        assertEquals(1, restaurants.getChildCount());
        assertEquals("DOSA HUT", text(restaurants.getChildAt(0), R.id.restaurant_name_TextView));
        assertTrue(FirebaseMessaging.getInstance().getTopics().containsAll(Arrays.asList("TRIVANDRUM", "AllUsers", "global")));
        TestData.doc("bannerImages/b1", "location", "TRIVANDRUM");
        TestData.idle();
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.banner_recyclerView)).getChildCount());
    }

    @Test
    public void eachRowHidesItsOwnSpinnerOnceItsImageIsDone() throws InterruptedException {
        for (String id : new String[]{"1", "2"}) {
            TestData.doc("restaurants/r" + id, "name", "R" + id, "featured", true, "franchise", "KOCHI", "active", true);
            TestData.doc("bannerImages/b" + id, "location", "KOCHI", "restaurantID", "r" + id);
            TestData.doc("special/s" + id, "location", "KOCHI", "item", "S" + id, "price", "90");
        }
        HomeActivity home = home("KOCHI");
        int[][] lists = {{R.id.restaurant_RecyclerView, R.id.restaurant_ProgressBar},
                {R.id.banner_recyclerView, R.id.banner_ProgresBar}, {R.id.special_RecyclerView, R.id.special_ProgressBar}};
        int spinning = -1;
        for (long end = System.currentTimeMillis() + 5000; spinning != 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            TestData.idle();
            spinning = 0;
            for (int[] list : lists) {
                ViewGroup rows = home.findViewById(list[0]);
                assertEquals(2, rows.getChildCount());
                for (int i = 0; i < 2; i++)
                    if (rows.getChildAt(i).findViewById(list[1]).getVisibility() == View.VISIBLE) spinning++;
            }
        }
        assertEquals(0, spinning);
    }

    @Test
    public void bannerTapReadsTheRestaurantOnceAndRecycledBannerDropsItsTap() {
        TestData.doc("bannerImages/b1", "location", "KOCHI", "restaurantID", "r9");
        TestData.doc("bannerImages/b2", "location", "KOCHI");
        HomeActivity home = home("KOCHI");
        RecyclerView banners = home.findViewById(R.id.banner_recyclerView);
        banners.getChildAt(0).findViewById(R.id.banner_imageView).performClick();
        TestData.idle();
        TestData.doc("restaurants/r9", "name", "KFC");
        TestData.idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        BannerAdapter adapter = (BannerAdapter) banners.getAdapter();
        BannerAdapter.ViewHolder holder = adapter.onCreateViewHolder(banners, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.banner_IV.performClick();
        TestData.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeShowsFranchiseFeaturedBannersAndSpecials() {
        TestData.doc("restaurants/r1", "name", "PIZZA HUT", "location", "MG Road", "featured", true, "franchise", "KOCHI", "active", true);
        TestData.doc("restaurants/r2", "name", "KFC", "featured", true, "franchise", "TRIVANDRUM", "active", true);
        TestData.doc("restaurants/r3", "name", "SUBWAY", "featured", true, "franchise", "KOCHI", "active", false);
        TestData.doc("restaurants/r4", "name", "DOMINOS", "featured", false, "franchise", "KOCHI", "active", true);
        TestData.doc("bannerImages/b1", "location", "TRIVANDRUM", "restaurantID", "r2");
        TestData.doc("bannerImages/b2", "location", "KOCHI", "restaurantID", "r1");
        TestData.doc("special/s1", "location", "TRIVANDRUM", "item", "Shawarma", "price", "90");
        TestData.doc("special/s2", "location", "KOCHI", "item", "Biryani", "price", "150");
        HomeActivity home = home("KOCHI");

        RecyclerView restaurants = home.findViewById(R.id.restaurant_RecyclerView);
        assertEquals(1, restaurants.getChildCount());
        assertEquals("PIZZA HUT", text(restaurants.getChildAt(0), R.id.restaurant_name_TextView));
        RecyclerView specials = home.findViewById(R.id.special_RecyclerView);
        assertEquals(1, specials.getChildCount());
        assertEquals("\u25D9 Biryani", text(specials.getChildAt(0), R.id.special_item_TextView));
        assertEquals("\u20B9 150", text(specials.getChildAt(0), R.id.special_price_TextView));
        assertEquals(View.VISIBLE, home.findViewById(R.id.HomeSpecialLL).getVisibility());

        RecyclerView banners = home.findViewById(R.id.banner_recyclerView);
        assertEquals(1, banners.getChildCount());
        banners.getChildAt(0).findViewById(R.id.banner_imageView).performClick();
        TestData.idle();
        Intent menu = next(home, RestaurantMenuActivity.class);
        assertEquals("PIZZA HUT", menu.getStringExtra("name"));
        assertEquals("MG Road", menu.getStringExtra("location"));
        assertEquals("r1", menu.getStringExtra("id"));

        assertEquals(View.GONE, home("ALAPPUZHA").findViewById(R.id.HomeSpecialLL).getVisibility());
    }

    @Test
    public void allRestaurantsByNameInFranchiseClosedOneGreyed() throws Exception {
        int n = now();
        TestData.prefs().edit().putString("SelectedFranchise", "KOCHI").commit();
        TestData.doc("restaurants/r1", "name", "TACO BELL", "franchise", "KOCHI",
                "opening_time", hm(Math.max(0, n - 60)), "closing_time", hm(Math.min(1439, n + 120)));
        TestData.doc("restaurants/r2", "name", "BURGER KING", "franchise", "KOCHI",
                "opening_time", hm(n + 60), "closing_time", hm(n + 120));
        TestData.doc("restaurants/r3", "name", "ARABIAN HUT", "franchise", "TRIVANDRUM");
        AllRestaurantsActivity all = start(AllRestaurantsActivity.class, new Intent());
        RecyclerView rv = all.findViewById(R.id.all_restaurant_RecyclerView);
        assertEquals(2, rv.getChildCount());
        View closed = rv.getChildAt(0);
        assertEquals("BURGER KING", text(closed, R.id.restaurant_name_TextView));
        assertEquals(Color.LTGRAY, bg(closed));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.restaurant_open_close_TextView).getVisibility());
        closed.performClick();
        assertNull(shadowOf(all).getNextStartedActivity());
        View open = rv.getChildAt(1);
        assertEquals("TACO BELL", text(open, R.id.restaurant_name_TextView));
        open.performClick();
        assertEquals("r1", next(all, RestaurantMenuActivity.class).getStringExtra("id"));
    }

    @Test
    public void recycledRestaurantCardIsBoundAfresh() throws Exception {
        int n = now();
        TestData.doc("restaurants/r1", "name", "A", "opening_time", hm(n + 60), "closing_time", hm(n + 120));
        TestData.doc("restaurants/r2", "name", "B", "opening_time", hm(Math.max(0, n - 60)), "closing_time", hm(Math.min(1439, n + 120)));
        AllRestaurantsActivity all = start(AllRestaurantsActivity.class, new Intent());
        RecyclerView rv = all.findViewById(R.id.all_restaurant_RecyclerView);
        RestaurantAdapter adapter = (RestaurantAdapter) rv.getAdapter();
        RestaurantAdapter.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(Color.WHITE, bg(holder.itemView));
        holder.itemView.performClick();
        assertEquals("r2", next(all, RestaurantMenuActivity.class).getStringExtra("id"));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.restaurant_open_close_tv.getVisibility());
    }

    @Test
    public void restaurantCardOpenSameDayAndPastMidnight() throws Exception {
        int n = now();
        TestData.doc("restaurants/r1", "name", "A", "opening_time", hm(Math.max(0, n - 60)), "closing_time", hm(Math.min(1439, n + 120)));
        TestData.doc("restaurants/r2", "name", "B", "opening_time", hm(n + 31), "closing_time", hm(n + 30));
        RecyclerView rv = start(AllRestaurantsActivity.class, new Intent()).findViewById(R.id.all_restaurant_RecyclerView);
        for (int i = 0; i < 2; i++) {
            assertEquals(Color.WHITE, bg(rv.getChildAt(i)));
            assertEquals(View.GONE, rv.getChildAt(i).findViewById(R.id.restaurant_open_close_TextView).getVisibility());
        }
        assertEquals("Closes in 30 minutes", text(rv.getChildAt(1), R.id.restaurant_remaining_time_TextView));
    }

    @Test
    public void groceryCardsFollowFranchiseHours() throws Exception {
        int n = now();
        TestData.doc("grocery/image/franchise/KOCHI", "opening_time", hm(Math.max(0, n - 60)), "closing_time", hm(Math.min(1439, n + 60)));
        // Before noon the ALAPPUZHA window starts in an hour, otherwise it ended an hour ago, so
        // it never crosses midnight; KOCHI is expected open except at the day's first and last
        // minute, where the clamping puts a window edge on the current minute.
        int s = n < 720 ? 60 : -120;
        TestData.doc("grocery/image/franchise/ALAPPUZHA", "opening_time", hm(n + s), "closing_time", hm(n + s + 60));
        cards(home("KOCHI"), n > 0 && n < 1439);
        cards(home("ALAPPUZHA"), false);
    }

    private static void cards(HomeActivity h, boolean open) {
        // Both grocery cards: white, clickable image and hidden label when open; light grey,
        // unclickable image and visible label when closed.
        for (int[] ids : new int[][]{{R.id.materialCardView, R.id.grocery_ImageView, R.id.fruits_open_close_TextView},
                {R.id.materialCardView2, R.id.grocery_ImageViewG, R.id.grocery_open_close_TextView}}) {
            assertEquals(open ? Color.WHITE : Color.LTGRAY, bg(h.findViewById(ids[0])));
            assertEquals(open, h.findViewById(ids[1]).isClickable());
            assertEquals(open ? View.GONE : View.VISIBLE, h.findViewById(ids[2]).getVisibility());
        }
    }

    @Test
    public void menuListsItemsAndTapOpensItemSheet() {
        TestData.doc("restaurants/r1/menu/m1", "item", "Margherita", "price", "250");
        TestData.doc("restaurants/r1/menu/m2", "item", "Farmhouse", "price", "300");
        RestaurantMenuActivity menu = start(RestaurantMenuActivity.class,
                new Intent().putExtra("name", "PIZZA HUT").putExtra("location", "MG Road").putExtra("id", "r1"));
        assertEquals("PIZZA HUT", text(menu, R.id.restaurantMenu_name_TextView));
        assertEquals("MG Road", text(menu, R.id.restaurantMenu_location_TextView));
        RecyclerView rv = menu.findViewById(R.id.restaurantMenu_RecyclerView);
        assertEquals(2, rv.getChildCount());
        assertEquals("\u25D9 Farmhouse", text(rv.getChildAt(0), R.id.menuItem_TextView));
        rv.getChildAt(1).performClick();
        TestData.idle();
        BottomSheetFragment sheet = (BottomSheetFragment) menu.getFragmentManager().getFragments().get(0);
        assertEquals("\u25D9 Margherita", text(sheet.getView(), R.id.bottomItem_TextView));
        assertEquals("\u20B9250", text(sheet.getView(), R.id.bottomPrice_TextView));
        assertEquals("PIZZA HUT", text(sheet.getView(), R.id.bottomRestaurant_TextView));
    }

    @Test
    public void listsFollowLaterChangesUntilTheirScreenIsDestroyed() {
        TestData.doc("restaurants/r1", "name", "PIZZA HUT");
        TestData.doc("restaurants/r1/menu/m1", "item", "Margherita", "price", "250");
        ActivityController<RestaurantMenuActivity> menu = Robolectric.buildActivity(RestaurantMenuActivity.class,
                new Intent().putExtra("id", "r1")).setup();
        ActivityController<AllRestaurantsActivity> all = Robolectric.buildActivity(AllRestaurantsActivity.class).setup();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        ((TextView) search.get().findViewById(R.id.search_EditText)).setText("pizza");
        // The search handler is called directly with a null view.
        search.get().searchClick(null);
        TestData.doc("restaurants/r1/menu/m2", "item", "Farmhouse", "price", "300");
        TestData.idle();
        ViewGroup[] lists = {menu.get().findViewById(R.id.restaurantMenu_RecyclerView),
                all.get().findViewById(R.id.all_restaurant_RecyclerView), search.get().findViewById(R.id.search_recyclerView)};
        assertEquals(2, lists[0].getChildCount());
        menu.pause().stop().destroy();
        all.pause().stop().destroy();
        search.pause().stop().destroy();
        TestData.doc("restaurants/r1/menu/m3", "item", "Veggie", "price", "200");
        TestData.doc("restaurants/r2", "name", "PIZZA PALACE");
        TestData.idle();
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(lists[0].getChildCount(), lists[1].getChildCount(), lists[2].getChildCount()));
    }

    @Test
    public void searchMatchesLowerCaseQueryAndRejectsEmpty() {
        TestData.doc("restaurants/r1", "name", "BURGER KING");
        TestData.doc("restaurants/r2", "name", "PIZZA HUT");
        SearchActivity search = start(SearchActivity.class, new Intent());
        TextView query = search.findViewById(R.id.search_EditText);
        View button = ((ViewGroup) query.getParent()).getChildAt(1);
        button.performClick();
        assertEquals("Please enter the restaurant name to be searched", ShadowToast.getTextOfLatestToast());
        query.setText("pizza");
        button.performClick();
        TestData.idle();
        RecyclerView rv = search.findViewById(R.id.search_recyclerView);
        assertEquals(1, rv.getChildCount());
        assertEquals("PIZZA HUT", text(rv.getChildAt(0), R.id.restaurant_name_TextView));
    }

    @Test
    public void bottomBarsNavigate() {
        HomeActivity home = home("KOCHI");
        BottomAppBar bar = home.findViewById(R.id.home_bottom_app_bar);
        bar.getMenu().performIdentifierAction(R.id.navigation_cart, 0);
        next(home, LoginActivity.class);
        bar.getMenu().performIdentifierAction(R.id.navigation_order_history, 0);
        next(home, LoginActivity.class);
        bar.getMenu().performIdentifierAction(R.id.navigation_search, 0);
        next(home, SearchActivity.class);

        AllRestaurantsActivity all = start(AllRestaurantsActivity.class, new Intent());
        ((BottomAppBar) all.findViewById(R.id.all_restaurant_bottom_app_bar)).getMenu()
                .performIdentifierAction(R.id.restaurant_navigation_home, 0);
        next(all, HomeActivity.class);
        assertTrue(all.isFinishing());

        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        TestData.idle();
        BottomNavigationDrawerFragment drawer = (BottomNavigationDrawerFragment) home.getFragmentManager().getFragments().get(0);
        drawer.getView().findViewById(R.id.drawer_about_TextView).performClick();
        next(home, AboutActivity.class);
    }
}
