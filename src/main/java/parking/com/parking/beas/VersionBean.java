package parking.com.parking.beas;

/**
 * 版本检查的返回：{ success, data: { version, path } }。
 * data 为 null 表示没有新版本。
 */
public class VersionBean extends AddOk {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // 例如 "V1.2.3"
        private String version;
        // 新版本安装包的下载地址
        private String path;

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }
    }
}
