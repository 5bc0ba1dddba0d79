/*
 * Carries the roster list of a reply and defines the contact type. That type is both read from the
 * reply and stored by ORMLite in the contacts table. Contacts sort by pinyin but are equal by JID,
 * so sorting and de-duplication depend on different fields.
 */
package zhg.com.fojiao_xinzhongban.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * The roster reply of httpFetchRostersAction; each contact is also a row of the local contacts
 * cache.
 */
public class ContantModel {
    private List<ContantBean> dataList;

    public List<ContantBean> getDataList() {
        return dataList;
    }

    /** A contact; equal by JID, ordered by pinyin. */
    @DatabaseTable(tableName = "contacts")
    public static class ContantBean implements Comparable<ContantBean> {
        /**
         * The database key is generated on insert and is ignored by equals and hashCode, so two
         * rows with the same JID count as one contact in a set.
         */
        @DatabaseField(generatedId = true)
        private int id;
        @DatabaseField
        private String friendjid;
        @DatabaseField
        private String usertype;
        @DatabaseField
        private String nickname;
        @DatabaseField
        private String headerimage;
        @DatabaseField
        private String pinyin;

        /**
         * No-arg constructor needed by ORMLite, which builds rows by reflection.
         */
        public ContantBean() {
        }

        public ContantBean(String friendjid, String usertype, String nickname, String headerimage, String pinyin) {
            this.friendjid = friendjid;
            this.usertype = usertype;
            this.nickname = nickname;
            this.headerimage = headerimage;
            this.pinyin = pinyin;
        }

        public String getFriendjid() {
            return friendjid;
        }

        public String getUsertype() {
            return usertype;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeaderimage() {
            return headerimage;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public int compareTo(ContantBean other) {
            // String.valueOf turns a null pinyin into the text "null" instead of throwing. A
            // missing pinyin therefore sorts as that word: after "mmm" but before "zhang".
            return String.valueOf(pinyin).compareTo(String.valueOf(other.pinyin));
        }

        @Override
        public boolean equals(Object o) {
            // Two null JIDs are equal, since both become "null"; an instance of a subclass also
            // matches.
            return o instanceof ContantBean && String.valueOf(friendjid).equals(String.valueOf(((ContantBean) o).friendjid));
        }

        @Override
        public int hashCode() {
            // Hashes the same text that equals compares, which keeps hashCode consistent with
            // equals.
            return String.valueOf(friendjid).hashCode();
        }
    }
}
