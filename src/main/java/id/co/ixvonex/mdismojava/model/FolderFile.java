/*
 * Holder for a folder or file row or for a section header, told apart by the section and folder
 * flags.
 */
package id.co.ixvonex.mdismojava.model;

import android.graphics.drawable.Drawable;

public class FolderFile {
    public int image;
    public Drawable imageDrw;
    public String name;
    public String date;
    /**
     * Defaults make a non-section folder entry; the two-argument constructor changes only section
     * and the four-argument one only folder.
     */
    public boolean section = false;
    public boolean folder = true;

    public FolderFile() {

    }

    public FolderFile(String name, boolean section) {
        this.name = name;
        this.section = section;
    }

    public FolderFile(String name, String date, int image, boolean folder) {
        this.image = image;
        this.name = name;
        this.date = date;
        this.folder = folder;
    }
}
