/*
 * Finds restaurants whose stored name contains the typed text. searchClick upper-cases the input
 * and, if it is non-empty, shows the progress bar and calls searchRestaurants, which swaps the
 * previous snapshot listener for a new one on the whole restaurants collection. Each snapshot is
 * filtered on the device by name and shown through a newly built RestaurantAdapter. onDestroy
 * removes the last listener.
 */
package zalledex.penserlabs.com.search;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.restaurant.RestaurantAdapter;
import zalledex.penserlabs.com.restaurant.RestaurantModel;

public class SearchActivity extends AppCompatActivity {

    private static final String TAG = "Search Activity";

    private FirebaseFirestore mFirestore;

    private EditText search_ET;
    private RecyclerView search_RV;
    private ProgressBar progressBar;
    /**
     * Set by searchClick before searchRestaurants runs and read by the listener on every snapshot.
     */
    private String searchText;

    private List<RestaurantModel> restaurantList;
    /** The live listener of the last search, removed by the next search and at destroy. */
    private ListenerRegistration searchRegistration;

    /**
     * Builds a new adapter each call over the same restaurantList, so the rows match the latest
     * filtering.
     */
    private void initRestaurantRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
        search_RV.setLayoutManager(manager);
        RestaurantAdapter adapter = new RestaurantAdapter(SearchActivity.this, restaurantList);
        search_RV.setAdapter(adapter);
    }

    /**
     * Clears results, removes the earlier search's listener, then attaches a new snapshot
     * listener, so only the latest search fills the list.
     */
    private void searchRestaurants() {

        CollectionReference collection = mFirestore.collection("restaurants");
        restaurantList.clear();

        if (searchRegistration != null) searchRegistration.remove();
        searchRegistration = collection.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                // Hidden on the first event, whether it brings data or an error.
                progressBar.setVisibility(View.GONE);
                if(e != null) {
                    Log.e(TAG, e.toString());
                }
                if (queryDocumentSnapshots != null) {
                    // Every snapshot lists all restaurants, so the results are refilled and later
                    // edits or removals show at once.
                    restaurantList.clear();
                    for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                        String id = document.getId();
                        // withId attaches the document id to the model, since toObject maps only
                        // the document's fields.
                        RestaurantModel restaurantModel = document.toObject(RestaurantModel.class).withId(id);
                        // The match is case-sensitive against the stored name, and the query is
                        // upper-cased, so typing "cafe" looks for "CAFE": a stored "CAFE ROYAL"
                        // matches while "Cafe Royal" does not.
                        if(restaurantModel.getName().contains(searchText))
                            restaurantList.add(restaurantModel);
                    }
                }
                // On error with no snapshot the list keeps what it held; searchRestaurants cleared
                // it before attaching, so an error on the first event shows an empty list.
                Log.e(TAG, restaurantList.toString());
                initRestaurantRecyclerView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mFirestore = FirebaseFirestore.getInstance();

        restaurantList = new ArrayList<>();

        search_ET = findViewById(R.id.search_EditText);
        progressBar = findViewById(R.id.search_ProgressBar);
        search_RV = findViewById(R.id.search_recyclerView);

        search_RV.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchRegistration != null) searchRegistration.remove();
    }

    public void searchClick(View view) {
        searchText = search_ET.getText().toString().toUpperCase();
        // Empty input only shows a toast; no listener is attached or removed, so earlier results
        // stay on screen.
        if(!searchText.equals("")) {
            Log.i(TAG , searchText);
            progressBar.setVisibility(View.VISIBLE);
            searchRestaurants();
        } else {
            Toast.makeText(getApplicationContext(), "Please enter the restaurant name to be searched", Toast.LENGTH_SHORT).show();
        }
    }
}
