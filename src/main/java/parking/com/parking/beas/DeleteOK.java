package parking.com.parking.beas;

/**
 * 删除、启用/禁用等接口的返回：{ success, message }。
 */
public class DeleteOK extends AddOk {
}
