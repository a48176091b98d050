/*
 * Turns the menu item list into rows showing item name and price, and opens an order sheet for the
 * tapped item. Each bind reads the item at the given position, writes the two text views, and sets
 * a click listener that packs item, price and the restaurant name into a BottomSheetFragment's
 * arguments. The list is held by reference, so it shows whatever the owner put in it.
 */
package zalledex.penserlabs.com.restaurant;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.fragment.BottomSheetFragment;

public class RestaurantMenuAdapter extends RecyclerView.Adapter<RestaurantMenuAdapter.ViewHolder> {

    private Context mContext;
    private List<RestaurantMenuModel> menuList;
    private String name;

    /**
     * context must be an AppCompatActivity, because clicks cast it to reach the support fragment
     * manager.
     */
    RestaurantMenuAdapter(Context context, List<RestaurantMenuModel> menuList, String name) {
        mContext = context;
        this.menuList = menuList;
        this.name = name;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The prefixed label is what the sheet receives, so a stored item "Dosa" reaches it as the
        // symbol plus a space plus "Dosa".
        final String item = "\u25D9 "+menuList.get(position).getItem();
        // Held as an Integer so it can be printed with toString and stored with putInt.
        final Integer price = Integer.valueOf(menuList.get(position).getPrice());

        holder.item_TV.setText(item);
        holder.price_TV.setText("\u20B9 " + price.toString());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                Bundle args = new Bundle();
                args.putString("item", item);
                args.putInt("price", price);
                args.putString("restaurant", name);
                bottomSheetFragment.setArguments(args);
                // The listener is set again on each bind, so a recycled row opens the sheet for
                // its current item.
                bottomSheetFragment.show(((AppCompatActivity)mContext).getSupportFragmentManager(), bottomSheetFragment.getTag());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_menu_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        View mView;
        private AppCompatTextView item_TV, price_TV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            item_TV = mView.findViewById(R.id.menuItem_TextView);
            price_TV = mView.findViewById(R.id.menuPrice_TextView);
        }
    }
}
