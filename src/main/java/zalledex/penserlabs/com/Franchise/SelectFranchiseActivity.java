/*
 * Builds the franchise picker from a live Firestore listener: each snapshot appends one padded
 * text row per document id to the layout's list, and each row's click handler saves that id in the
 * app's private preferences, then closes the screen with RESULT_OK so the caller can reload for
 * the new franchise.
 */
package zalledex.penserlabs.com.Franchise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import zalledex.penserlabs.com.R;

/**
 * Lists the franchises, the documents under grocery/image/franchise; a tap stores the choice as
 * "SelectedFranchise" and returns RESULT_OK to the home screen.
 */
public class SelectFranchiseActivity extends AppCompatActivity {

    private static final String TAG = "Select Franchise";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_franchise);

        LinearLayout franchiseLL = findViewById(R.id.SelectFranchiseLL);

        FirebaseFirestore.getInstance().collection("grocery").document("image").collection("franchise").addSnapshotListener((snapshots, e) -> {
            // A failed listen is only logged; Firestore then passes a null snapshot, so the null
            // check below leaves the list as it was.
            if (e != null) {
                Log.e(TAG, e.toString());
            }
            if (snapshots != null) {
                for (DocumentSnapshot document : snapshots.getDocuments()) {
                    // The document id itself is the franchise name, so documents need no fields to
                    // be listed; the final local lets the click handler store exactly the text the
                    // row shows.
                    final String franchise = document.getId();
                    TextView franchiseTV = new TextView(this);
                    franchiseTV.setText(franchise);
                    franchiseTV.setTextSize(18);
                    franchiseTV.setPadding(40, 40, 40, 40);
                    franchiseTV.setOnClickListener(view -> {
                        // The file name comes from the shared string resource that other screens
                        // read "SelectedFranchise" from; apply() updates the in-memory value at
                        // once, so the caller sees the choice right after finish().
                        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.sharedPreferencesID), MODE_PRIVATE).edit();
                        editor.putString("SelectedFranchise", franchise);
                        editor.apply();
                        setResult(RESULT_OK);
                        finish();
                    });
                    franchiseLL.addView(franchiseTV);
                }
            }
        });
    }
}
