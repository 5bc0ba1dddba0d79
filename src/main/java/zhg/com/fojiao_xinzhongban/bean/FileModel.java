package zhg.com.fojiao_xinzhongban.bean;

/**
 * A picture or video of a moment; it prints as its URL.
 */
public class FileModel {
    private String file;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file;
    }
}
