/*
 * Response holder for the fixed-vehicle card list; every card field is kept as text exactly as the
 * server sends it, so codes such as status are compared as strings, not numbers.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 固定车（卡）列表：{ success, message, data: { list: [ListBean] } }。
 */
public class FKsjBean extends AddOk {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * data 节点：只有一个 list 数组。
     */
    public static class DataBean {

        // 列表行；服务器应总是给数组（可为空）
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * 一张卡。parentId 为空或 null 是主卡，否则是副卡；status："0" 启用，"1" 禁用。
         */
        public static class ListBean {

            private String gid;
            /**
             * plate, name, phone and address are the card holder's details as sent, with no format
             * checks here.
             */
            private String plate;
            private String name;
            private String phone;
            private String address;
            /**
             * Start and expiry times stay as the server's text, not parsed into dates, so
             * comparing them needs parsing first.
             */
            private String enableTime;
            private String overdueTime;
            // 可能为 null
            private String parentId;
            private String status;
            private String timeSegEnable;
            // 副卡数量
            private String viceCount;

            public String getGid() {
                return gid;
            }

            public String getPlate() {
                return plate;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getEnableTime() {
                return enableTime;
            }

            public String getOverdueTime() {
                return overdueTime;
            }

            public String getParentId() {
                return parentId;
            }

            public String getStatus() {
                return status;
            }

            public String getTimeSegEnable() {
                return timeSegEnable;
            }

            /**
             * Returns the count as text; parse it before use and expect null when the reply omits
             * it.
             */
            public String getViceCount() {
                return viceCount;
            }
        }
    }
}
