package parking.com.parking.beas;

/**
 * 车场公告/设置（setup/view）的返回：{ success, message, data: { name, parkId } }，
 * data 是单个对象。
 */
public class GGnrBean {

    // 接口是否成功；缺省为 false
    private boolean success;
    // 服务器返回的提示文字，失败时直接 Toast
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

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
