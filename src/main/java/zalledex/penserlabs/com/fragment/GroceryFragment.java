package zalledex.penserlabs.com.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

import zalledex.penserlabs.com.Grocery.GroceryItemAdapter;
import zalledex.penserlabs.com.Grocery.GroceryItemModel;
import zalledex.penserlabs.com.R;

/**
 * One grocery tab: the items of the "category" argument stocked at the selected franchise.
 */
public class GroceryFragment extends Fragment {

    private static final String TAG = "Grocery Fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grocery, container, false);
        RecyclerView grocery_RV = view.findViewById(R.id.grocery_RecyclerView);
        String category = getArguments().getString("category");
        // "PERUMBAVOOR" is used until a franchise has been picked; the value is read once, so a
        // later pick takes effect only when this view is built again.
        String franchise = getActivity().getSharedPreferences(getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE).getString("SelectedFranchise", "PERUMBAVOOR");

        FirebaseFirestore.getInstance().collection("grocery").whereEqualTo("category", category).whereEqualTo("location", franchise).addSnapshotListener((snapshots, e) -> {
            // On an error Firestore passes a null snapshot, so the code below still runs and sets
            // an adapter with an empty list, clearing what was shown.
            if (e != null) {
                Log.e(TAG, e.toString());
            }
            // A fresh list on every snapshot means each update replaces the rows with the full
            // current result instead of adding to them.
            List<GroceryItemModel> itemList = new ArrayList<>();
            if (snapshots != null) {
                for (DocumentSnapshot document : snapshots.getDocuments()) {
                    itemList.add(document.toObject(GroceryItemModel.class));
                }
            }
            grocery_RV.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            grocery_RV.setAdapter(new GroceryItemAdapter(getActivity(), itemList));
        });
        return view;
    }
}
