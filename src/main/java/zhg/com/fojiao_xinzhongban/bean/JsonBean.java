package zhg.com.fojiao_xinzhongban.bean;

import java.util.List;

/**
 * A list reply: dataList and searchkey from the server, data in the asset files.
 */
public class JsonBean<T> {
    private List<T> data;
    private List<T> dataList;
    private String searchkey;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }
}
