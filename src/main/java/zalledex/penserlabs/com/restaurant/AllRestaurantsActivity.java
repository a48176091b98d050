/*
 * Lists restaurants from the Firestore "restaurants" collection, ordered by name, in a vertical
 * list that snaps one item at a time. onCreate reads the selected franchise from shared
 * preferences once, then registers a snapshot listener. On each change that listener refills
 * restaurantList with that franchise's restaurants plus those with none, then rebuilds the
 * adapter. onDestroy removes the listener. The bottom bar's home item returns to HomeActivity, and
 * the floating button opens the cart for a signed-in user or the login screen otherwise.
 */
package zalledex.penserlabs.com.restaurant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.home.HomeActivity;
import zalledex.penserlabs.com.login.LoginActivity;

public class AllRestaurantsActivity extends AppCompatActivity {
    private RecyclerView restaurant_RV;
    private List<RestaurantModel> restaurantList;
    private FirebaseFirestore mFirestore;
    private static final String TAG = "All Restaurants";
    private CoordinatorLayout coordinatorLayout;
    private NestedScrollView nestedScrollView;
    private BottomAppBar bottomAppBar;
    private FirebaseUser user;
    /** The live restaurant listener, removed when the screen is destroyed. */
    private ListenerRegistration restaurantRegistration;
    /**
     * Null when no franchise has been chosen, which turns the franchise filter off so every
     * restaurant is kept.
     */
    private String FranchiseName = null;

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only the home item is handled, yet every item reports the click as consumed by
            // returning true.
            switch (item.getItemId()) {
                case R.id.restaurant_navigation_home:
                    Intent toHome = new Intent(AllRestaurantsActivity.this, HomeActivity.class);
                    startActivity(toHome);
                    // Finishing takes this screen off the back stack, so going back from home does
                    // not return here.
                    finish();
                    break;
            }
            return true;
        }
    };

    private void initRestaurantRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        restaurant_RV.setLayoutManager(linearLayoutManager);
        // restaurantList is passed by reference, so the new adapter shows the list exactly as just
        // refilled.
        RestaurantAdapter adapter = new RestaurantAdapter(AllRestaurantsActivity.this, restaurantList);
        restaurant_RV.setAdapter(adapter);
        // A RecyclerView takes one fling listener, and attaching a SnapHelper fails if one is
        // already set. This method runs on every snapshot, so the previous snap helper's listener
        // is cleared first.
        restaurant_RV.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(restaurant_RV);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_restaurants);
        mFirestore = FirebaseFirestore.getInstance();
        user = FirebaseAuth.getInstance().getCurrentUser();
        restaurantList = new ArrayList<>();
        coordinatorLayout = findViewById(R.id.all_restaurant_coordinatorLayout);
        nestedScrollView = findViewById(R.id.all_restaurant_NestedScrollView);
        restaurant_RV = findViewById(R.id.all_restaurant_RecyclerView);
        bottomAppBar = findViewById(R.id.all_restaurant_bottom_app_bar);
        bottomAppBar.replaceMenu(R.menu.navigation_restaurant);
        bottomAppBar.setOnMenuItemClickListener(menuItemClickListener);
        // Scrolling is left to the enclosing NestedScrollView so the list moves with the rest of
        // the page.
        restaurant_RV.setNestedScrollingEnabled(false);
        SharedPreferences sp = getSharedPreferences(getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE);
        // Read once here, so a franchise chosen later takes effect only when this screen is
        // created again.
        FranchiseName = sp.getString("SelectedFranchise", null);

        restaurantRegistration = mFirestore
                .collection("restaurants")
                .orderBy("name")
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                        // An error is only logged; with no snapshot the list keeps its previous
                        // contents and is drawn again as it is.
                        if (e != null) {
                            Log.e(TAG, e.toString());
                        }
                        if (snapshot != null) {
                            // Every snapshot lists all restaurants, so restaurantList is refilled
                            // and edits or removals show at once.
                            restaurantList.clear();
                            for (DocumentSnapshot doc : snapshot.getDocuments()) {
                                // withId copies the Firestore document id into restaurantId, which
                                // RestaurantAdapter sends to the menu screen.
                                RestaurantModel tempRModel = doc.toObject(RestaurantModel.class).withId(doc.getId());
                                // restaurants without a franchise are shown for every franchise
                                if (FranchiseName != null && tempRModel.getFranchise() != null
                                        && !tempRModel.getFranchise().equals(FranchiseName)) {
                                    // Example: with FranchiseName "North", a restaurant of
                                    // franchise "South" is skipped, while one marked "North" or
                                    // with no franchise is kept.
                                    continue;
                                }
                                restaurantList.add(tempRModel);
                            }
                        }

                        Log.e(TAG, restaurantList.toString());

                        // Runs on every snapshot, errors included, and builds a new adapter and
                        // snap helper each time over the refilled list.
                        initRestaurantRecyclerView();
                    }
                });
    }

    public void fabClick(View view) {
        Intent intent;
        // user is read again here, so a sign-in made after onCreate is seen.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            intent = new Intent(AllRestaurantsActivity.this, CartActivity.class);
        } else {
            intent = new Intent(AllRestaurantsActivity.this, LoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Firestore delivering snapshots to a destroyed screen; the registration is made in
        // onCreate, before this can run.
        restaurantRegistration.remove();
    }
}
