/*
 * Plain data holder for a gallery picture's file path and a selection flag, which starts false and
 * changes only through setSelected.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * A gallery image and whether it is chosen.
 */
public class ImageBean {
    private String filepath;
    private boolean selected;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
