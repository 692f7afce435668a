/*
 * Response holder for billing rules; each row pairs numeric codes stored as text with their
 * display names, plus an optional price cap.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 计费规则列表：{ success, message, data: { list: [ListBean] } }。
 */
public class JFgzBean extends AddOk {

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
         * 一条计费规则。type：1 标准 / 2 按次 / 3 预收费 / 4 按时段；carType：0..3。
         */
        public static class ListBean {

            private String gid;
            private String name;
            /**
             * type and carType are codes as strings such as "1"; typeName and carTypeName are the
             * matching labels sent with them, so show the names and compare the codes.
             */
            private String type;
            private String typeName;
            private String carType;
            private String carTypeName;
            private String exceedTime;
            // "1" 表示有封顶金额 maxMoney
            private String isExceedPrice;
            /**
             * Kept as text like the other amounts, so it must be parsed before use.
             */
            private String maxMoney;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public String getCarType() {
                return carType;
            }

            public String getCarTypeName() {
                return carTypeName;
            }

            public String getExceedTime() {
                return exceedTime;
            }

            /**
             * Compare with "1" using equals; any other value, null included, does not mark a cap.
             */
            public String getIsExceedPrice() {
                return isExceedPrice;
            }

            public String getMaxMoney() {
                return maxMoney;
            }
        }
    }
}
