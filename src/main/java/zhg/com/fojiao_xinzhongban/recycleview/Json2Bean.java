/*
 * Public fields mirror the reply's nesting: temples, each with a list of its masters. check is
 * private with accessors and holds a per-master selection flag.
 */
package zhg.com.fojiao_xinzhongban.recycleview;

import java.util.List;

/**
 * Recommended masters grouped by temple, as the recommendation list returns them.
 */
public class Json2Bean {
    public List<SimiaoBean> dataList;

    public static class SimiaoBean {
        public String simiaoname;
        public List<FashiBean> fashilist;
    }

    public static class FashiBean {
        public String bytalkjid;
        public String name;
        public String headerimage;
        /**
         * False until setCheck is called.
         */
        private boolean check;

        public String getName() {
            return name;
        }

        public String getHeaderimage() {
            return headerimage;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
