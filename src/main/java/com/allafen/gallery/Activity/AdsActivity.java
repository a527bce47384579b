/*
 * Shows a full-screen page of promoted apps in two three-column grids. The first six entries of
 * the app list in the shared MyApplication.settingsHolder fill the upper grid, and the rest fill
 * the lower one. When settingsHolder is already set, the lists are split at once. Otherwise the
 * list is fetched through Retrofit and the response is stored in settingsHolder, so a later
 * opening takes the first path. Both adapters read the activity's topApps and remainingApps
 * fields, so those fields are filled before the adapters that show them are set. Tapping an item
 * opens the store details page for that app's package name.
 */
package com.allafen.gallery.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.allafen.gallery.MyApplication;
import com.allafen.gallery.R;

import java.util.ArrayList;

import api.AppsApi;
import api.RetrofitClient;
import base.BaseActivity;
import app.promo.AppItem;
import h4.AppsResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util2.AppHelpers;

public class AdsActivity extends BaseActivity {
    public RecyclerView recyclerView,topRecyclerView;
    public RelativeLayout loadingLayout;
    public ImageView backBtn;
    /**
     * remainingApps backs AppsAdapter and topApps backs TopAppsAdapter. Both start empty, so an
     * adapter set before the data arrives reports zero items instead of failing.
     */
    public ArrayList<AppItem> remainingApps = new ArrayList<>();
    public ArrayList<AppItem> topApps = new ArrayList<>();

    /**
     * The fullscreen flag is set on the window before super.onCreate and setContentView, so the
     * layout is laid out without the status bar from the start.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) { getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads1);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        topRecyclerView = (RecyclerView) findViewById(R.id.recycleview_top);
        backBtn = findViewById(R.id.iv_back);
        loadingLayout = findViewById(R.id.rl_loading);
        recyclerView.setHasFixedSize(true);
        // Three columns per row, and the top grid below gets the same layout manager, spacing call
        // and scrolling setting.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        AppHelpers.bindRecyclerItem(8,recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        topRecyclerView.setHasFixedSize(true);
        topRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        AppHelpers.bindRecyclerItem(8,topRecyclerView);
        topRecyclerView.setNestedScrollingEnabled(false);

        // The list is already held from an earlier fetch, so it is split straight away and the
        // loading overlay is hidden without any network call.
        if (MyApplication.settingsHolder!=null){
            try {
                // Fresh lists are made so that the split never appends to entries left from
                // before.
                remainingApps = new ArrayList<>();
                topApps = new ArrayList<>();
                // The first six apps go to the top list, the rest to the main list.
                for (int i = 0; i < MyApplication.settingsHolder.getApps().size(); i++) {
                    // With ten apps, indices 0 to 5 go to topApps (six items) and indices 6 to 9
                    // go to remainingApps (four items). With six or fewer apps, remainingApps
                    // stays empty.
                    if (i<6){
                        topApps.add(MyApplication.settingsHolder.getApps().get(i));
                    }else {
                        remainingApps.add(MyApplication.settingsHolder.getApps().get(i));
                    }

                }
                // The adapters are set only after both lists are filled, because each adapter
                // reads its list on every count and bind.
                recyclerView.setAdapter(new AppsAdapter());
                topRecyclerView.setAdapter(new TopAppsAdapter());

            }catch (Exception e){e.printStackTrace();}

            // This sits outside the try, so the overlay is hidden even when the split above threw.
            loadingLayout.setVisibility(View.GONE);
            try {
                recyclerView.setAdapter(new AppsAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else {
            // No list is held yet, so it is requested asynchronously for this app's package id.
            // The grids stay empty behind the loading overlay until one of the callbacks runs.
            RetrofitClient.getClient()
                    .create(AppsApi.class)
                    .fetchApps("com.allafen.gallery")
                    .enqueue(new Callback<AppsResponse>()
                    {
                        @Override
                        public void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                            try {
                                remainingApps = new ArrayList<>();
                                topApps = new ArrayList<>();
                                // The body is stored in the shared holder so that the next opening
                                // takes the cached branch. If the body is null, the getApps call
                                // below throws and the catch absorbs it, which leaves both lists
                                // empty and settingsHolder null.
                                MyApplication.settingsHolder = response.body();
                                for (int i = 0; i < MyApplication.settingsHolder.getApps().size(); i++) {
                                    if (i<6){
                                        topApps.add(MyApplication.settingsHolder.getApps().get(i));
                                    }else {
                                        remainingApps.add(MyApplication.settingsHolder.getApps().get(i));
                                    }

                                }
                                recyclerView.setAdapter(new AppsAdapter());
                                topRecyclerView.setAdapter(new TopAppsAdapter());

                            }catch (Exception e){e.printStackTrace();}

                            // This runs whether or not the parsing above succeeded, so the overlay
                            // never stays up once a response has arrived.
                            loadingLayout.setVisibility(View.GONE);
                            try {
                                recyclerView.setAdapter(new AppsAdapter());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<AppsResponse> call, Throwable t) {
                            System.out.println(" ====>>>>> "+t.getMessage());
                            // On a network failure the message is printed and the overlay is
                            // hidden. Both grids stay empty and settingsHolder keeps its null
                            // value.
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
        }

        // A listener that does nothing makes the overlay consume taps, so while it is shown they
        // do not reach the grids or buttons beneath it.
        loadingLayout.setOnClickListener(new NoOpClickListener());

        // These calls run before any network callback. In the fetch branch they bind adapters over
        // the still-empty lists, and the callback later replaces those adapters.
        recyclerView.setAdapter(new AppsAdapter());
        topRecyclerView.setAdapter(new TopAppsAdapter());

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fills the lower grid from remainingApps using the item_ads layout.
     */
    public final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads,parent,false));
        }

        /**
         * The cast always holds, because onCreateViewHolder only creates this adapter's
         * AppViewHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((AppViewHolder)holder).setAppData(remainingApps.get(position));
        }

        @Override
        public int getItemCount() {
            // Reads the activity's current remainingApps field on every call rather than keeping a
            // copy.
            return remainingApps.size();
        }

        public final class AppViewHolder extends RecyclerView.ViewHolder{

            public TextView appName;
            public ImageView appIcon;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                appName = (TextView) itemView.findViewById(R.id.tv_appname);
                appIcon = (ImageView) itemView.findViewById(R.id.iv_image);
            }

            /**
             * Loads the icon with Glide using the ALL disk cache strategy, which keeps both the
             * downloaded original and the resized result on disk, so rebinding a row does not
             * refetch the icon.
             */
            void setAppData(AppItem app){
                ((RequestBuilder) Glide.with(getApplicationContext())
                        .load(app.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(appIcon);
                appName.setText(app.getName());
                // The listener is set again on every bind, so a recycled row always opens the app
                // it is showing now.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_VIEW on the details address, with the package name as the id
                        // parameter, lets any app that handles that address show the listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+app.getPackageName())));
                    }
                });
            }
        }
    }

    /**
     * Same layout and binding as AppsAdapter, but backed by topApps, which the split only ever
     * fills with at most six items.
     */
    public final class TopAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((AdsActivity.TopAppsAdapter.AppViewHolder)holder).setAppData(topApps.get(position));
        }

        @Override
        public int getItemCount() {
            return topApps.size();
        }

        public final class AppViewHolder extends RecyclerView.ViewHolder{

            public TextView appName;
            public ImageView appIcon;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                appIcon = itemView.findViewById(R.id.iv_image);
                appName = itemView.findViewById(R.id.tv_appname);
            }

            /**
             * Same icon caching and click handling as the lower grid's holder, applied to an entry
             * from topApps.
             */
            void setAppData(AppItem app){
                ((RequestBuilder) Glide.with(getApplicationContext())
                        .load(app.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(appIcon);
                appName.setText(app.getName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+app.getPackageName())));
                    }
                });
            }
        }
    }
}
