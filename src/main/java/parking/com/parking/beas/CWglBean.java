/*
 * Response holder for the parking-lot list: it inherits success and message from AddOk and adds
 * the server time text and a data node holding the rows.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 车场列表（/park/api/parkVenue）：{ success, message, date, data: { list: [ListBean] } }。
 */
public class CWglBean extends AddOk {

    // 服务器时间文字，存到 AppValue.Cwtime
    private String date;
    /**
     * Stays null when the reply has no data key, so read isSuccess before getData.
     */
    private DataBean data;

    public String getDate() {
        return date;
    }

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
         * 一个车场：总车位 totalCount、剩余车位 overCount。
         */
        public static class ListBean {

            private String gid;
            private String name;
            /**
             * Both counts are text, the same values CCszaddActivity sends as totalCount and
             * overCount, so parse them before any arithmetic.
             */
            private String totalCount;
            private String overCount;
            /**
             * The label text that CCszaddActivity sends as ruleTypeName when a lot is added.
             */
            private String ruleTypeName;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public String getOverCount() {
                return overCount;
            }

            public String getRuleTypeName() {
                return ruleTypeName;
            }
        }
    }
}
