/*
 * Response holder for the coupon list; each row carries an id, a name, a type label and an amount
 * that includes its unit.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 优惠券列表：{ success, message, data: { list: [ListBean] } }。
 */
public class YHJszBean extends AddOk {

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
         * 一种优惠券。count 带单位文字，例如 "5元"。
         */
        public static class ListBean {

            private String gid;
            private String name;
            /**
             * Only the type label arrives, with no separate type code.
             */
            private String typeName;
            /**
             * count is display text with the unit attached, so it cannot be parsed as a number
             * directly; strip the unit first.
             */
            private String count;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
