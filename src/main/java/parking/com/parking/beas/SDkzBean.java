package parking.com.parking.beas;

/**
 * 手动开闸（device/openDoor）的返回：{ success, message }。
 */
public class SDkzBean extends AddOk {
}
