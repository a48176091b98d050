/*
 * Binds a list of SpecialModel entries to rows built from special_layout, each showing an item
 * name, a rupee price and an image loaded with Glide. onCreateViewHolder looks up the row views
 * once in ViewHolder, and onBindViewHolder fills them for each position, hiding the row's progress
 * bar once the image request ends either way. Tapping a row opens a BottomSheetFragment. Its
 * arguments carry the shown item text, the price and the fixed restaurant key "Zalledex_Special".
 */
package zalledex.penserlabs.com.home.zalledexSpecial;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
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

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Held by reference and read directly by getItemCount and every bind, so after changing it the
     * caller must notify the adapter for rows to update.
     */
    public List<SpecialModel> specialList;

    public SpecialAdapter(Context mContext, List<SpecialModel> specialList) {
        this.mContext = mContext;
        this.specialList = specialList;
    }

    @Override
    public int getItemCount() {
        return specialList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The "◙ " prefix becomes part of the text handed to the bottom sheet as well, not only
        // the label.
        final String item = "◙ " + specialList.get(position).getItem();
        // getPrice() must hold a whole-number string. For example, "120" parses to 120 and shows
        // as "₹ 120"; any other text throws NumberFormatException during binding.
        final Integer price = Integer.valueOf(specialList.get(position).getPrice());
        holder.special_item_TV.setText(item);
        holder.special_price_TV.setText("₹ " + price.toString());

        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        requestBuilder.load(specialList.get(position).getUrl());
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                // Returning false lets Glide carry on with its default handling, so the outcome
                // still reaches special_IV.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(holder.special_IV);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetFragment bottomSheet = new BottomSheetFragment();
                Bundle bundle = new Bundle();
                bundle.putString("item", item);
                bundle.putInt("price", price);
                bundle.putString("restaurant", "Zalledex_Special");
                bottomSheet.setArguments(bundle);
                // mContext must be an AppCompatActivity, as given to the constructor; any other
                // Context fails this cast only when a row is tapped.
                bottomSheet.show(((AppCompatActivity) mContext).getSupportFragmentManager(), bottomSheet.getTag());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView special_IV;
        public AppCompatTextView special_item_TV, special_price_TV;
        /** This row's own progress bar, hidden when its image loads or fails. */
        public ProgressBar progressBar;
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            special_item_TV = mView.findViewById(R.id.special_item_TextView);
            special_price_TV = mView.findViewById(R.id.special_price_TextView);
            special_IV = mView.findViewById(R.id.special_ImageView);
            progressBar = mView.findViewById(R.id.special_ProgressBar);
        }
    }
}
