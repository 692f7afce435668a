package parking.com.parking.beas;

/**
 * 无牌车开闸（device/noCarNoOpen）的返回：{ success, message }。
 */
public class WPCOK extends AddOk {
}
