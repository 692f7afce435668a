package parking.com.parking.beas;

/**
 * 无牌车开闸（device/noCarNoOpen）的返回：{ success, message }。
 */
public class WPCOK {

    // 接口是否成功；缺省为 false
    private boolean success;
    // 服务器返回的提示文字，失败时直接 Toast
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
