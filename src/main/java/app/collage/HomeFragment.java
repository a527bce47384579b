/*
 * Shows every collage layout from GalleryUtils in a three-column grid on the home screen, with a
 * full-width empty slot after the sixth entry. A tap on a layout is handed to HomeCollageListener.
 */
package app.collage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.GalleryUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.SpacingItemDecoration;

import com.allafen.gallery.PrineTro.PuzzleAdapter;
import com.allafen.gallery.R;

import java.util.ArrayList;

@SuppressLint({"ValidFragment"})
public class HomeFragment extends Fragment {


  public RecyclerView folderGrid;


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);


    this.folderGrid = (RecyclerView)view.findViewById(R.id.recycleview_folder);
    ArrayList itemList = GalleryUtils.buildAllItemLists();

    // When there are more than six entries, a null is put at index 6. For example, 10 layouts
    // become 11 entries: positions 0 to 5 fill two rows, and the null takes a whole row.
    if(itemList.size()>6){
      Object item = itemList.get(6);
      if(item != null){
        itemList.add(6,null);
      }
    }

    GridLayoutManager folderlLayoutManager2 = new GridLayoutManager(this.getActivity(), 3);
    // PhotoSpanSizeLookup gives null entries all 3 spans, so the inserted slot stretches across
    // the grid.
    folderlLayoutManager2.setSpanSizeLookup(new PhotoSpanSizeLookup(itemList));

    this.folderGrid.setLayoutManager(folderlLayoutManager2);
    this.folderGrid.addItemDecoration(new SpacingItemDecoration(10));
    PuzzleAdapter collageAdapter = new PuzzleAdapter(this.getActivity());
    this.folderGrid.setAdapter(collageAdapter);
    // The layouts are set after setAdapter, so notifyDataSetChanged is needed for the grid to show
    // them; no sample bitmaps are passed on this screen.
    collageAdapter.layouts = itemList;
    collageAdapter.sampleBitmaps = null;
    collageAdapter.notifyDataSetChanged();
    collageAdapter.listener = new HomeCollageListener(HomeFragment.this);

    return view;
  }

  @SuppressLint({"ValidFragment"})
  public HomeFragment() {

  }
}
