/*
 * A full-screen search screen that lists every object name from ObjectDatabase together with its
 * image count and narrows the list as the user types. Names are read once in onCreate into two
 * lists: allItems is the master copy and filteredItems is what SearchAdapter shows. Each text
 * change in the search field calls SearchAdapter.filter, which rebuilds filteredItems from
 * allItems, toggles the empty animation and refreshes the list. Clearing the text, by button or by
 * the first back press, restores the full list through the same watcher. The database is opened in
 * onCreate and closed in onDestroy.
 */
package com.allafen.gallery.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.allafen.gallery.R;

import base.BaseActivity;
import app.data.ObjectDatabase;
import app.gallery.support.ActivityOpenListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class SearchObjectActivity extends BaseActivity {

    // Contract
    public EditText searchField;
    
    public RecyclerView resultList;
    public LottieAnimationView emptyAnimation;
    public ImageView clearButton;
    public TextView cancelButton;

    // State
    public SearchAdapter searchAdapter;
    public ObjectDatabase repository;

    /**
     * The adapter reads only filteredItems, and filter clears and refills it from allItems, so the
     * two lists must stay separate objects.
     */
    public ArrayList<SearchEntry> filteredItems = new ArrayList<>();
    public ArrayList<SearchEntry> allItems = new ArrayList<>();

    // Lifecycle methods
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_object);
        // bindViews
        this.searchField = findViewById(R.id.ed_search);
        
        this.resultList = findViewById(R.id.recycleview_folder);
        this.emptyAnimation = findViewById(R.id.lottie_search_empty);
        this.clearButton = findViewById(R.id.iv_clear);
        this.cancelButton = findViewById(R.id.tv_cancel);

        // Focusing the field and showing the soft keyboard lets the user type at once;
        // "input_method" is the INPUT_METHOD_SERVICE name.
        searchField.requestFocus();
        ((InputMethodManager) getSystemService("input_method")).showSoftInput(searchField,
                InputMethodManager.SHOW_IMPLICIT);
        repository = new ObjectDatabase(this);
        // The database is opened here, before the name and image-id queries below, and closed in
        // onDestroy.
        repository.openDatabase();

        getApplicationContext();
        resultList.setLayoutManager(
                new LinearLayoutManager(this, 1, false));

        ArrayList<String> objectNames = this.repository.getObjectNames();
        for (int i = 0; i < objectNames.size(); i++) {
            // The count is the size of the id list for that name, taken once here, so counts shown
            // do not change while the screen stays open.
            int imageCount = this.repository.getImageIdsByObjectName(objectNames.get(i)).size();
            // Each name gets two distinct SearchEntry objects, one per list, holding equal values.
            this.filteredItems.add(new SearchEntry(objectNames.get(i), imageCount));
            this.allItems.add(new SearchEntry(objectNames.get(i), imageCount));
        }

        searchAdapter = new SearchAdapter();
        resultList.setAdapter(searchAdapter);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // Every keystroke re-filters on the whole current text rather than on the
                    // change alone; any exception is printed and swallowed.
                    searchAdapter.filter(charSequence.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, so filter("") runs and the full list
                // comes back.
                searchField.setText("");
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishAfterTransition();
            }
        });



    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        repository.close();
        super.onDestroy();
    }

    // Data Models
    public final class SearchEntry {
        public String name;
        public int count;

        public SearchEntry(String n, int c) {
            this.name = n;
            this.count = c;
        }
    }

    // Adapter
    public final class SearchAdapter extends RecyclerView.Adapter {
        public final SearchObjectActivity outer = SearchObjectActivity.this;

        @Override
        public int getItemCount() {
            try {
                return filteredItems.size();
            } catch (Exception e) {
                return 0;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_object_search, parent, false);
            return new SearchViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchViewHolder vh = (SearchViewHolder) holder;
            try {
                SearchEntry entry = filteredItems.get(position);
                // Capitalizes only the first letter, so "DOG" and "dog" both show as "Dog"; an
                // empty name makes substring throw, the catch prints it and the row keeps its
                // earlier text.
                String cleanName = entry.name.substring(0, 1).toUpperCase() + entry.name.substring(1).toLowerCase();
                vh.titleView.setText(cleanName);
                vh.countView.setText(entry.count + "");

                vh.itemView.setOnClickListener(new ActivityOpenListener(this, entry, 0));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public final class SearchViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView countView;

            public SearchViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_search_text);
                countView = itemView.findViewById(R.id.tv_search_count);
            }
        }

        // Do Search...
        public void filter(String query) {
            if (filteredItems == null)
                return;

            // Both the query and each name are lowercased with the default locale, giving a
            // case-insensitive substring match: "at" matches "Cat" and "Hat".
            String lower = query.toLowerCase(Locale.getDefault());
            // Cleared first so results from the previous query do not pile up.
            filteredItems.clear();
            if (lower.length() == 0) {
                try {
                    filteredItems.addAll(allItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Iterator<SearchEntry> iterator = allItems.iterator();
                do {
                    try {
                        SearchEntry entry = iterator.next();
                        if (entry.name.toLowerCase(Locale.getDefault()).contains(lower))
                            filteredItems.add(entry);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (iterator.hasNext());
            }

            // The empty animation is shown only when no entry matched, and hidden otherwise.
            try {
                // Empty Animation
                if (filteredItems.size() == 0)
                    emptyAnimation.setVisibility(View.VISIBLE);
                else
                    emptyAnimation.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                emptyAnimation.setVisibility(View.VISIBLE);
            }

            // The whole list is rebound because filteredItems may have changed at any position.
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        // The first back press with text present only clears it, which restores the full list; a
        // back press with an empty field closes the screen.
        if (searchField.getText().toString().equalsIgnoreCase("")) {
            finishAfterTransition();
        } else {
            searchField.setText("");
        }
    }
}
