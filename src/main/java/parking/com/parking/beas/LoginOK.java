/*
 * Login reply: on success it carries the session token, an ip text and the operator's user name.
 */
package parking.com.parking.beas;

/**
 * 登录（/park/api/login）的返回：
 * { success, message, data: { token, ip, user: { userName } } }。
 */
public class LoginOK extends AddOk {

    // 登录成功时也会被读取，服务器应总是给非 null 的文字
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private String ip;
        /**
         * Nested two levels down, so reading the name goes through
         * getData().getUser().getUserName(), and any step can be null.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getIp() {
            return ip;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * 当前登录的操作员。
         */
        public static class UserBean {

            private String userName;

            public String getUserName() {
                return userName;
            }
        }
    }
}
