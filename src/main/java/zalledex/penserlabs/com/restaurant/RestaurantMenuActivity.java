/*
 * Shows one restaurant's header (name, location, image) and its live menu list, using values
 * passed in the launching intent. onCreate reads the intent extras, binds views, loads the header
 * through Glide, and attaches a Firestore snapshot listener on that restaurant's menu
 * subcollection; each snapshot refills the shared menu list and builds a fresh adapter over it.
 * The bottom app bar navigates home, fabClick routes to cart or login depending on sign-in, and a
 * scroll listener slides the coordinator layout out of view while scrolling down. onPause and
 * onResume toggle the Realtime Database connection, and onDestroy removes the menu listener.
 */
package zalledex.penserlabs.com.restaurant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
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

public class RestaurantMenuActivity extends AppCompatActivity {

    private static final String TAG = "Restaurant_Menu";

    private FirebaseFirestore mFirestore;

    /**
     * Copied from the intent extras in onCreate; id picks the Firestore document whose menu is
     * listened to, and name is passed to each adapter for the order sheet.
     */
    private String id, name, location, url;
    private AppCompatImageView menu_IV;
    private AppCompatTextView name_TV, location_TV;
    private RecyclerView menu_RV;
    private NestedScrollView nestedScrollView;
    private CoordinatorLayout coordinatorLayout;
    private BottomAppBar bottomAppBar;
    private FirebaseUser user;
    /** The live menu listener, removed when the screen is destroyed. */
    private ListenerRegistration menuRegistration;

    /**
     * Filled by the snapshot listener and handed to the adapter. Each snapshot refills it with
     * the current items.
     */
    private List<RestaurantMenuModel> menuList;

    /**
     * Handles bottom app bar item taps. Returning true for every item marks each tap consumed,
     * including ids with no case.
     */
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                // Opens home and finishes this screen, so Back from home does not come back to
                // this menu.
                case R.id.restaurant_navigation_home:{
                    Intent intent = new Intent(RestaurantMenuActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                    return true;
                }
            }
            return true;
        }
    };

    /**
     * Builds a new adapter on each call over the same menuList instance, so the rows reflect
     * whatever the latest snapshot put in it; name is forwarded so each item's sheet knows its
     * restaurant.
     */
    private void initMenuRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(RestaurantMenuActivity.this, RecyclerView.VERTICAL, false);
        menu_RV.setLayoutManager(manager);
        RestaurantMenuAdapter adapter = new RestaurantMenuAdapter(RestaurantMenuActivity.this, menuList, name);
        menu_RV.setAdapter(adapter);
    }

    private void loadRestaurantDetails(){
        name_TV.setText(name);
        location_TV.setText(location);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                .asBitmap();
        requestBuilder.load(url);
        requestBuilder.listener(new RequestListener<Bitmap>(){

            // Returning false lets Glide carry on with its default failure handling on the target.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap>target, boolean isFirstResource) {
                return false;
            }

            // Returning false lets Glide set the bitmap into menu_IV as usual.
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap>target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(menu_IV);
    }

    /**
     * Opens the cart when a user is signed in; otherwise goes to login. The user is read again on
     * each tap, so a sign-in made after onCreate is seen.
     */
    public void fabClick(View view){
        user = FirebaseAuth.getInstance().getCurrentUser();
        Intent intent;
        if (user != null) {
            intent = new Intent(RestaurantMenuActivity.this, CartActivity.class);
        } else {
            intent = new Intent(RestaurantMenuActivity.this, LoginActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_menu);

        mFirestore = FirebaseFirestore.getInstance();
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // Read again by fabClick, so a sign-in made later is seen there.
        user = firebaseAuth.getCurrentUser();

        // The four extras are read without checks; id must be present because it names the
        // Firestore document in the listener below.
        Intent fromPrevious = getIntent();
        name = fromPrevious.getStringExtra("name");
        location = fromPrevious.getStringExtra("location");
        url = fromPrevious.getStringExtra("url");
        id = fromPrevious.getStringExtra("id");

        coordinatorLayout = findViewById(R.id.restaurant_coordinatorLayout);
        menu_IV = findViewById(R.id.restaurantMenu_ImageView);
        name_TV = findViewById(R.id.restaurantMenu_name_TextView);
        location_TV = findViewById(R.id.restaurantMenu_location_TextView);
        menu_RV = findViewById(R.id.restaurantMenu_RecyclerView);
        nestedScrollView = findViewById(R.id.menu_NestedScrollView);
        coordinatorLayout = findViewById(R.id.restaurant_coordinatorLayout);
        bottomAppBar = findViewById(R.id.restaurant_bottom_app_bar);

        // Swaps in the restaurant navigation menu before the click listener is attached; the
        // listener looks for restaurant_navigation_home from that menu.
        bottomAppBar.replaceMenu(R.menu.navigation_restaurant);
        bottomAppBar.setOnMenuItemClickListener(menuItemClickListener);
        // Created before the snapshot listener below is attached, since its first event clears and
        // fills this list.
        menuList = new ArrayList<>();

        // Nested scrolling is turned off on the list, so the surrounding NestedScrollView scrolls
        // the whole page and reports the scroll changes used below.
        menu_RV.setNestedScrollingEnabled(false);

        loadRestaurantDetails();

        // View.setOnScrollChangeListener needs API 23 (M); on older devices the coordinator layout
        // is hidden for good instead of sliding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling down moves the coordinator layout down by its own height, out of
                    // view; any upward or zero change brings it back to 0. Example: with a height
                    // of 150 px, going from scrollY 380 to 400 slides it 150 px down.
                    if(scrollY > oldScrollY)
                        coordinatorLayout.animate().translationY(coordinatorLayout.getHeight()).alpha(1).setListener(null);
                    else
                        coordinatorLayout.animate().translationY(0).alpha(1).setListener(null);
                }
            });
        } else{
            coordinatorLayout.setVisibility(View.GONE);
        }

        // Snapshot listener: fires once with current items and again on every change, each time
        // listing all items, until onDestroy removes it.
        menuRegistration = mFirestore.collection("restaurants").document(id).collection("menu").orderBy("item").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // On error only the log is written; the list and adapter keep their last state
                // unless a snapshot also arrives.
                if(e != null) {
                    Log.e(TAG, e.toString());
                }
                if (queryDocumentSnapshots != null) {
                    // Cleared first so items deleted in Firestore drop out and unchanged ones are
                    // not added twice. Documents arrive sorted by their item field, and that order
                    // is kept in the list.
                    menuList.clear();
                    for (DocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots.getDocuments()) {
                       RestaurantMenuModel restaurantMenuModel = queryDocumentSnapshot.toObject(RestaurantMenuModel.class);
                       menuList.add(restaurantMenuModel);
                    }
                    // Rebuilt after the loop, so the adapter never sees a half-filled list.
                    initMenuRecyclerView();
                    Log.e(TAG, String.valueOf(menuList.size()));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns the Realtime Database connection off while paused and back on in onResume. It is
        // skipped when getInstance() returns null.
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOffline();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FirebaseDatabase.getInstance() != null)
            FirebaseDatabase.getInstance().goOnline();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the snapshot listener so it no longer fires into this destroyed screen's views and
        // list.
        menuRegistration.remove();
    }
}
