/*
 * Holds one category's image resource ids and its name, set once in the constructor and only read
 * afterwards through the getters.
 */
package com.alvaza.model;

/**
 * A category tab of the create screen: its normal and selected images and its name, which is also
 * the asset folder of its stickers.
 */
public class StickerItem {
    private int id;
    private int image;
    private int selectedImage;
    private String name;

    public StickerItem(int id, int image, int selectedImage, String name) {
        this.id = id;
        this.image = image;
        this.selectedImage = selectedImage;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    public String getName() {
        return name;
    }
}
