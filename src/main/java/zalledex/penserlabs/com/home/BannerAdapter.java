package zalledex.penserlabs.com.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.restaurant.RestaurantMenuActivity;
import zalledex.penserlabs.com.restaurant.RestaurantModel;

/**
 * Shows banner images from urlList; a tap on a banner opens the menu of the restaurant whose id
 * sits at the same index in HomeActivity.bannerIDList.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private Context mContext;
    private List urlList;

    /**
     * Adapter constructor to get Context and list of all the urls of the banner images
     * @param mContext Parent Context
     * @param urlList  List of Urls of banner images
     */
    public BannerAdapter(Context mContext, List urlList) {
        this.urlList = urlList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    @Override
    public void onBindViewHolder(BannerAdapter.ViewHolder holder, int position) {
        //Load image into the Image view by picking one Url at a time.
        RequestBuilder<Bitmap> builder= Glide.with(mContext).asBitmap();
        builder.load(urlList.get(position));

        //Listener to know when images get downloaded completely and stop the ProgressBar.
        builder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                holder.progressBar.setVisibility(View.GONE);
                // Returning false in both callbacks leaves the default handling to the library, so
                // the image is still set or the failure still handled.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        builder.into(holder.banner_IV);
        //Check if restaurant id is null, if not then set click listener to open the restaurant menu Activity.
        if(HomeActivity.bannerIDList.get(position)!=null) {
            holder.banner_IV.setOnClickListener(view -> {
                // The id is read again at tap time, so it reflects the list's contents then, not
                // at bind time. The restaurant is read once per tap; no listener stays behind.
                FirebaseFirestore.getInstance().collection("restaurants").whereEqualTo(FieldPath.documentId(), HomeActivity.bannerIDList.get(position)).get().addOnSuccessListener(queryDocumentSnapshots -> {
                    if (queryDocumentSnapshots != null) {
                        for (DocumentChange doc : queryDocumentSnapshots.getDocumentChanges()) {
                            // Only entries reported as ADDED start the menu; each matching
                            // document starts its own activity, so duplicate ids open duplicate
                            // screens.
                            if (doc.getType() == DocumentChange.Type.ADDED) {

                                String restaurantId = doc.getDocument().getId();
                                RestaurantModel restaurantModel = doc.getDocument().toObject(RestaurantModel.class).withId(restaurantId);

                                Intent menuIntent = new Intent(mContext, RestaurantMenuActivity.class);
                                menuIntent.putExtra("name", restaurantModel.getName());
                                menuIntent.putExtra("location", restaurantModel.getLocation());
                                menuIntent.putExtra("url", restaurantModel.getUrl());
                                menuIntent.putExtra("id", restaurantModel.restaurantId);
                                mContext.startActivity(menuIntent);
                            }
                        }
                    }
                }).addOnFailureListener(e -> Toast.makeText(mContext, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show());
            });
        } else {
            // A recycled holder must not keep the listener of the banner it showed before.
            holder.banner_IV.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Sets the view and return its holder to inflate the items.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_layout, parent, false);
        return new ViewHolder(view);
    }


    //Stores the item views on screen.
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        public AppCompatImageView banner_IV;
        /** This banner's own spinner, hidden when its image loads or fails. */
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            progressBar = mView.findViewById(R.id.banner_ProgresBar);
            banner_IV = mView.findViewById(R.id.banner_imageView);
        }
    }
}
