/*
 * Shows cart entries in a RecyclerView and deletes them on tap. Each position has a model in
 * cartItemModelList and its database key at the same index in keyList, and both lists are shared
 * with the caller. A delete removes that key's child under userDatabase, hides the row's views and
 * drops the entry and key from both lists. It then asks the hosting CartActivity to recompute the
 * total, so the context passed in must be a CartActivity.
 */
package zalledex.penserlabs.com.cart;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;

import java.util.List;

import zalledex.penserlabs.com.R;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.ViewHolder> {

    private List<CartItemModel> cartItemModelList;
    /**
     * Raw list of database keys in the same order as cartItemModelList; each key is turned into a
     * string with String.valueOf when deleting.
     */
    private List keyList;
    private Context mContext;
    /**
     * The user's cart node; its children are named by the keys in keyList.
     */
    private DatabaseReference userDatabase;

    /**
     * The lists are stored, not copied, so removals made here change the caller's lists too.
     */
    CartItemAdapter(Context context,List<CartItemModel> orderItemModelList,DatabaseReference userDatabase,List keyList)
    {
        mContext = context;
        cartItemModelList = orderItemModelList;
        this.userDatabase = userDatabase;
        this.keyList = keyList;
    }

    @Override
    public CartItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items_layout,parent,false);
        return new CartItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String item_name = cartItemModelList.get(position).getItem();
        String item_restaurant = cartItemModelList.get(position).getRestaurant();
        // quantity and price are read straight from the fields, which is possible because both
        // classes share the package.
        String item_quantity = cartItemModelList.get(position).quantity;
        String item_price = cartItemModelList.get(position).price;


        holder.item.setText(item_name);
        holder.restaurant.setText(item_restaurant);
        holder.qty.setText("Qty: "+item_quantity);
        // The rupee string from resources is put before the stored price with no formatting.
        holder.price.setText(mContext.getString(R.string.rupee)+item_price);

        final CartItemModel itemModel = cartItemModelList.get(position);
        // Captured at bind time, so the click deletes the entry this row was bound to.
        final Object itemKey = keyList.get(position);
        holder.delete_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("ADAPTER",String.valueOf(keyList.size()));
                    // When this is the last entry, the whole cart node is removed. The row's views
                    // are hidden and the per-key delete below still runs afterwards.
                    if (keyList.size() <= 1){
                        userDatabase.removeValue();
                    }
                    holder.item.setVisibility(View.GONE);
                    holder.restaurant.setVisibility(View.GONE);
                    holder.qty.setVisibility(View.GONE);
                    holder.price.setVisibility(View.GONE);
                    holder.delete_ImageView.setVisibility(View.GONE);
                    // The entry and its key, taken at bind time, leave both lists, so the other
                    // rows keep their keys and the last one left takes the branch above.
                    String currentItemKey = String.valueOf(itemKey);
                    Log.i("ADAPTER",currentItemKey);
                    // Deletes this entry's child under the cart node by its key.
                    userDatabase.child(currentItemKey).removeValue();
                    cartItemModelList.remove(itemModel);
                    // itemKey is declared as Object, so this calls remove(Object) and drops the
                    // key by value rather than by index.
                    keyList.remove(itemKey);
                    ((CartActivity) mContext).showTotal();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartItemModelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

    View mView;
    AppCompatTextView item,price,restaurant,qty;
    AppCompatImageView delete_ImageView;

    public ViewHolder(View itemView) {
        super(itemView);
        mView = itemView;

        item = mView.findViewById(R.id.orderItem_TextView);
        price = mView.findViewById(R.id.orderPrice_TextView);
        restaurant = mView.findViewById(R.id.orderRestaurant_TextView);
        qty = mView.findViewById(R.id.orderQty_TextView);
        delete_ImageView = mView.findViewById(R.id.orderDelete_ImageView);
        // The selected state lets the name scroll as a marquee when the layout sets that ellipsize
        // mode.
        item.setSelected(true);
    }
}}
