package zhg.com.fojiao_xinzhongban.bean;

/**
 * A sutra book of assets/fojing.json: isParent "1" has chapters, path is the asset text path
 * with "_" for "/", type "2" opens it for copying.
 */
public class Jingshu {
    private String id;
    private String name;
    private String isParent;
    private String path;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
