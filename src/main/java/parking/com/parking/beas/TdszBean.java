/*
 * Response holder for the passage list. Each row links a lane to other records by id text and
 * repeats each link's display name beside it: booth, lane type, camera device, display device,
 * charge rule, pass mode, parking lot, charge flag and order flag.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 通道列表（/park/api/pass）：{ success, message, data: { list: [ListBean] } }。
 */
public class TdszBean extends AddOk {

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
         * 一条通道。xxx 是代码/id，xxxName 是对应的显示文字。
         */
        public static class ListBean {

            /**
             * gid keys the lane row itself; pavilionId, deviceId and the other ids refer to rows
             * of other lists.
             */
            private String gid;
            private String name;
            /**
             * pavilionId and pavilionName come as a pair; when one changes the other has to
             * follow, since nothing here ties them together.
             */
            private String pavilionId;
            private String pavilionName;
            private String passType;
            private String passTypeName;
            // 相机设备 gid，开闸时作为 deviceId 发送
            private String deviceId;
            /**
             * The lane holds two devices, camera and display, each as an id plus a name; this is
             * the camera's label.
             */
            private String deviceName;
            // 显示设备 gid
            private String deviceViewId;
            private String deviceViewName;
            /**
             * ruleType is a code as text and ruleTypeName its label, the same pairing
             * CCszaddActivity uses when it sends ruleType and ruleTypeName for a lot.
             */
            private String ruleType;
            private String ruleTypeName;
            /**
             * passMode, isCharge and isOrder are codes kept as text, each with a matching Name
             * label; compare the codes with equals on strings.
             */
            private String passMode;
            private String passModeName;
            // 实际是车场 gid（不是类型）
            private String parkType;
            private String parkTypeName;
            private String isCharge;
            private String isChargeName;
            private String isOrder;
            private String isOrderName;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getGid() {
                return gid;
            }

            public String getName() {
                return name;
            }

            public String getPavilionId() {
                return pavilionId;
            }

            public String getPavilionName() {
                return pavilionName;
            }

            public String getPassType() {
                return passType;
            }

            public String getPassTypeName() {
                return passTypeName;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceViewId() {
                return deviceViewId;
            }

            public String getDeviceViewName() {
                return deviceViewName;
            }

            public String getRuleType() {
                return ruleType;
            }

            public String getRuleTypeName() {
                return ruleTypeName;
            }

            public String getPassMode() {
                return passMode;
            }

            public String getPassModeName() {
                return passModeName;
            }

            public String getParkType() {
                return parkType;
            }

            public String getParkTypeName() {
                return parkTypeName;
            }

            public String getIsCharge() {
                return isCharge;
            }

            public String getIsChargeName() {
                return isChargeName;
            }

            public String getIsOrder() {
                return isOrder;
            }

            public String getIsOrderName() {
                return isOrderName;
            }
        }
    }
}
