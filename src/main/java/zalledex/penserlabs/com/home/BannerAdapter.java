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

import c.b.a.c_2;
import c.b.a.j;
import c.b.a.r.e_2;
import c.b.a.r.j.h;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.n.q;
import com.google.firebase.firestore.a0;
import com.google.firebase.firestore.l;

import java.util.List;

import zalledex.penserlabs.com.R;
import zalledex.penserlabs.com.restaurant.RestaurantMenuActivity;
import zalledex.penserlabs.com.restaurant.RestaurantModel;

/**
 * Shows banner images from urlList; a tap on a banner opens the menu of the restaurant whose id
 * sits at the same index in HomeActivity.bannerIDList.
 */
public class BannerAdapter extends RecyclerView.g<BannerAdapter.ViewHolder> {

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
        j<Bitmap> builder= c_2.e(mContext).d();
        builder.a(urlList.get(position));

        //Listener to know when images get downloaded completely and stop the ProgressBar.
        builder.b(new e_2<Bitmap>() {
            @Override
            public boolean onLoadFailed(q e, Object model, h<Bitmap> target, boolean isFirstResource) {

                holder.progressBar.setVisibility(View.GONE);
                // Returning false in both callbacks leaves the default handling to the library, so
                // the image is still set or the failure still handled.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, h<Bitmap> target, a_2 dataSource, boolean isFirstResource) {

                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        builder.a(holder.banner_IV);
        //Check if restaurant id is null, if not then set click listener to open the restaurant menu Activity.
        if(HomeActivity.bannerIDList.get(position)!=null) {
            holder.banner_IV.setOnClickListener(view -> {
                // The id is read again at tap time, so it reflects the list's contents then, not
                // at bind time. The restaurant is read once per tap; no listener stays behind.
                l.f().a("restaurants").a(com.google.firebase.firestore.j.b(), HomeActivity.bannerIDList.get(position)).a().a((c.c.a.a.k.g<a0>) queryDocumentSnapshots -> {
                    if (queryDocumentSnapshots != null) {
                        for (com.google.firebase.firestore.c_2 doc : queryDocumentSnapshots.e()) {
                            // Only entries reported as ADDED start the menu; each matching
                            // document starts its own activity, so duplicate ids open duplicate
                            // screens.
                            if (doc.b() == com.google.firebase.firestore.c_2.b_2.ADDED) {

                                String restaurantId = doc.a().a();
                                RestaurantModel restaurantModel = (RestaurantModel) doc.a().a(RestaurantModel.class).withId(restaurantId);

                                Intent menuIntent = new Intent(mContext, RestaurantMenuActivity.class);
                                menuIntent.putExtra("name", restaurantModel.getName());
                                menuIntent.putExtra("location", restaurantModel.getLocation());
                                menuIntent.putExtra("url", restaurantModel.getUrl());
                                menuIntent.putExtra("id", restaurantModel.restaurantId);
                                mContext.startActivity(menuIntent);
                            }
                        }
                    }
                }).a((c.c.a.a.k.f_2) e -> Toast.makeText(mContext, "Something went wrong! Try again.", Toast.LENGTH_SHORT).show());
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
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    //Stores the item views on screen.
    public class ViewHolder extends RecyclerView.d0 {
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
