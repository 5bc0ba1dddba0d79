/*
 * Wraps the single goods-detail object of the reply. The nested type has only getters, so Gson
 * fills its private fields by reflection and ordinary code can only read them.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * Reply of httpActionGoodsDetailAction (read with Gson).
 */
public class XingShanDetailBean {
    private GoodsDetailBean goodsDetail;

    public GoodsDetailBean getGoodsDetail() {
        return goodsDetail;
    }

    /**
     * Static nested, so it can be created without an enclosing XingShanDetailBean instance.
     */
    public static class GoodsDetailBean {
        private String typename;
        private String detialcontent;
        private String photo;

        public String getTypename() {
            return typename;
        }

        public String getDetialcontent() {
            return detialcontent;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
