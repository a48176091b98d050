/*
 * Shows the selected franchise's groceries, except fruit and vegetables, as expandable category
 * cards. onCreate reads the franchise, resets the shared static itemList and starts a live
 * listener on the grocery collection. Each callback adds newly added matching documents to
 * itemList, then LoadCategories reads the categories collection, rebuilds CategoryMap from scratch
 * and has LoadViews redraw every card. Tapping a card animates its height open or shut, and
 * tapping an item opens a bottom sheet. onDestroy removes the listener.
 */
package zalledex.penserlabs.com.Grocery;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.fragment.BottomSheetFragment;
import zalledex.penserlabs.com.home.HomeActivity;
import zalledex.penserlabs.com.login.LoginActivity;

public class CategorySelectActivity extends AppCompatActivity {

    private String franchiseName;
    private FirebaseUser user;
    /**
     * Maps each category name to the items shown under it; LoadCategories replaces every list with
     * a fresh one on each pass, so items are never counted twice across callbacks.
     */
    private Map<String,List<GroceryItemModel>> CategoryMap = new HashMap<>();
    /**
     * Static and shared, so it is recreated in onCreate before the listener starts; the listener
     * only ever appends to it.
     */
    public static List<GroceryItemModel> itemList;
    /** The live grocery listener, removed when the screen is destroyed. */
    private ListenerRegistration groceryRegistration;


    /**
     * Registers a live listener on the "grocery" collection, so this callback can run again
     * whenever that collection changes, until onDestroy removes it.
     */
    private void LoadAllGroceries() {

        groceryRegistration = FirebaseFirestore.getInstance().collection("grocery").addSnapshotListener((snapshots, error) -> {
            // The franchise is read again on every callback, with "PERUMBAVOOR" used when nothing
            // has been saved.
            String selectedFranchise = getSharedPreferences(getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE).getString("SelectedFranchise", "PERUMBAVOOR");
            // After an error the code still goes on to the empty check below, so cards already on
            // screen stay as they are.
            if (error != null) {
                Toast.makeText(this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
            }
            if (snapshots != null) {
                for (DocumentChange dc : snapshots.getDocumentChanges()) {
                    // Snapshot listener also listens to DELETE and UPDATE
                    // Here I only check for new added documents
                    if (dc.getType() == DocumentChange.Type.ADDED) {
                        // A document without a location matches no franchise.
                        GroceryItemModel item = dc.getDocument().toObject(GroceryItemModel.class);

                        if (selectedFranchise.equals(item.getLocation())) {

                            itemList.add(item);
                        }
                    }
                }
            }
            // With no matching items the categories are not fetched at all, and the layout keeps
            // whatever it last showed.
            if (!itemList.isEmpty()) {
                LoadCategories();

            }
        });



    }

    private void LoadCategories() {

        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("categories").get();
        task.addOnSuccessListener(querySnapshot -> {
            List<DocumentSnapshot> documents = querySnapshot.getDocuments();

            int size = documents.size();
            for (int i = 0; i < size; i++) {

                // Fruit and Vegetable are left out here because PagerAdapter gives those two
                // categories their own tabs in GroceryActivity.
                String category = documents.get(i).getString("name");
                if(!(category.equals("Vegetable") || category.equals("Fruit")))
                    CategoryMap.put(category,new ArrayList<GroceryItemModel>());

            }
            for (GroceryItemModel model:itemList){
                if (model.getCategory()!=null && model.getLocation()!=null){
                    // An item whose category is missing from the categories collection, or is
                    // Fruit or Vegetable, gets null here and is left out.
                    List<GroceryItemModel> tempList = CategoryMap.get(model.getCategory());
                    if (tempList!=null) {
                        tempList.add(model);
                    }
                }
            }

            // Each call replaces the cards, so repeated listener callbacks do not add them again.
            LoadViews();
        });

        task.addOnFailureListener(e -> {
            Toast.makeText(this, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show();
        });

    }
    private void LoadViews(){
        LinearLayout mainLayout = findViewById(R.id.SelectCategoryLL);
        mainLayout.removeAllViews();
        // Cards come out in HashMap iteration order, not in the order of the categories
        // collection.
        for (final String category : CategoryMap.keySet()){

            List<GroceryItemModel> lst = CategoryMap.get(category);

            // The number of items in this category, used to work out how tall the card is when
            // open.
            final int count = (lst==null?0:lst.size());
            LayoutInflater inflater = LayoutInflater.from(this);
            // The parent is passed only to resolve layout parameters; with attachToRoot false, the
            // card is added later at the end of the loop.
            final View CategoryCardView = inflater.inflate(R.layout.select_category_card_layout, (ViewGroup)mainLayout.getParent(),false);
            final TextView categoryNameTV = CategoryCardView.findViewById(R.id.SelectCategorycardLayoutNameTV);
            final ImageButton categoryDropIB = CategoryCardView.findViewById(R.id.SelectCategoryCardLayoutIDropIB);
            final LinearLayout categoryChildLayout = CategoryCardView.findViewById(R.id.SelectCategoryCardLayoutLL);
            categoryNameTV.setText(category);
            // Each card starts closed at 80dp high; setMargins takes raw pixels, so the 20 px
            // margins are not density-scaled.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getDP(80));
            layoutParams.setMargins(20,20,20,20);
            CategoryCardView.setLayoutParams(layoutParams);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A rotation of 0 means closed; each tap turns the arrow by 180 degrees one
                    // way or the other, and that rotation is the only open/closed state.
                    boolean down = categoryDropIB.getRotation() == 0;
                    int DP80 = getDP(80);
                    // Each item adds 280 raw pixels. For example, 3 items at density 2.0 give 160
                    // + 840 = 1000 px when open.
                    int child = count*280;
                    int minHeight = DP80+child;
                    if (down){
                        categoryDropIB.animate().setDuration(200).rotationBy(180).start();
                        ValueAnimator va = new ValueAnimator();
                        va.setDuration(200);
                        // Over 200 ms the height grows from 80dp to the open height, and new
                        // layout params are set on every frame.
                        va.setIntValues(DP80,minHeight);
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)animation.getAnimatedValue());
                                params.setMargins(20,20,20,20);
                                CategoryCardView.setLayoutParams(params);
                            }
                        });
                        va.start();
                    }
                    else {
                        categoryDropIB.animate().setDuration(200).rotationBy(-180).start();
                        ValueAnimator va = new ValueAnimator();
                        va.setDuration(200);
                        // The same animation run in reverse, back down to the closed 80dp height.
                        va.setIntValues(minHeight,DP80);
                        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)animation.getAnimatedValue());
                                params.setMargins(20,20,20,20);
                                CategoryCardView.setLayoutParams(params);
                            }
                        });
                        va.start();
                    }
                }
            };
            categoryDropIB.setOnClickListener(listener);
            // The arrow and the whole card share one listener, so tapping either one toggles the
            // card.
            CategoryCardView.setOnClickListener(listener);
            if (lst!=null){
                for (final GroceryItemModel item : lst){

                    // getLocation is not null here, because LoadCategories only puts in items that
                    // have a location.
                    if(!item.getLocation().equals(franchiseName))
                        continue;

                    final String itemName = item.getItem();
                    // intValue drops any fractional part, so a price of 12.75 is shown and passed
                    // on as 12.
                    final Integer price = new BigDecimal(item.getPrice()).intValue();
                    String unit = " / " + item.getUnit();

                    /*
                        Inflating grocery_item_layout.xml as child of LinearLayout
                    */
                    View view = inflater.inflate(R.layout.grocery_item_layout, (ViewGroup) mainLayout.getParent(), false);
                    final TextView item_TV = view.findViewById(R.id.groceryItem_TextView);
                    TextView price_TV = view.findViewById(R.id.groceryPrice_TextView);
                    TextView unit_TV = view.findViewById(R.id.groceryUnit_TextView);
                    ImageView GroceryImageView = view.findViewById(R.id.grocery_item_IV);
                    item_TV.setText(itemName);
                    item_TV.setSelected(true);
                    // Puts the rupee sign in front of the whole-number price.
                    price_TV.setText(String.format("%s%s", "\u20b9", String.valueOf(price)));
                    unit_TV.setText(unit);
                    // An image is requested only for a non-empty URL; otherwise the view keeps
                    // what the layout gives it.
                    if (item.getUrl() != null && !item.getUrl().isEmpty()) {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(this)
                                .asBitmap();
                        requestBuilder.load(item.getUrl());
                        // Both callbacks return false, so Glide goes on with its normal handling
                        // of setting the bitmap or the error.
                        requestBuilder.listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
                        requestBuilder.into(GroceryImageView);
                    }
                    // The name, the truncated price and a fixed store label are handed to the
                    // bottom sheet as arguments.
                    view.setOnClickListener(v -> {
                        BottomSheetFragment fragment = new BottomSheetFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("item", itemName);
                        bundle.putInt("price", price);
                        bundle.putString("restaurant", "Zalledex Store");
                        fragment.setArguments(bundle);
                        fragment.show(getSupportFragmentManager(), fragment.getTag());

                    });
                    categoryChildLayout.addView(view);
                }
            }
            mainLayout.addView(CategoryCardView);
        }

    }
    /**
     * Converts dp to pixels for this screen; for example, 80 at density 2.0 gives 160.
     */
    private int getDP(int value){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,getResources().getDisplayMetrics());
    }

    /**
     * Signed-in users go to the cart, everyone else to login; the user is read again on each tap.
     */
    public void fabClick(View v) {
        user = FirebaseAuth.getInstance().getCurrentUser();
        final Intent intent = (user != null) ? new Intent(getApplicationContext(), CartActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_select);
        user = FirebaseAuth.getInstance().getCurrentUser();
        BottomAppBar bar = findViewById(R.id.select_category_bottom_app_bar);
        bar.replaceMenu(R.menu.navigation_restaurant);
        // Only the home item does anything; it finishes this screen so it does not stay behind
        // home on the back stack.
        bar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.restaurant_navigation_home) {
                startActivity(new Intent(this, HomeActivity.class));
                this.finish();
            }
            return true;
        });
        // Read before the listener starts, because LoadViews filters items by this value on every
        // callback.
        franchiseName = getSharedPreferences(getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE).getString("SelectedFranchise", "PERUMBAVOOR");

        itemList = new ArrayList<>();
        LoadAllGroceries();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further snapshot callbacks from adding to itemList or rebuilding the views of a
        // destroyed screen.
        groceryRegistration.remove();
    }
}
