/*
 * A RecyclerView adapter that binds a list of GroceryItemModel into grocery_item_layout rows
 * showing name, price, unit and image. Tapping a row opens a BottomSheetFragment with the item,
 * its price and a fixed "Grocery Store" label. The list is stored as passed in and never copied.
 * The context must be an AppCompatActivity, because the click handler casts it to reach the
 * fragment manager.
 */
package zalledex.penserlabs.com.Grocery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.fragment.BottomSheetFragment;

public class GroceryItemAdapter extends RecyclerView.Adapter<GroceryItemAdapter.ViewHolder> {

    private Context mContext;
    private List<GroceryItemModel> itemList ;
    /**
     * The store label sent to the bottom sheet for every row.
     */
    private String restaurant = "Grocery Store";


    /**
     * Looks up the row's views once, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        private AppCompatTextView item_TV;
        private AppCompatTextView price_TV;
        private AppCompatTextView unit_TV;
        ImageView GroceryIV;

        public ViewHolder(View v) {
            super(v);

            mView = v;
            item_TV = mView.findViewById(R.id.groceryItem_TextView);
            price_TV = mView.findViewById(R.id.groceryPrice_TextView);
            unit_TV = mView.findViewById(R.id.groceryUnit_TextView);
            GroceryIV = mView.findViewById(R.id.grocery_item_IV);
        }
    }

    public GroceryItemAdapter(Context context, List<GroceryItemModel> itemList){
        mContext = context;
        this.itemList = itemList;

    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list directly; the caller must notify the adapter when
        // that list changes.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String item = itemList.get(position).getItem();
        // The price is turned into an Integer once and used for both the text and the bottom-sheet
        // argument.
        final Integer price = Integer.valueOf(itemList.get(position).getPrice());
        String unit= " / "+itemList.get(position).getUnit();
        holder.item_TV.setText(item);
        holder.item_TV.setSelected(true);
        holder.price_TV.setText("₹"+price);
        holder.unit_TV.setText(unit);
        // A new listener is set on each bind, so a recycled row always opens its current item.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetFragment fragment = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("item",item);
                bundle.putInt("price",price);
                bundle.putString("restaurant",restaurant);
                fragment.setArguments(bundle);
                // This cast throws if the adapter was built with a context that is not an
                // AppCompatActivity.
                fragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(),fragment.getTag());
            }
        });
        String imageUrl = itemList.get(position).getUrl();
        // With no URL the placeholder is shown, so a recycled holder drops the previous item's
        // picture.
        if (imageUrl!= null && !imageUrl.isEmpty()) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext)
                    .asBitmap();
            requestBuilder.load(imageUrl);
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
            requestBuilder.into(holder.GroceryIV);
        } else {
            // Without this, a recycled holder would keep the previous item's picture.
            holder.GroceryIV.setImageResource(R.drawable.ph_grocery_item);
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the RecyclerView for layout parameters but not attached, since
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grocery_item_layout, parent, false);
        return new ViewHolder(v);
    }
}
