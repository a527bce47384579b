/*
 * Holds one folder of media items: a name, a folder path, the ItemData entries gathered for it, a
 * running count and a selection flag. Two static comparators sort folders by name without regard
 * to case, one descending and one ascending. The count is kept apart from the item list, so code
 * that adds items must also bump or set the count to keep the two matching.
 */
package com.allafen.gallery.Models;

import java.util.ArrayList;
import java.util.Comparator;

public class FolderData {

    /**
     * Compares upper-cased names with the arguments swapped, so "b" sorts before "a"; a null name
     * throws inside the try, and that pair then counts as equal (0).
     */
    public static Comparator<FolderData> ComparatorFolderData_Desc = ( folderdata1, folderdata2) -> {
        int i = 0;
        try {
            i=  folderdata2.name.toUpperCase().compareTo(folderdata1.name.toUpperCase());
        } catch (Exception e) {
        }
        return i;
    };



    public static Comparator<FolderData> ComparatorFolderData_Ase = ( folderdata1,  folderdata2) -> {
        int i = 0;
        try {
            i=  folderdata1.name.toUpperCase().compareTo(folderdata2.name.toUpperCase());
        } catch (Exception e) {
        }
        return i;
    };

    private String name , folderpath;
    private ArrayList<ItemData> imageData = new ArrayList<>();
    private int count = 0;
    private boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setCountadd(){
        count++;
    }

    public FolderData() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void addImageData(ItemData itemData){
        imageData.add(itemData);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getFolderPath() {
        return folderpath;
    }

    public void setFolderPath(String folderpath) {
        this.folderpath = folderpath;
    }

    public ArrayList<ItemData> getImageData() {
        return imageData;
    }

    public void setImageData(ArrayList<ItemData> imageData) {
        this.imageData = imageData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
