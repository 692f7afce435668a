/*
 * Response holder for the operator list; each row gives identity, contact, login and role details,
 * plus status and timestamps, all as text.
 */
package parking.com.parking.beas;

import java.util.List;

/**
 * 人员列表（/park/api/user/queryUserList）：{ success, message, data: { list: [ListBean] } }。
 */
public class ryglBean extends AddOk {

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
         * 一个操作员。status："1" 启用，"2" 禁用。
         */
        public static class ListBean {

            // 主键；删除时以 id=userId 发送
            private String userId;
            private String userName;
            /**
             * Kept as text, so leading zeros and symbols in the number survive.
             */
            private String userPhone;
            private String account;
            private String passWord;
            private String remark;
            /**
             * roleName is a label only; no role code comes with the row.
             */
            private String roleName;
            /**
             * status is text; "1".equals(status) tests for enabled, and any other value, null
             * included, fails that test.
             */
            private String status;
            /**
             * Creation and modification times stay as the server's text, not parsed into dates.
             */
            private String createDate;
            private String modifyDate;

            // 列表勾选状态（界面用），不是 JSON 字段，transient 让 Gson 忽略它
            public transient boolean isCheck;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getAccount() {
                return account;
            }

            public String getPassWord() {
                return passWord;
            }

            public String getRemark() {
                return remark;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getStatus() {
                return status;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getModifyDate() {
                return modifyDate;
            }
        }
    }
}
