/*
 * Lists the signed-in user's past orders as cards. onCreate binds the views, takes the phone
 * number from the current Firebase user, brings the database connection online and points at the
 * "orders" node before calling FetchOrders. FetchOrders runs a one-time query for orders whose
 * "phone" child equals that number. Its callback hides the progress bar and either shows the empty
 * message or passes each decoded order to ShowOrder, which inflates a card and appends it to the
 * list. Both callbacks take the database offline again. With no signed-in user nothing is queried
 * and the progress bar is never hidden.
 */
package zalledex.penserlabs.com.OrderHistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.OrderModel;

public class OrderHistoryActivity extends AppCompatActivity {
    LinearLayout OrderHistoryLL;
    ProgressBar OrderHistoryPB;
    AppCompatTextView OrderHistoryEmptyTV;

    private DatabaseReference orderDatabase;
    private FirebaseDatabase firebaseDatabase;
    /**
     * Taken from the auth record in onCreate and used as the equalTo value of the query.
     */
    private String phone;

    /**
     * Reads once rather than as a live listener, so orders added later appear only when the
     * activity is opened again.
     */
    private void FetchOrders(){
        orderDatabase.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener(){

            @Override
            public void onCancelled(final DatabaseError error){
                OrderHistoryPB.setVisibility(View.GONE);
                Toast.makeText(OrderHistoryActivity.this,
                    "Something went wrong!", Toast.LENGTH_SHORT).show();
                // The connection opened in onCreate is closed on failure as well, so it is not
                // left open after the single read.
                firebaseDatabase.goOffline();
            }

            @Override
            public void onDataChange(final DataSnapshot snapshot){
                OrderHistoryPB.setVisibility(View.GONE);
                // A query with no match gives a snapshot with zero children, which shows the empty
                // message instead of cards.
                if(snapshot.getChildrenCount() == 0){
                    OrderHistoryEmptyTV.setVisibility(View.VISIBLE);
                }else{
                    for(DataSnapshot orderSnapshot : snapshot.getChildren()){
                        OrderModel model = orderSnapshot.getValue(OrderModel.class);
                        // A child whose value maps to null is skipped rather than shown.
                        if(model != null){
                            ShowOrder(model);
                        }
                    }
                }

                firebaseDatabase.goOffline();
            }
        });
    }

    private void ShowOrder(final OrderModel model){
        LayoutInflater inflater = LayoutInflater.from(OrderHistoryActivity.this);
        // The parent is passed only so the card gets layout parameters; attachToRoot is false, and
        // the card is added to the list at the end.
        View view = inflater.inflate(R.layout.order_history_cardview_layout,
            (ViewGroup)OrderHistoryLL.getParent(), false);

        TextView dateTV = view.findViewById(R.id.OrderHistoryCVDateTV);
        TextView itemsTV = view.findViewById(R.id.OrderHistoryCVItemsTV);
        TextView paymentModeTV = view.findViewById(R.id.OrderHistoryCVPaymentModeTV);
        TextView priceTV = view.findViewById(R.id.OrderHistoryCVPriceTV);

        StringBuilder items = new StringBuilder();

        // Each line of items is one entry; its ':'-separated parts 1 to 3 give name, quantity and
        // store.
        String[] item = model.getItems().split("\n");
        for(String it : item){
            String[] splittedItem = it.split(":");

            // Parts 1 and 2 drop their first character and their last 5 and 7 characters: a
            // 12-character part 1 gives substring(1, 7), six characters. A line with fewer than
            // four parts, or with parts 1 and 2 shorter than 6 and 8 characters, throws.
            String itemName = splittedItem[1].substring(1, splittedItem[1].length() - 5);
            String itemQTY = splittedItem[2].substring(1, splittedItem[2].length() - 7);
            String store = splittedItem[3].substring(1);

            items.append(String.format("\nItem : %s\n", itemName));
            items.append(String.format("QTY : %s\n", itemQTY));
            items.append(String.format("Store : %s\n", store));
        }

        String date = model.getOrderTime();
        // A missing or empty order time hides the date line rather than showing a blank one.
        if(date == null || date.isEmpty()){
            dateTV.setVisibility(View.GONE);
        }else{
            dateTV.setText(date);
        }

        String paymentMode = model.getPaymentMode();
        if(paymentMode == null || paymentMode.isEmpty()){
            paymentModeTV.setVisibility(View.GONE);
        }else{
            paymentModeTV.setText(String.format("Payment Mode : %s", model.getPaymentMode()));
        }

        itemsTV.setText(items.toString());
        // The rupee string is put before the stored price, which is shown without parsing.
        priceTV.setText(String.format("Total Price : %s%s", getString(R.string.rupee), model.getPrice()));

        OrderHistoryLL.addView(view);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        OrderHistoryLL = findViewById(R.id.OrderHistoryLL);
        OrderHistoryPB = findViewById(R.id.OrderHistoryPB);
        OrderHistoryEmptyTV = findViewById(R.id.OrderHistroEmptyTV);

        FirebaseAuth userAuth = FirebaseAuth.getInstance();
        FirebaseUser user = userAuth.getCurrentUser();

        if(user != null){
            phone = user.getPhoneNumber();

            firebaseDatabase = FirebaseDatabase.getInstance();

            // Needed because an earlier visit's callback took the shared database instance
            // offline.
            firebaseDatabase.goOnline();
            DatabaseReference database = firebaseDatabase.getReference();
            orderDatabase = database.child("orders");
            FetchOrders();
        }
    }
}
