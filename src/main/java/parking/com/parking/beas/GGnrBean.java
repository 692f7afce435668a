package parking.com.parking.beas;

/**
 * 车场公告/设置（setup/view）的返回：{ success, message, data: { name, parkId } }，
 * data 是单个对象。
 */
public class GGnrBean extends AddOk {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        // 修改时作为 parkId 参数发回
        private String parkId;

        public String getName() {
            return name;
        }

        public String getParkId() {
            return parkId;
        }
    }
}
