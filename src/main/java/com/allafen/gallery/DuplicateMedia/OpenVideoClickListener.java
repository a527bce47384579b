/*
 * Opens one duplicate video in the zoomable player screen when its view is clicked. The video's
 * path is read from the adapter's row map under the key "path". It is sent to the player both on
 * its own and as a one-element list. Any failure is printed and logged instead of being thrown.
 */
package com.allafen.gallery.DuplicateMedia;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.allafen.gallery.videoplayer.view.ZoomablePlayerScreenActivity;

import java.util.ArrayList;

public final class OpenVideoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {

        try {
            ArrayList<String> list = new ArrayList<String>();

                list.add(this.owner.items.get(position).get("path"));
            // The Intent is built with the application context, but startActivity is called on the
            // activity.
            Intent intent = new Intent(this.owner.activity.getApplicationContext(), ZoomablePlayerScreenActivity.class);
            intent.putExtra("path", this.owner.items.get(position).get("path"));
            intent.putExtra("list", list);
            this.owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Tag", "Ex--" + e.getMessage());
        }
    }

    public OpenVideoClickListener(DuplacateVideoActivity.VideoAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    public final DuplacateVideoActivity.VideoAdapter owner;
    public final int position;
}
