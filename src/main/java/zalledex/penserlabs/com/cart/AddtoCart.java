/*
 * Saves the item staged in shared preferences to the signed-in user's cart in the Realtime
 * Database and updates a bottom sheet to match. The constructor finds the sheet's views inside the
 * given view and captures the user id. doInBackground reads item, restaurant, price and quantity,
 * builds a CartItemModel and starts a write under that user id with a pushed key. The outcome
 * arrives later through the task listeners, which run on the main thread and either switch the
 * sheet to its added state or show a retry toast. onPostExecute does nothing.
 */
package zalledex.penserlabs.com.cart;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import zalledex.penserlabs.com.R;

public class AddtoCart extends AsyncTask<Void,Void,Void> {
    private Context mContext;
    private View mView;
    private DatabaseReference mDatabase;
    /**
     * Filled from shared preferences in doInBackground; a key that was never written leaves its
     * field null in the model.
     */
    private String item,restaurant,price,quantity,userID;
    AppCompatTextView item_TV,addtocart_TV;
    ConstraintLayout addtocart,gotocart;
    LinearLayout add_layout;
    ProgressBar progressBar;
    private FirebaseUser user;

    /**
     * Must be built while a user is signed in: with no current user, getUid throws a
     * NullPointerException.
     */
    public AddtoCart(Context context,View view){
        mContext = context;
        mView = view;
        mDatabase = FirebaseDatabase.getInstance().getReference();
        user = FirebaseAuth.getInstance().getCurrentUser();
        userID = user.getUid();
        item_TV = mView.findViewById(R.id.bottomItem_TextView);
        addtocart = mView.findViewById(R.id.bottom_Addtocart_Layout);
        addtocart_TV = mView.findViewById(R.id.bottomAddtoCart_TextView);
        gotocart = mView.findViewById(R.id.bottom_Gotocart_Layout);
        add_layout = mView.findViewById(R.id.bottomAdd_LinearLayout);
        progressBar = mView.findViewById(R.id.bottom_Progressbar);
    }



    @Override
    protected Void doInBackground(final Void... voids) {
        Log.d("AddtoCart","kerii");

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE);
            item = sharedPreferences.getString("item", null);
            restaurant = sharedPreferences.getString("restaurant", null);
            price = sharedPreferences.getString("price", null);
            quantity = sharedPreferences.getString("quantity",null);

            // The argument order is item, price, restaurant, quantity, which is not the order the
            // values are read in.
            CartItemModel cartItemModel = new CartItemModel(item, price, restaurant, quantity);

        // Each add gets its own push key under root/<uid>, so adding the same item twice makes two
        // cart entries.
        Task<Void> task = mDatabase.child(userID).push().setValue(cartItemModel);
                    task.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(final Void aVoid) {
                            // Success hides the progress bar, the item label and the add controls,
                            // and shows the go-to-cart layout in their place.
                            progressBar.setVisibility(View.GONE);
                            addtocart_TV.setText(R.string.added_to_cart);
                            gotocart.setVisibility(View.VISIBLE);
                            addtocart.setVisibility(View.GONE);
                            add_layout.setVisibility(View.GONE);
                            item_TV.setVisibility(View.GONE);
                            Toast.makeText(mContext,"Added to cart",Toast.LENGTH_SHORT).show();
                            Log.d("Context",mContext.getApplicationContext().toString());
                        }
                    });
                    task.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure only a toast is shown; the progress bar and add controls
                            // keep their current state.
                            Toast.makeText(mContext,"Item could not be added to cart.Please retry",Toast.LENGTH_SHORT).show();
                        }
                    });


        // Returns as soon as the write is queued, before its outcome is known.
        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        super.onPostExecute(aVoid);


    }
}
