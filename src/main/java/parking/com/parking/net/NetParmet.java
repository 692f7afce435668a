/*
 * Holds the scheme, host and endpoint path constants the client uses to reach its server.
 * CHECK_VERSION is the one full URL, joined from the HTTP scheme, the APP_SERVER host and a path.
 * Every other endpoint is a host-relative path built as PARK + SOFT_VERSION + resource, so
 * USR_LOGIN becomes "/park/api/login". Most resources follow one pattern: the bare path lists
 * records and "/add", "/edit" and "/delete" change them. Because these are static final Strings
 * joined from constants, Java inlines them into the code that reads them, so any class that uses
 * them must be recompiled after a prefix changes.
 */
package parking.com.parking.net;

/**
 * 网络参数地址设置
 */
public class NetParmet {

    /**
     * 端口协议，http 协议
     */
    private static final String HTTP = "http://";
    /**
     * WebSocket scheme prefix, in the same form as HTTP. USR_SOCket holds only a path, so a full
     * socket address needs a scheme such as this one and a host put in front of it.
     */
    private static final String WS = "ws://";

    /**
     * Public host value with no scheme or port. APP_SERVER is different: it is private and appears
     * only inside CHECK_VERSION.
     */
    public static final String YURL = "203.0.113.10";

    /**
     * 域名
     */
    private static final String APP_SERVER = "app.parking.example/community";


    /**
     * 软件自动更新URL
     */

    public final static String CHECK_VERSION = HTTP + APP_SERVER + "/api/version";


    /**
     * 协议接口前缀
     */
    private static final String DIR_NAME = "";

    /**
     * Version segment placed after PARK in every endpoint below except the socket path. Changing
     * it moves all of those paths at once.
     */
    private static final String SOFT_VERSION = "/api";

    /**
     * Leading segment of every endpoint path in this class other than CHECK_VERSION. It starts
     * with a slash so a path can be added straight after a host.
     */
    private static final String PARK = "/park";
    /**
     * Private prefix in the same form as PARK.
     */
    private static final String DRL="/shop";

    //登陆
    public static final String USR_LOGIN = PARK+SOFT_VERSION + "/login";
    //断网重连
    public static final String USR_JJB = PARK+SOFT_VERSION + "/login/reLogin";
    //获取用户列表
    public static final String USR_RYLB = PARK+SOFT_VERSION + "/user/queryUserList";


    //人员管理
    //添加人员
    public static final String USR_TJRY = PARK+SOFT_VERSION + "/user/add";
    //删除人员
    public static final String USR_DELETE = PARK+SOFT_VERSION + "/user/delete";
    //修改人员
    public static final String USR_QYJY = PARK+SOFT_VERSION + "/user/edit";

    //通道管理
    //通道列表
    public static final String USR_TDGL = PARK+SOFT_VERSION + "/pass";
    //添加通道
    public static final String USR_TDGLADD = PARK+SOFT_VERSION + "/pass/add";
    //编辑通道
    public static final String USR_TDGLXG = PARK+SOFT_VERSION + "/pass/edit";
    //删除通道
    public static final String USR_TDGLDelte = PARK+SOFT_VERSION + "/pass/delete";
    //月租类别
    public static final String USR_YZLB = PARK+SOFT_VERSION + "/monthly";
    //添加月租类别
    public static final String USR_YZLBADD = PARK+SOFT_VERSION + "/monthly/add";
    //编辑月租类型
    public static final String USR_YZLBXG = PARK+SOFT_VERSION + "/monthly/edit";
    //删除月租类型
    public static final String USR_YZLBDELETE = PARK+SOFT_VERSION + "/monthly/delete";


    //车流管理
    //现在车辆
    public static final String USR_DHCL = PARK+SOFT_VERSION + "/index/querySleepCarList";
    //历史车辆
    public static final String USR_FXCL = PARK+SOFT_VERSION + "/index/queryHistoryList";
    /**
     * Shares the /index group with the car list, pass and pay endpoints, and resolves to
     * "/park/api/index/changeSurePass".
     */
    public static final String USR_DHCLXQ =PARK+ SOFT_VERSION + "/index/changeSurePass";
    //取消放行
    public static final String USR_CCCXQXFX =PARK+ SOFT_VERSION + "/index/cancelPass";
    //特殊放行
    public static final String USR_CCCXTSFX = PARK+SOFT_VERSION + "/index/specialPass";
    //车厂线路查询
    public static final String USR_CCCXZCCL =PARK+ SOFT_VERSION + "/index/queryLineList";

    //收费放行
    public static final String USR_SFCC = PARK+SOFT_VERSION + "/index/payPass";

    //车场设置
    public static final String USR_CCSZlbADD = PARK+SOFT_VERSION + "/parkVenue/add";
    /**
     * Edit path for parking venues, built on the same base path as the list constant below.
     */
    public static final String USR_CCSZlbXG = PARK+SOFT_VERSION + "/parkVenue/edit";
    /**
     * The bare base path with no suffix serves as the venue list, as it does for the other
     * resources here.
     */
    public static final String USR_CCSZlb = PARK+SOFT_VERSION + "/parkVenue";
    //删除车场
    public static final String USR_CCSZDELETE= PARK+SOFT_VERSION + "/parkVenue/delete";


    //免检车辆
    public static final String USR_FKLBSJ = PARK+SOFT_VERSION + "/carRoster";
    //添加免检车辆
    public static final String USR_FKLBADD = PARK+SOFT_VERSION + "/carRoster/add";
    //编辑免检车辆
    public static final String USR_FKLBXG = PARK+SOFT_VERSION + "/carRoster/edit";
    //删除免检车辆
    public static final String USR_FKLBDELETE = PARK+SOFT_VERSION + "/carRoster/delete";


    //设备管理
    //设备列表
    public static final String USR_SBGL = PARK+SOFT_VERSION + "/device";
    //添加设备
    public static final String USR_SBGLADD = PARK+SOFT_VERSION + "/device/add";
    //修改设备
    public static final String USR_SBGLXG = PARK+SOFT_VERSION + "/device/edit";
    //删除设备
    public static final String USR_SBGLDELETE = PARK+SOFT_VERSION + "/device/delete";
    //无牌车开闸
    public static final String USR_WPCKZ = PARK+SOFT_VERSION + "/device/noCarNoOpen";
    //手动开闸
    public static final String USR_SDKZ = PARK+SOFT_VERSION + "/device/openDoor";

    //岗亭设置
    //岗亭列表
    public static final String USR_GTSZ = PARK+SOFT_VERSION + "/pavilion";
    //添加岗亭
    public static final String USR_GTSZADD = PARK+SOFT_VERSION + "/pavilion/add";
    //删除岗亭
    public static final String USR_GTDELETE = PARK+SOFT_VERSION + "/pavilion/delete";
    //修改岗亭
    public static final String USR_XGgt = PARK+SOFT_VERSION + "/pavilion/edit";
    //规则设置
    //规则列表
    public static final String USR_JFGZLB = PARK+SOFT_VERSION + "/rule";
    //添加规则
    public static final String USR_JFGZADD = PARK+SOFT_VERSION + "/rule/add";
    //编辑规则
    public static final String USR_JFGZXG = PARK+SOFT_VERSION + "/rule/edit";
    //删除规则
    public static final String USR_JFGZDELETE = PARK+SOFT_VERSION + "/rule/delete";
    //优惠券列表
    public static final String USR_YHJLB = PARK+SOFT_VERSION + "/discount";
    //添加优惠券
    public static final String USR_YHJLBADD= PARK+ SOFT_VERSION + "/discount/add";
    //编辑优惠券
    public static final String USR_YHJLBXG = PARK+SOFT_VERSION + "/discount/edit";
    //删除优惠券
    public static final String USR_YHJLBDELETE=PARK+SOFT_VERSION + "/discount/delete";


    //公共设置
    //公共设置修改
    public static final String USR_GGSZXG = PARK+SOFT_VERSION + "/setup/edit";
    //公共设置信息
    public static final String USR_GGSZXX = PARK+SOFT_VERSION + "/setup/view";


    //socket 连接地址
    public static final String USR_SOCket = PARK+"/parkSocketServer";

}
