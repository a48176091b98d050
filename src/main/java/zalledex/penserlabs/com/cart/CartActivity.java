/*
 * Loads the cart once from the realtime-database node named by the user's uid and fills two lists
 * in step, models and push keys, which are handed to the adapter along with the node. The total is
 * always recomputed from the model list, so when the adapter deletes a row and calls showTotal the
 * figure follows. placeOrder turns the same list into one order under a new push key in "orders".
 * Only after that write succeeds does it remove the whole cart node and close the screen.
 */
package zalledex.penserlabs.com.cart;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalledex.penserlabs.com.R;

/**
 * Shows the signed-in user's cart, read once from the node named by the user id, and places it as
 * one order under "orders".
 */
public class CartActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used again by placeOrder for the order's phone number.
     */
    private FirebaseUser user;
    /**
     * The cart node, a direct child of the root named by the uid; the adapter gets it for deletes
     * and placeOrder removes it after an order.
     */
    private DatabaseReference userDatabase;
    /**
     * Filled together with keyList, so index i in both lists names the same cart entry.
     */
    private List<CartItemModel> cartItemList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        RecyclerView cart_RV = findViewById(R.id.cart_RecyclerView);
        TextView empty_TV = findViewById(R.id.cart_empty_TextView);

        user = FirebaseAuth.getInstance().getCurrentUser();
        userDatabase = FirebaseDatabase.getInstance().getReference().child(user.getUid());
        // A single read: entries added elsewhere while the screen is open do not appear until it
        // is reopened.
        userDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    CartItemModel model = child.getValue(CartItemModel.class);
                    // A child that maps to null is skipped in both lists alike, which keeps them
                    // aligned.
                    if (model != null) {
                        String key = child.getRef().getKey();
                        cartItemList.add(model.withId(key));
                        keyList.add(key);
                    }
                }
                // The empty text is only ever made visible here; a cart emptied later by deletes
                // is handled by the adapter, not this check.
                if (cartItemList.isEmpty()) {
                    empty_TV.setVisibility(View.VISIBLE);
                }
                // With no entries this shows a total of zero, e.g. "Total : ₹0".
                showTotal();
                cart_RV.setLayoutManager(new LinearLayoutManager(CartActivity.this, LinearLayoutManager.VERTICAL, false));
                cart_RV.setAdapter(new CartItemAdapter(CartActivity.this, cartItemList, userDatabase, keyList));
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a failed read both lists stay empty, no total is shown and no adapter is set.
                Toast.makeText(CartActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The sum of the prices of the items still in the cart (the adapter removes deleted ones). */
    private BigDecimal total() {
        // Each stored price is already the line price (unit price times quantity), so the sum is
        // the cart total: "300" plus "50" gives 350. A price that is not a plain decimal string,
        // or null, makes the BigDecimal constructor throw.
        BigDecimal total = BigDecimal.ZERO;
        for (CartItemModel model : cartItemList) {
            total = total.add(new BigDecimal(model.getPrice()));
        }
        return total;
    }

    /** Shows the total of the items still in the cart; the adapter asks again after a delete. */
    void showTotal() {
        TextView total_TV = findViewById(R.id.cart_total_TextView);
        // BigDecimal keeps the stored scale, so prices "300" and "50" print as "Total : ₹350",
        // while "12.50" would print with its two decimals.
        total_TV.setText(String.format("Total : %s%s", getString(R.string.rupee), total()));
    }

    /**
     * Writes the cart as one order, in the "Item: ..., QTY: ..., Store: ..." lines that the order
     * history takes apart, then empties the cart.
     */
    public void placeOrder(View view) {
        // Stops an empty cart from writing an order; no record is added under "orders" in that
        // case.
        if (cartItemList.isEmpty()) {
            Toast.makeText(this, "Your cart is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder items = new StringBuilder();
        for (CartItemModel model : cartItemList) {
            // The newline goes only between entries, so two entries give "Item: Pizza, QTY: 2,
            // Store: PIZZA HUT\nItem: Apple, QTY: 10, Store: Grocery Store" with nothing trailing.
            if (items.length() > 0) {
                items.append("\n");
            }
            items.append(String.format("Item: %s, QTY: %s, Store: %s", model.getItem(), model.getQuantity(), model.getRestaurant()));
        }
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreferencesID), MODE_PRIVATE);
        // A 12-hour clock with an AM/PM marker; the English locale keeps that marker the same on
        // every device.
        String orderTime = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());

        // push() makes a new unique key on the client, so the key can be stored inside the order
        // before it is written.
        DatabaseReference orderDatabase = FirebaseDatabase.getInstance().getReference().child("orders").push();
        // The price is total() as a string, e.g. "50" once the 300 row has been deleted; address
        // and franchise come from preferences and are null if never saved.
        OrderModel order = new OrderModel(items.toString(), total().toString(), orderDatabase.getKey(),
                user.getPhoneNumber(), sharedPreferences.getString("address", null), null, null,
                "Cash on delivery", null, orderTime,
                sharedPreferences.getString("SelectedFranchise", null), null);
        // The cart is cleared only on success; if the write fails, the cart, the lists and the
        // screen stay as they were and no message is shown.
        orderDatabase.setValue(order).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Deletes the whole uid node, every cart entry at once, not just the ones in the
                // list.
                userDatabase.removeValue();
                Toast.makeText(CartActivity.this, "Order placed", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
