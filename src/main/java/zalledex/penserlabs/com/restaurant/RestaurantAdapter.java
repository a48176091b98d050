/*
 * Binds RestaurantModel entries to cards from restaurant_layout, loading each image with Glide and
 * using the current clock to decide whether the restaurant is open. onBindViewHolder first resets
 * the card to its open look. It then compares opening, closing and current times as HHMM numbers,
 * using 10:00 and 21:00 where a model gives no time. An open card hides the open/closed label and
 * shows "Closes in N minutes" only in its last hour. A closed card turns light grey, keeps that
 * label and loses its click listener, so only open cards start RestaurantMenuActivity.
 */
package zalledex.penserlabs.com.restaurant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zalledex.penserlabs.com.R;

public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.ViewHolder> {
    public Context mContext;
    /**
     * The same list object the activity refills, so new data shows once the adapter is rebuilt or
     * notified.
     */
    public List<RestaurantModel> restaurantList;

    public RestaurantAdapter(Context mContext, List<RestaurantModel> restaurantList) {
        this.mContext = mContext;
        this.restaurantList = restaurantList;
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final RestaurantModel restaurantModel = restaurantList.get(position);

        holder.restaurant_name_TV.setText(restaurantModel.getName());
        holder.restaurant_location_TV.setText(restaurantModel.getLocation());
        // A recycled holder may come from a closed card: its colour and labels are set afresh.
        holder.materialCardView.setCardBackgroundColor(Color.WHITE);
        holder.restaurant_open_close_tv.setVisibility(View.VISIBLE);
        holder.restaurant_remaining_time_tv.setVisibility(View.VISIBLE);

        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
        requestBuilder.load(restaurantList.get(position).getUrl());
        requestBuilder.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(holder.restaurant_IV);
        // The listener reads restaurantList by the bound position when tapped, sending the name,
        // location, image url and id of whatever sits at that index then.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RestaurantMenuActivity.class);
                intent.putExtra("name", restaurantList.get(position).getName());
                intent.putExtra("location", restaurantList.get(position).getLocation());
                intent.putExtra("url", restaurantList.get(position).getUrl());
                intent.putExtra("id", restaurantList.get(position).restaurantId);
                mContext.startActivity(intent);
            }
        });

        String default_opening_time = "10:00";
        String default_closing_time = "21:00";

        String opening_time = restaurantModel.opening_time;
        // Null and empty both fall back to the defaults. Any other value must look like H:mm or
        // HH:mm, since it is split on ':' and both parts are parsed as numbers.
        if(opening_time == null || opening_time.isEmpty()) {
            opening_time = default_opening_time;
        }

        String closing_time = restaurantModel.closing_time;
        if(closing_time == null || closing_time.isEmpty()) {
            closing_time = default_closing_time;
        }

        // Uses the device's default time zone, formatted as 24-hour HH:mm so it splits the same
        // way as the model times.
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String now_time = df.format(currentTime);

        String ot[] = opening_time.split(":");
        String ct[] = closing_time.split(":");
        String nt[] = now_time.split(":");

        int ot_hh = Integer.parseInt(ot[0]);
        int ot_mm = Integer.parseInt(ot[1]);
        int ct_hh = Integer.parseInt(ct[0]);
        int ct_mm = Integer.parseInt(ct[1]);
        int nt_hh = Integer.parseInt(nt[0]);
        int nt_mm = Integer.parseInt(nt[1]);

        // times as HHMM numbers
        int opening_time_value = ot_hh * 100 + ot_mm;
        int closing_time_value = ct_hh * 100 + ct_mm;
        int current_time_value = nt_hh * 100 + nt_mm;

        // Example: 21:00 gives 2100 and 9:05 gives 905, so integer order matches clock order
        // within one day. Equal opening and closing values take this branch and count as open only
        // during that exact minute.
        if(opening_time_value <= closing_time_value) {
            if(opening_time_value <= current_time_value && current_time_value <= closing_time_value) {
                // Minutes left come from borrowing an hour. With closing at 21:00 and the time
                // 20:35, this gives 1 h and −35 min, borrowed to 0 h 25 min, so "Closes in 25
                // minutes"; at 19:50 it gives 1 h 10 min and the label is hidden.
                int rem_hh = ct_hh - nt_hh;
                int rem_mm = ct_mm - nt_mm;

                if(rem_mm < 0) {
                    rem_mm += 60;
                    rem_hh--;
                }

                holder.restaurant_open_close_tv.setVisibility(View.GONE);

                // rem_hh is zero only within the last hour, the one span where the countdown is
                // shown.
                if(rem_hh <= 0) {
                    holder.restaurant_remaining_time_tv.setText(String.format(Locale.ENGLISH, "Closes in %d minutes", rem_mm));
                } else {
                    holder.restaurant_remaining_time_tv.setVisibility(View.GONE);
                }

                // Returning here keeps an open card out of the closed styling below.
                return;
            }
        } else {
            // opening hours span midnight
            if(opening_time_value <= current_time_value && current_time_value <= 2359) {
                // Hours run past midnight. With opening at 18:00, closing at 02:00 and the time
                // 23:30, this gives 24 − 23 + 2 = 3 h and −30 min, borrowed to 2 h 30 min, so the
                // label is hidden.
                int rem_hh = 24 - nt_hh + ct_hh;
                int rem_mm = ct_mm - nt_mm;

                if(rem_mm < 0) {
                    rem_mm += 60;
                    rem_hh--;
                }

                holder.restaurant_open_close_tv.setVisibility(View.GONE);

                if(rem_hh <= 0) {
                    holder.restaurant_remaining_time_tv.setText(String.format(Locale.ENGLISH, "Closes in %d minutes", rem_mm));
                } else {
                    holder.restaurant_remaining_time_tv.setVisibility(View.GONE);
                }

                return;
            } else if(0 <= current_time_value && current_time_value <= closing_time_value) {
                int rem_hh = ct_hh - nt_hh;
                int rem_mm = ct_mm - nt_mm;

                if(rem_mm < 0) {
                    rem_mm += 60;
                    rem_hh--;
                }

                holder.restaurant_open_close_tv.setVisibility(View.GONE);

                if(rem_hh <= 0) {
                    holder.restaurant_remaining_time_tv.setText(String.format(Locale.ENGLISH, "Closes in %d minutes", rem_mm));
                } else {
                    holder.restaurant_remaining_time_tv.setVisibility(View.GONE);
                }

                return;
            }
        }

        // Reached only when closed. The next bind of this holder restores the colour, the click
        // listener and both text views.
        holder.restaurant_remaining_time_tv.setVisibility(View.GONE);

        holder.materialCardView.setCardBackgroundColor(Color.LTGRAY);
        // Without a listener, tapping a closed card does nothing.
        holder.mView.setOnClickListener(null);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each row view once, so every bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView restaurant_IV;
        public AppCompatTextView restaurant_name_TV, restaurant_location_TV;
        public MaterialCardView materialCardView;
        public AppCompatTextView restaurant_open_close_tv, restaurant_remaining_time_tv;
        public ProgressBar progressBar;
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            restaurant_name_TV = mView.findViewById(R.id.restaurant_name_TextView);
            restaurant_location_TV = mView.findViewById(R.id.restaurant_location_TextView);
            restaurant_IV = mView.findViewById(R.id.restaurant_ImageView);
            // Each row keeps its own progress bar, hidden when that row's image loads or fails.
            progressBar = mView.findViewById(R.id.restaurant_ProgressBar);
            restaurant_open_close_tv = mView.findViewById(R.id.restaurant_open_close_TextView);
            restaurant_remaining_time_tv = mView.findViewById(R.id.restaurant_remaining_time_TextView);
            materialCardView = mView.findViewById(R.id.materialCardView);
        }
    }
}
