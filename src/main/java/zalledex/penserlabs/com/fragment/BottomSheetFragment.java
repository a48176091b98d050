/*
 * Builds the item sheet from its fragment arguments and keeps the chosen quantity in a field that
 * the minus and plus buttons change. Adding to the cart sends a signed-out user to login;
 * otherwise it saves item, store, line price and quantity as strings in the shared preferences,
 * shows the progress bar, and starts AddtoCart with the hosting activity and the sheet's root
 * view. The go-to-cart button opens CartActivity and dismisses the sheet.
 */
package zalledex.penserlabs.com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.cart.AddtoCart;
import zalledex.penserlabs.com.cart.CartActivity;
import zalledex.penserlabs.com.login.LoginActivity;

/**
 * Item sheet: shows the item from the "item", "price" and "restaurant" arguments, lets the quantity
 * be chosen and adds it to the cart through AddtoCart.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Starts at 1 for each new sheet; minus never takes it below 1 and plus has no upper limit.
     */
    private int quantity = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        final Activity activity = getActivity();
        final String item = getArguments().getString("item");
        // Read as an int, so the price must be passed as a whole number; Bundle.getInt gives 0
        // when the key is absent.
        final int price = getArguments().getInt("price");
        final String restaurant = getArguments().getString("restaurant");

        ((TextView) view.findViewById(R.id.bottomItem_TextView)).setText(item);
        ((TextView) view.findViewById(R.id.bottomPrice_TextView)).setText(getString(R.string.rupee) + price);
        ((TextView) view.findViewById(R.id.bottomRestaurant_TextView)).setText(restaurant);
        final TextView quantity_TV = view.findViewById(R.id.bottomQuantity_TextView);

        view.findViewById(R.id.bottomMinus_Button).setOnClickListener(v -> {
            // Keeps the quantity at least 1; a tap at 1 changes nothing, not even the text.
            if (quantity > 1) {
                quantity--;
                quantity_TV.setText(String.valueOf(quantity));
            }
        });
        view.findViewById(R.id.bottomPlus_Button).setOnClickListener(v -> {
            quantity++;
            quantity_TV.setText(String.valueOf(quantity));
        });

        view.findViewById(R.id.bottom_Addtocart_Layout).setOnClickListener(v -> {
            // AddtoCart writes under the signed-in user's node, so a signed-out user logs in first.
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            SharedPreferences.Editor editor = activity.getSharedPreferences(getString(R.string.sharedPreferencesID), Context.MODE_PRIVATE).edit();
            editor.putString("item", item);
            editor.putString("restaurant", restaurant);
            // The line price, not the unit price: a price of 50 with quantity 2 is stored as
            // "100", and the cart later sums these values without multiplying again.
            editor.putString("price", String.valueOf(price * quantity));
            editor.putString("quantity", String.valueOf(quantity));
            editor.apply();
            view.findViewById(R.id.bottom_Progressbar).setVisibility(View.VISIBLE);
            new AddtoCart(activity, view).execute();
        });

        view.findViewById(R.id.bottom_Gotocart_Layout).setOnClickListener(v -> {
            startActivity(new Intent(activity, CartActivity.class));
            dismiss();
        });
        return view;
    }
}
