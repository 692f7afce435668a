/*
 * Response holder for monthly rental prices; each row pairs a car-type label with a number of
 * months and a price, all as text.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 月租设置列表：{ success, message, data: { list: [ListBean] } }。
 */
public class YZszBean extends AddOk {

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
         * 一条月租价格：车型、月数、金额。
         */
        public static class ListBean {

            private String gid;
            /**
             * Only the car type's label is given, not its code, so rows can be matched by name
             * only.
             */
            private String carTypeName;
            /**
             * month and money are numbers sent as text; parse both before computing, e.g. "3" and
             * "300" give a per-month rate of 100.
             */
            private String month;
            private String money;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public String getMonth() {
                return month;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
