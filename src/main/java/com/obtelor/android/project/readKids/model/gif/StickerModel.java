package com.obtelor.android.project.readKids.model.gif;

/**
 * One sticker of a package: its GIF, its thumbnail and its size; parentDir is the package, set
 * when it is shown.
 */
public class StickerModel {
    private String fileName;
    private String thumbFileName;
    private int width;
    private int height;
    private transient String parentDir;

    public StickerModel(String fileName, String thumbFileName, int width, int height) {
        this.fileName = fileName;
        this.thumbFileName = thumbFileName;
        this.width = width;
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getParentDir() {
        return parentDir;
    }

    public void setParentDir(String parentDir) {
        this.parentDir = parentDir;
    }
}
