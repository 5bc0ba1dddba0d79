package com.obtelor.android.project.readKids.model.gif;

/**
 * assets/stickers/stickers.json: the folders of the sticker packages.
 */
public class StickersAllManager {
    private String[] stickers;

    public String[] getStickers() {
        return stickers;
    }
}
