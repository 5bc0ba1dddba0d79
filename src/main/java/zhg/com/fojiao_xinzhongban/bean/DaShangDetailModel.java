/*
 * Holds the detail of one dashang record as a single nested DashangBean, reached through getBean
 * and setBean. Every field of the bean is a plain String with a matching getter and setter,
 * including amounts, date and payment type. Any numeric or date handling therefore happens in the
 * caller, and fields stay null until set.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class DaShangDetailModel {

    /**
     * Null until setBean is called; getBean returns it without checks.
     */
    private DashangBean Bean;

    public DashangBean getBean() {
        return Bean;
    }

    public void setBean(DashangBean Bean) {
        this.Bean = Bean;
    }

    /**
     * Static nested, so it can be created without an enclosing DaShangDetailModel instance.
     */
    public static class DashangBean {

        private String dashangid;
        private String masterheaderimage;
        private String masterjid;
        /**
         * Spelled detailcontent here, while DashangModel.DataShangBean uses detialcontent for its
         * similarly named field.
         */
        private String detailcontent;
        private String paytype;
        /**
         * totalamount and moneynumber are separate strings; neither is derived from the other in
         * this class.
         */
        private String totalamount;
        private String moneynumber;
        private String mastername;
        private String followername;
        private String dashangdate;
        /**
         * paytype and rewardtype are stored as given, and no set of allowed values is checked
         * here.
         */
        private String rewardtype;
        /**
         * The bean also carries masterheaderimage, so two image addresses are kept per record.
         */
        private String headerimage;

        public String getMastername() {
            return mastername;
        }

        public void setMastername(String mastername) {
            this.mastername = mastername;
        }

        public String getRewardtype() {
            return rewardtype;
        }

        public void setRewardtype(String rewardtype) {
            this.rewardtype = rewardtype;
        }

        public String getDashangid() {
            return dashangid;
        }

        public void setDashangid(String dashangid) {
            this.dashangid = dashangid;
        }

        public String getMoneynumber() {
            return moneynumber;
        }

        public void setMoneynumber(String moneynumber) {
            this.moneynumber = moneynumber;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getFollowername() {
            return followername;
        }

        public void setFollowername(String followername) {
            this.followername = followername;
        }

        public String getDashangdate() {
            return dashangdate;
        }

        public void setDashangdate(String dashangdate) {
            this.dashangdate = dashangdate;
        }

        public String getMasterjid() {
            return masterjid;
        }

        public void setMasterjid(String masterjid) {
            this.masterjid = masterjid;
        }

        public String getHeaderimage() {
            return headerimage;
        }

        public void setHeaderimage(String headerimage) {
            this.headerimage = headerimage;
        }

        public String getMasterheaderimage() {
            return masterheaderimage;
        }

        public void setMasterheaderimage(String masterheaderimage) {
            this.masterheaderimage = masterheaderimage;
        }

        public String getDetailcontent() {
            return detailcontent;
        }

        public void setDetailcontent(String detailcontent) {
            this.detailcontent = detailcontent;
        }

        public String getTotalamount() {
            return totalamount;
        }

        public void setTotalamount(String totalamount) {
            this.totalamount = totalamount;
        }
    }
}
