/*
 * Collects the media items of one directory along with a selected flag. Equality and hash use only
 * the directory name, so two groups with the same name match in lists and hash sets.
 */
package imageselect;

import java.util.ArrayList;

/**
 * 一个目录中的图片或视频；按目录名相等
 */
public class ImageGroup {

    private String dirName;
    private ArrayList<ImageEntity> images = new ArrayList<>();
    private boolean selected;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public ArrayList<ImageEntity> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageEntity> images) {
        this.images = images;
    }

    public void addImage(ImageEntity entity) {
        images.add(entity);
    }

    /**
     * 目录的第一张，作为封面
     */
    public ImageEntity getFirstImgPath() {
        // The first item added is the cover; null for a missing or empty list.
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        // With a null name, equals returns false for every argument.
        return o instanceof ImageGroup && dirName != null && dirName.equals(((ImageGroup) o).dirName);
    }

    @Override
    public int hashCode() {
        return dirName == null ? 0 : dirName.hashCode();
    }
}
