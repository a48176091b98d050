/*
 * Drives the app's home screen. At start it decides whether the user must log in, fill in a
 * profile or pick a franchise, chaining those screens through startActivityForResult and resuming
 * in onActivityResult. Once a franchise name is known, LoadContents attaches Firestore snapshot
 * listeners that fill the banner, special and featured-restaurant lists, rebuild their
 * RecyclerViews on every event, and set the fruit and grocery cards open or closed from the
 * franchise's hours. FranchiseName and user are the state every branch reads; the lists must exist
 * before LoadContents runs, and listeners are replaced on each reload and removed at destroy. Push
 * topics follow the chosen franchise, and the bottom bar, FAB and back button handle navigation.
 */
package zalledex.penserlabs.com.home;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import zalledex.penserlabs.com.Franchise.SelectFranchiseActivity;
import zalledex.penserlabs.com.Grocery.CategorySelectActivity;
import zalledex.penserlabs.com.Grocery.GroceryActivity;
import zalledex.penserlabs.com.OrderHistory.OrderHistoryActivity;
import zalledex.penserlabs.com.Profile.ProfileActivity;
import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.fragment.BottomNavigationDrawerFragment;
import zalledex.penserlabs.com.home.zalledexSpecial.SpecialAdapter;
import zalledex.penserlabs.com.home.zalledexSpecial.SpecialModel;
import zalledex.penserlabs.com.login.LoginActivity;
import zalledex.penserlabs.com.restaurant.AllRestaurantsActivity;
import zalledex.penserlabs.com.restaurant.RestaurantAdapter;
import zalledex.penserlabs.com.restaurant.RestaurantModel;
import zalledex.penserlabs.com.search.SearchActivity;

public class HomeActivity extends AppCompatActivity {

    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press while it
     * is true leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    private static final String TAG = "Firestore";
    private static final int ERROR_DIALOGUE_REQUEST = 9001;
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the three returning
     * screens apart by these values 0, 1 and 2.
     */
    private final int SelectFranchiseRequestCode = 0;
    private final int ProfileActivityRequestCode = 1;
    private final int LoginActivityRequestCode = 2;
    private RecyclerView banner_RV;
    private RecyclerView special_RV;
    private RecyclerView restaurant_RV;
    private Toast exitToast = null;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout TopAppBar;
    private AppCompatImageView grocery_IV;
    private AppCompatImageView grocery_IVG;
    private LinearLayout home_LL;
    private AppCompatTextView SelectFranchiseTV;
    private FloatingActionButton fab;
    private NestedScrollView nestedScrollView;
    private BottomAppBar bottomAppBar;
    /**
     * Name of the chosen franchise, read from the "SelectedFranchise" preference and null until
     * one is stored. It filters the listeners in LoadContents and names the franchise's push
     * topic.
     */
    private String FranchiseName = null;
    /**
     * Copied from the "skipLogin" intent extra; when true and nobody is signed in, onCreate goes
     * to the stored franchise without showing the login screen.
     */
    private boolean checkLogin = false;
    private FirebaseFirestore mFirestore;
    /** The live listeners of the last LoadContents, removed before the next one and at destroy. */
    private final List<ListenerRegistration> registrations = new ArrayList<>();
    /**
     * Restaurant IDs kept in step with bannerurlList index for index, since both are appended in
     * the same branch; it is public and static, so other classes can reach it, and onCreate gives
     * it a new list.
     */
    public static List<String> bannerIDList;
    /**
     * The signed-in Firebase user or null; read in onCreate and again after a successful login,
     * and checked by the cart and order-history menu items.
     */
    FirebaseUser user = null;
    private List<String> bannerurlList;
    private List<SpecialModel> specialList;
    private List<RestaurantModel> restaurantList;
    private AppCompatTextView fruits_close_TV;
    private AppCompatTextView grocery_close_TV;
    private MaterialCardView frutits_CV;
    private MaterialCardView grocery_CV;
    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            Intent intent;
            // Cart and order history need a signed-in user and send anyone else to LoginActivity
            // instead; search opens for everyone.
            switch (menuItem.getItemId()) {
                case R.id.navigation_cart:
                    if (user != null) {
                        intent = new Intent(HomeActivity.this, CartActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.navigation_order_history:
                    if (user != null) {
                        intent = new Intent(HomeActivity.this, OrderHistoryActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.navigation_search:
                    startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                    break;
            }

            // Returning true marks the click as handled for every item, including ids that no case
            // matches.
            return true;
        }
    };

    /**
     * Detaches every Firestore listener that LoadContents registered and empties the list, so
     * calling it a second time does nothing.
     */
    private void removeListeners() {
        for (ListenerRegistration registration : registrations) registration.remove();
        registrations.clear();
    }

    /**
     * Rebuilds the home content for the current FranchiseName. Each of the up to four listeners
     * fires once with current data and again on every server change, so the lists and
     * RecyclerViews refresh repeatedly until removeListeners runs. With FranchiseName null, no
     * banner or special can match and the grocery listener is not attached.
     */
    private void LoadContents() {

        // The lists are cleared before new listeners are attached, and the listeners of earlier
        // calls are removed, so after a franchise change only the new ones fill the lists.
        removeListeners();
        restaurantList.clear();
        bannerurlList.clear();
        bannerIDList.clear();
        specialList.clear();

        registrations.add(mFirestore.collection("restaurants").
                whereEqualTo("featured", true).
                addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {

                        // An error is only logged; the snapshot is null in that case, so the list
                        // keeps its entries and the RecyclerView is rebuilt from them.
                        if (e != null) {
                            Log.e(TAG, e.toString());
                        }

                        if (documentSnapshots != null) {
                            // Each event lists every featured restaurant, so the list is refilled
                            // and modified or removed documents show at once.
                            restaurantList.clear();
                            for (DocumentSnapshot doc : documentSnapshots.getDocuments()) {
                                RestaurantModel tempObj = doc.toObject(RestaurantModel.class).withId(doc.getId());
                                // A restaurant is shown when no franchise is chosen, when it has
                                // no franchise of its own, or when it belongs to the chosen
                                // franchise and is active; for example, with FranchiseName "A", a
                                // restaurant of franchise "B" is dropped whatever its active flag.
                                if (FranchiseName == null || tempObj.getFranchise() == null || (tempObj.getFranchise().equals(FranchiseName) && tempObj.getActive()))
                                    restaurantList.add(tempObj);
                            }
                        }
                        Log.e(TAG, restaurantList.toString());
                        // Runs on every event, not only when data arrived, so the view always
                        // reflects the list as it stands.
                        initRestaurantRecyclerView();
                    }
                }));

        registrations.add(mFirestore.collection("bannerImages").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {

                if (e != null) {
                    Log.e(TAG, e.toString());
                }

                if (documentSnapshots != null) {
                    // Unlike restaurants, banners are appended from ADDED changes only: the first
                    // event reports every existing document as ADDED, and later modified or
                    // removed documents leave the list unchanged. An entry goes into both lists
                    // only when the document's "location" equals the franchise name.
                    for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
                        if (change.getType() == DocumentChange.Type.ADDED) {
                            String urlTemp = change.getDocument().getString("url");
                            String restaurantID = change.getDocument().getString("restaurantID");

                            if (change.getDocument().getString("location").equals(FranchiseName)) {
                                bannerurlList.add(urlTemp);
                                bannerIDList.add(restaurantID);
                            }
                        }
                    }
                }

                Log.e(TAG, bannerurlList.toString());

                initBannerRecyclerView();
            }
        }));

        registrations.add(mFirestore.collection("special").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot documentSnapshots, @Nullable FirebaseFirestoreException e) {

                if (e != null) {
                    Log.e(TAG, e.toString());
                }

                if (documentSnapshots != null) {
                    // The size check skips the loop for events that carry no changes; the section
                    // is then still shown or hidden from the list as it already is.
                    int size = documentSnapshots.getDocumentChanges().size();
                    if (size > 0) {
                        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
                            if (change.getType() == DocumentChange.Type.ADDED) {
                                SpecialModel tempObj = change.getDocument().toObject(SpecialModel.class);
                                if (tempObj.getLocation().equals(FranchiseName))
                                    specialList.add(tempObj);
                            }
                        }
                    }
                    // The specials section is hidden while no special matches the franchise and
                    // shown again as soon as one does.
                    if (specialList.size() == 0) {
                        findViewById(R.id.HomeSpecialLL).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.HomeSpecialLL).setVisibility(View.VISIBLE);

                    }
                }

                Log.e(TAG, specialList.toString());
                initSpecialRecyclerView();
            }
        }));

        if (FranchiseName != null) {
            // Path grocery/image/franchise/<FranchiseName>: one document per franchise holding the
            // two image URLs and the optional opening and closing times.
            registrations.add(mFirestore.collection("grocery")
                    .document("image")
                    .collection("franchise")
                    .document(FranchiseName)
                    .addSnapshotListener((documentSnapshots, e) -> {
                        if (e != null) {
                            Log.e(TAG, e.toString());
                        }

                        if (documentSnapshots != null) {

                            // Glide is given the application context, so these image loads follow
                            // the app's lifecycle rather than this activity's.
                            Glide.with(getApplicationContext()).asBitmap()
                                    .load(documentSnapshots.getString("fruits"))
                                    .into(grocery_IV);

                            Glide.with(getApplicationContext()).asBitmap()
                                    .load(documentSnapshots.getString("grocery"))
                                    .into(grocery_IVG);
                            String open_time;
                            // A missing or empty time field falls back to 10:00 for opening and
                            // 22:00 for closing.
                            if (documentSnapshots.getString("opening_time") == null || Objects.requireNonNull(documentSnapshots.getString("opening_time")).isEmpty())
                                open_time = "10:00";
                            else
                                open_time = documentSnapshots.getString("opening_time");

                            String close_time;
                            if (documentSnapshots.getString("closing_time") == null || Objects.requireNonNull(documentSnapshots.getString("closing_time")).isEmpty())
                                close_time = "22:00";
                            else
                                close_time = documentSnapshots.getString("closing_time");

                            // Current device time formatted as 24-hour "HH:mm", for example 14:35.
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            String current_time = sdf.format(currentTime);

                            String open_time_split[] = open_time.split(":");
                            String close_time_split[] = close_time.split(":");
                            String current_time_split[] = current_time.split(":");

                            // times are compared as HHMM integers
                            int open_time_value = Integer.parseInt(open_time_split[0]) * 100 + Integer.parseInt(open_time_split[1]);
                            int close_time_value = Integer.parseInt(close_time_split[0]) * 100 + Integer.parseInt(close_time_split[1]);
                            int current_time_value = Integer.parseInt(current_time_split[0]) * 100 + Integer.parseInt(current_time_split[1]);

                            // Worked example: "10:00" gives 10*100+0 = 1000, "22:00" gives 2200
                            // and 14:35 gives 1435; since 1000 < 1435 < 2200, both cards turn
                            // white and clickable. The bounds are strict, so at exactly 10:00 or
                            // 22:00 the closed look applies. The cards are set only when opening
                            // is not later than closing; otherwise they keep their current look.
                            if (open_time_value <= close_time_value) {
                                if (open_time_value < current_time_value && current_time_value < close_time_value) {
                                    frutits_CV.setCardBackgroundColor(Color.WHITE);
                                    grocery_IV.setClickable(true);
                                    fruits_close_TV.setVisibility(View.GONE);

                                    grocery_CV.setCardBackgroundColor(Color.WHITE);
                                    grocery_IVG.setClickable(true);
                                    grocery_close_TV.setVisibility(View.GONE);
                                } else {
                                    // Outside the hours both cards turn light grey, their images
                                    // stop taking clicks, and both closed labels appear.
                                    frutits_CV.setCardBackgroundColor(Color.LTGRAY);
                                    grocery_IV.setClickable(false);
                                    fruits_close_TV.setVisibility(View.VISIBLE);

                                    grocery_CV.setCardBackgroundColor(Color.LTGRAY);
                                    grocery_IVG.setClickable(false);
                                    grocery_close_TV.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }));
        }

    }

    /**
     * Runs on every banner event and builds a fresh layout manager and adapter over the shared
     * bannerurlList each time, so the view redraws from the whole list.
     */
    private void initBannerRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        banner_RV.setLayoutManager(linearLayoutManager);

        BannerAdapter bannerAdapter = new BannerAdapter(this, bannerurlList);
        banner_RV.setAdapter(bannerAdapter);
        banner_RV.setHasFixedSize(true);
        banner_RV.setNestedScrollingEnabled(false);
        // The indicator is added once; repeated snapshot events keep that one.
        if (banner_RV.getItemDecorationCount() == 0)
            banner_RV.addItemDecoration(new CirclePagerIndicatorDecoration());
        // attachToRecyclerView throws IllegalStateException when a fling listener is already set,
        // so the one left by an earlier PagerSnapHelper is cleared first; without this the second
        // banner event would crash.
        banner_RV.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(banner_RV);
    }

    /**
     * Vertical list of featured restaurants, rebuilt on each restaurant event; the same
     * fling-listener reset lets a new PagerSnapHelper attach every time.
     */
    private void initRestaurantRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        restaurant_RV.setLayoutManager(linearLayoutManager);

        RestaurantAdapter restaurantAdapter = new RestaurantAdapter(this, restaurantList);
        restaurant_RV.setAdapter(restaurantAdapter);
        restaurant_RV.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(restaurant_RV);
    }

    /**
     * Horizontal, snapping list of specials, rebuilt on every special event in the same way as the
     * banners.
     */
    private void initSpecialRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        special_RV.setLayoutManager(linearLayoutManager);

        SpecialAdapter specialAdapter = new SpecialAdapter(this, specialList);
        special_RV.setAdapter(specialAdapter);
        special_RV.setHasFixedSize(true);
        special_RV.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(special_RV);
    }

    /**
     * Starts CategorySelectActivity; the View argument is not used.
     */
    public void GroceryCategoryClicked(View view) {

        startActivity(new Intent(HomeActivity.this, CategorySelectActivity.class));
    }

    /**
     * Scrolls the page back to the top over 500 ms. With scrollY at 1200, the animator runs floats
     * from 1200 down to 0, and each frame casts the value to int for scrollTo.
     */
    public void fabClick(View view) {
        ValueAnimator anim = new ValueAnimator();
        anim.setFloatValues(nestedScrollView.getScrollY(), 0f);
        anim.addUpdateListener(valueAnimator -> nestedScrollView.scrollTo(0, (int) (float) valueAnimator.getAnimatedValue()));
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Checks whether Google Play services can be used. A result of 0 only logs, a user-resolvable
     * error shows the library's error dialog with request code 9001, and any other error shows a
     * toast. It returns false on every path, and onCreate ignores the result.
     */
    public Boolean isServicesOK() {
        Log.d(TAG, "checkong google services version");
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(HomeActivity.this);

        if (available == 0) {
            //检测的一切都没问题
            Log.d(TAG, "google services working");
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(available)) {
            //如果可以修复一些错误
            Log.d(TAG, "fixable error occoured");
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(HomeActivity.this, available, ERROR_DIALOGUE_REQUEST);
            dialog.show();
        } else {
            Toast.makeText(this, "Please check your google play services", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferencesID), MODE_PRIVATE);
        // Return from the franchise picker, whether it was started at startup, after login or
        // profile, or by a tap on the franchise label.
        if (requestCode == SelectFranchiseRequestCode) {

            // The device leaves the earlier franchise's topic; the one stored now is subscribed below.
            if (FranchiseName != null)
                FirebaseMessaging.getInstance().unsubscribeFromTopic(FranchiseName);
            FranchiseName = sharedPreferences.getString("SelectedFranchise", null);
            if (FranchiseName != null) {
                SelectFranchiseTV.setText(FranchiseName);
                // Content is reloaded for the new franchise, and the device is subscribed to that
                // franchise's topic.
                LoadContents();

                FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();

                firebaseMessaging.subscribeToTopic(FranchiseName);

                firebaseMessaging.subscribeToTopic("AllUsers");
            } else {
                // With no franchise stored after the picker, the home screen closes.
                finish();
            }
        } else if (requestCode == ProfileActivityRequestCode) {

            // Profile result: success continues to the stored franchise, opening the picker first
            // if none is stored; any other result closes the home screen.
            if (resultCode == RESULT_OK) {

                FranchiseName = sharedPreferences.getString("SelectedFranchise", null);

                if (FranchiseName == null) {
                    Intent franchisePickActIntent = new Intent(HomeActivity.this, SelectFranchiseActivity.class);
                    startActivityForResult(franchisePickActIntent, SelectFranchiseRequestCode);
                } else {
                    SelectFranchiseTV.setText(FranchiseName);
                    LoadContents();
                }
            } else {
                finish();
            }
        } else if (requestCode == LoginActivityRequestCode) {
            // Login result: the user is read again because it was null in onCreate, and a user
            // without a profile is sent to ProfileActivity, whose result lands in the branch
            // above.
            if (resultCode == RESULT_OK) {

                user = FirebaseAuth.getInstance().getCurrentUser();

                if (!sharedPreferences.getBoolean("ProfileAvailable", false)) {
                    Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                    intent.putExtra("phoneNumber", user.getPhoneNumber());
                    startActivityForResult(intent, ProfileActivityRequestCode);
                } else {
                    // A returning user's stored franchise is shown and loaded, or picked first.
                    FranchiseName = sharedPreferences.getString("SelectedFranchise", null);
                    if (FranchiseName == null) {
                        startActivityForResult(new Intent(HomeActivity.this, SelectFranchiseActivity.class), SelectFranchiseRequestCode);
                    } else {
                        SelectFranchiseTV.setText(FranchiseName);
                        LoadContents();
                    }
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Second press within 2 s: the pending toast is dismissed and the device home screen is
        // launched before super finishes this activity.
        if (doubleBackToExitPressedOnce) {
            exitToast.cancel();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            super.onBackPressed();
            return;
        }

        // First press: the flag is armed and the hint shown; exitToast keeps the toast so that a
        // second press can cancel it.
        doubleBackToExitPressedOnce = true;
        exitToast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
        exitToast.show();

        // After 2000 ms the flag drops, so any press later than that counts as a first press
        // again.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run() {

                doubleBackToExitPressedOnce = false;

            }

        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        SelectFranchiseTV = findViewById(R.id.HomeActivitySelectFranchiseTV);

        bottomAppBar = findViewById(R.id.home_bottom_app_bar);
        // The bottom bar's menu goes to menuItemClickListener, and its navigation icon opens the
        // bottom drawer fragment.
        bottomAppBar.replaceMenu(R.menu.navigation_home);
        bottomAppBar.setOnMenuItemClickListener(menuItemClickListener);
        bottomAppBar.setNavigationOnClickListener(view -> {
            BottomNavigationDrawerFragment homeBottomNavigation = new BottomNavigationDrawerFragment();
            homeBottomNavigation.show(getSupportFragmentManager(), homeBottomNavigation.getTag());
        });

        checkLogin = getIntent().getBooleanExtra("skipLogin", false);

        mFirestore = FirebaseFirestore.getInstance();

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferencesID), MODE_PRIVATE);

        // Startup routing: no user and no skip flag goes to login; no user with the skip flag, or
        // a user with a profile, uses the stored franchise or opens the picker; a user without a
        // profile goes to ProfileActivity. Each screen started here continues the chain in
        // onActivityResult.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            if (checkLogin) {
                FranchiseName = sharedPreferences.getString("SelectedFranchise", null);
                if (FranchiseName == null) {
                    Intent franchisePickActIntent = new Intent(HomeActivity.this, SelectFranchiseActivity.class);
                    startActivityForResult(franchisePickActIntent, SelectFranchiseRequestCode);
                } else
                    SelectFranchiseTV.setText(FranchiseName);
            } else {
                Intent loginIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, LoginActivityRequestCode);
            }

        } else {

            if (!sharedPreferences.getBoolean("ProfileAvailable", false)) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                intent.putExtra("phoneNumber", user.getPhoneNumber());
                startActivityForResult(intent, ProfileActivityRequestCode);
            } else {
                FranchiseName = sharedPreferences.getString("SelectedFranchise", null);

                if (FranchiseName == null) {
                    Intent franchisePickActIntent = new Intent(HomeActivity.this, SelectFranchiseActivity.class);
                    startActivityForResult(franchisePickActIntent, SelectFranchiseRequestCode);
                } else
                    SelectFranchiseTV.setText(FranchiseName);
            }
        }

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();


        // Every device joins "global"; the franchise topic is joined only if a name is already
        // known at this point.
        firebaseMessaging.subscribeToTopic("global");

        if (FranchiseName != null)
            firebaseMessaging.subscribeToTopic(FranchiseName);

        isServicesOK();

        // The lists are created before LoadContents runs further down, because it clears them at
        // once and its listeners fill them.
        bannerurlList = new ArrayList<>();
        bannerIDList = new ArrayList<>();
        specialList = new ArrayList<>();
        restaurantList = new ArrayList<>();
        banner_RV = findViewById(R.id.banner_recyclerView);
        special_RV = findViewById(R.id.special_RecyclerView);
        restaurant_RV = findViewById(R.id.restaurant_RecyclerView);
        home_LL = findViewById(R.id.home_linearLayout);
        grocery_IV = findViewById(R.id.grocery_ImageView);
        grocery_IVG = findViewById(R.id.grocery_ImageViewG);
        nestedScrollView = findViewById(R.id.nestedScroll);
        fab = findViewById(R.id.home_fab);
        coordinatorLayout = findViewById(R.id.home_coordinatorLayout);
        TopAppBar = findViewById(R.id.appBarLayout);
        frutits_CV = findViewById(R.id.materialCardView);
        grocery_CV = findViewById(R.id.materialCardView2);
        fruits_close_TV = findViewById(R.id.fruits_open_close_TextView);
        grocery_close_TV = findViewById(R.id.grocery_open_close_TextView);


        special_RV.setNestedScrollingEnabled(false);
        restaurant_RV.setNestedScrollingEnabled(false);

        TopAppBar.setElevation(0);

        // Runs even when FranchiseName is still null, for example while login is pending; a later
        // result calls LoadContents again, which replaces these listeners.
        LoadContents();

        // Tapping the franchise label reopens the picker; its result moves the push topic to the
        // new franchise and reloads the content.
        SelectFranchiseTV.setOnClickListener(view -> {
            Intent franchisePickActIntent = new Intent(HomeActivity.this, SelectFranchiseActivity.class);
            startActivityForResult(franchisePickActIntent, SelectFranchiseRequestCode);

        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the Realtime Database connection is dropped while the activity is paused and
        // restored in onResume; the Firestore listeners keep running until removeListeners.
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
        // Removes the snapshot listeners so their callbacks no longer reach this activity's lists
        // and views after it is destroyed.
        removeListeners();
    }

    /**
     * Opens GroceryActivity; the View argument is not used.
     */
    public void storeClick(View view) {
        startActivity(new Intent(HomeActivity.this, GroceryActivity.class));
    }

    /**
     * Opens the screen of all restaurants, rather than only the featured ones listed here.
     */
    public void viewAllStores(View view) {
        startActivity(new Intent(HomeActivity.this, AllRestaurantsActivity.class));
    }
}
