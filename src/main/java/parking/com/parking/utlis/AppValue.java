/*
 * Holds app-wide state in public static fields that any code can read or overwrite: server and
 * login settings, version numbers, IDs and selected list entries handed between screens, and fixed
 * storage paths. Each value lasts as long as the process, so a later write replaces what earlier
 * readers saw. Strings start empty and integers start at -1 or 0. Every bean and bean list starts
 * null until assigned; the only exception is items.
 */
package parking.com.parking.utlis;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import parking.com.parking.beas.CWglBean;
import parking.com.parking.beas.DHclBean;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.beas.FXJLBean;
import parking.com.parking.beas.GtszlbBean;
import parking.com.parking.beas.JFgzBean;
import parking.com.parking.beas.SebBean;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.beas.YHJszBean;
import parking.com.parking.beas.YZszBean;
import parking.com.parking.beas.ryglBean;

public class AppValue {

    /**
     * The four connection settings start as empty strings, so code that reads them before they are
     * set gets "" rather than null.
     */
    public static String sipAddr = "";// IP 地址
    public static String sipProt = "";// IP 端口
    public static String sipName = "";// 登录名
    public static String sipPass = "";// 登录密码

    public static String token = ""; //  签名

    /**
     * Both version numbers start at 0, so they compare equal until at least one is assigned.
     */
    public static int localVersion = 0; // app版本号
    public static int serverVersion = 0; // app版本号

    public static String appVersion = ""; // appVersion
    public static String authorization = ""; // authenticated 验证
    public static String Myadmin = ""; // 登录账号
    public static String Mypassword = ""; // 登录密码
    public static boolean online = false;
    /**
     * The only list here that is created up front, so callers can add to it at once; every other
     * list field is null until assigned.
     */
    public static List<String> items = new ArrayList<>();

    public static String webTitle = "";
    public static String webUrl= "";
    public static String versionUrl= ""; // 下载地址
    public static String locationText= "";
    public static String locationUnitNum = ""; //  单元号
    public static String locationRoomNum = "";

    public static String notifyUrl = "";

    public static String selectBut = "";

    /**
     * These integer markers start at -1 rather than 0, so a read before any assignment yields -1.
     */
    public static int fish = -1;

    public static int fishs = -1;

    public static int chel = -1;

    public static int doorPages = -1;

    public static String tempImage= "";

    public static String dialogContent = ""; // 消息内容

    // 传到下个界面的参数
    public static String TrackId= "";
    public static String QyjyId= "";
    public static String GTlbId= "";
    public static String TDszId= "";
    public static String YZszId= "";
    public static String YHJszId= "";
    public static String JFlbId= "";
    public static String SBlbId= "";
    public static String Cwtime= "";
    public static String CWlbId= "";

    public static String IP = "";
    public static int GBone = -1;


    public static int fxjlid= -1;
    public static int fxjlids= -1;

    public static int qbjlid= -1;
    public static int qbjlids= -1;

    public static int DelteID = -1;
    public static int Logings = -1;
    public static int LogingsXM = -1;
    public static String historyId = "";
    public static String passName = "";
    public static String addCarPass = "";
    public static String deviceId = "";
    public static String cardNo = "";

    public static String statuss = "";

    /**
     * Holds a list of nested list-item beans; like the single beans below it, it stays null until
     * some code assigns it, so readers must handle null.
     */
    public static List<GtszlbBean.DataBean.ListBean> GTBean;
    public static CWglBean.DataBean.ListBean cwszbean;
    public static TdszBean.DataBean.ListBean tdszbean;
    public static YZszBean.DataBean.ListBean yzszbean;
    public static YHJszBean.DataBean.ListBean yhjszbean;
    public static JFgzBean.DataBean.ListBean jfgzzbean;
    public static SebBean.DataBean.ListBean sbglbean;

    public static GtszlbBean.DataBean.ListBean gtszbean;

    public static List<CWglBean.DataBean.ListBean> cwszbeans;

    public static List<GtszlbBean.DataBean.ListBean> gtszbeans;
    public static List<TdszBean.DataBean.ListBean> tdszbeans;
    public static List<YZszBean.DataBean.ListBean> yzszbeans;
    public static List<YHJszBean.DataBean.ListBean> yhjszbeans;
    public static List<JFgzBean.DataBean.ListBean> jfgzzbeans;
    public static List<SebBean.DataBean.ListBean> sbglbeans;

    public static List<CWglBean.DataBean.ListBean> CWBean;
    public static List<SebBean.DataBean.ListBean> SBBean;

    public static FXJLBean.DataBean fxjlbean;


    /**
     * Absolute path on external storage; the annotation only silences the lint warning about a
     * hard-coded sdcard path.
     */
    @SuppressLint("SdCardPath")
            public static final String userHeadPath = "/sdcard/tedi/WH/file/user/head/photo.png";

    /**
     * Ends with a slash, so a file name can be appended directly to form a full path.
     */
    @SuppressLint("SdCardPath")
            public static final String userTempPath = "/sdcard/tedi/WH/file/user/temp/";

    /**
     * Directory path ending in a slash, ready for a file name to be appended.
     */
    public static final String setPath = "/sdcard/tedi/HW/file/user/settings/";

    public static String DBreny = "";
    public static String FWqName = "";
    public static String FWqDk = "";
    public static String FWqIp = "";
    public static String FWqIpDk = "";
    public static String FWqIpDs = "";




    public static List<ryglBean.DataBean.ListBean> ryglbeans;

    public static ryglBean.DataBean.ListBean ryglbean;

    public static DHclBean.DataBean zcclbean;

    public static String XScontent = "";
    public static String XScontentid = "";





    public static FKsjBean.DataBean.ListBean fkzbean;
}
