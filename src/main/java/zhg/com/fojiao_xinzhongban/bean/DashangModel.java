/*
 * Carries a list of dashang entries together with a searchkey string, mirroring the JSON shape in
 * the comment below. Each DataShangBean is a flat set of String fields with getters and setters
 * and no logic. dataList stays null until set, so callers must check it before iterating.
 */
package zhg.com.fojiao_xinzhongban.bean;

import java.util.List;

public class DashangModel {


    /**
     * searchkey :
     * dataList : [{"bytalkjid":"","dashangdate":"","dashangid":"","detialcontent":"","followername":"","hao":"","masterjid":"","moneynumber":"","mastername":"","totalamount":""}]
     */

    private String searchkey;
    /**
     * Null until setDataList is called; the list is stored and returned as passed, not copied.
     */
    private List<DataShangBean> dataList;

    public String getSearchkey() {
        return searchkey;
    }

    public void setSearchkey(String searchkey) {
        this.searchkey = searchkey;
    }

    public List<DataShangBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataShangBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static nested, so entries can be created without a DashangModel instance.
     */
    public static class DataShangBean {
        /**
         * bytalkjid :
         * dashangdate :
         * dashangid :
         * detialcontent :
         * followername :
         * hao :
         * masterjid :
         * moneynumber :
         * mastername :
         * totalamount :
         */

        private String bytalkjid;
        private String dashangdate;
        private String dashangid;
        /**
         * Spelled detialcontent, matching the key in the JSON sample above. DaShangDetailModel
         * uses detailcontent instead, so the two names do not match when fields are matched by
         * name.
         */
        private String detialcontent;
        private String followername;
        /**
         * hao and bytalkjid appear here but not in DaShangDetailModel.DashangBean. That bean in
         * turn has paytype, rewardtype and image fields that this entry lacks.
         */
        private String hao;
        private String masterjid;
        private String moneynumber;
        private String mastername;
        /**
         * Amounts and dates are kept as strings, and any parsing or formatting is left to the
         * caller.
         */
        private String totalamount;

        public String getDetialcontent() {
            return detialcontent;
        }

        public void setDetialcontent(String detialcontent) {
            this.detialcontent = detialcontent;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }

        public String getHao() {
            return hao;
        }

        public void setHao(String hao) {
            this.hao = hao;
        }

        public String getMoneynumber() {
            return moneynumber;
        }

        public void setMoneynumber(String moneynumber) {
            this.moneynumber = moneynumber;
        }

        public String getMasterjid() {
            return masterjid;
        }

        public void setMasterjid(String masterjid) {
            this.masterjid = masterjid;
        }

        public String getDashangdate() {
            return dashangdate;
        }

        public void setDashangdate(String dashangdate) {
            this.dashangdate = dashangdate;
        }

        public String getMastername() {
            return mastername;
        }

        public void setMastername(String mastername) {
            this.mastername = mastername;
        }

        public String getFollowername() {
            return followername;
        }

        public void setFollowername(String followername) {
            this.followername = followername;
        }

        public String getDashangid() {
            return dashangid;
        }

        public void setDashangid(String dashangid) {
            this.dashangid = dashangid;
        }

        public String getBytalkjid() {
            return bytalkjid;
        }

        public void setBytalkjid(String bytalkjid) {
            this.bytalkjid = bytalkjid;
        }
    }
}
