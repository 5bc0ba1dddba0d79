/*
 * Plain data holder for one Buddha entry: its id, image id and name, all strings.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * A Buddha of assets/baifo.json: imageId + "bg" names its background drawable.
 */
public class HomeModel {
    private String id;
    /**
     * Example: imageId "x" names the background drawable "xbg".
     */
    private String imageId;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
