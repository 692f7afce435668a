/*
 * Plain holder for one saved server entry, with a getter and setter for each of its three text
 * fields.
 */
package parking.com.parking.beas;

/**
 * 本地保存的一台服务器（名称 / 端口 / IP）。不是服务器返回的数据：
 * LoginAppActivity 用 Gson 把 List<BenDBean> 写进 ACache("MUCH_PERSON1")，
 * 所以字段名就是保存的 JSON 键名，不要改名。
 */
public class BenDBean {

    // 服务器名称
    private String userName;
    // 端口
    private String lastMessage;
    // IP 地址
    private String userip;

    /**
     * Lets an entry be created empty and filled in through the setters.
     */
    public BenDBean() {
    }

    /**
     * Argument order is name, port, IP, which differs from the ip:port order shown in fwqAdapter,
     * so callers must pass the port second.
     */
    public BenDBean(String userName, String lastMessage, String userip) {
        this.userName = userName;
        this.lastMessage = lastMessage;
        this.userip = userip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }
}
