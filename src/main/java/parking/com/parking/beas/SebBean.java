/*
 * Response holder for the device list; one list carries both camera and display devices, told
 * apart by groupType, and both picker adapters show them the same way, by name.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 设备列表（/park/api/device）：{ success, message, data: { list: [ListBean] } }。
 */
public class SebBean extends AddOk {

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
         * 一台设备。groupType："1" 相机设备，"2" 显示设备。
         */
        public static class ListBean {

            private String gid;
            private String name;
            /**
             * groupType is text: match it with "1".equals(groupType), which also copes with null.
             */
            private String groupType;
            /**
             * ip and port are both text, port included, so port must be parsed where a number is
             * needed.
             */
            private String ip;
            private String port;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getGroupType() {
                return groupType;
            }

            public String getIp() {
                return ip;
            }

            public String getPort() {
                return port;
            }
        }
    }
}
