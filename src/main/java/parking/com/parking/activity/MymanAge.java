/*
 * Activity for a management menu screen, with a banner that rotates on its own and a title bar
 * that fades in as the page scrolls. The banner pages are built once in initView from local
 * drawables, and setCircle adds one indicator dot per page. From onStart a background executor
 * sends mHandler a message every tup.length seconds, and the handler moves to the next page;
 * MyPageChangeListener keeps the dots and currentItem in step with manual swipes. initListeners
 * works out the fade distance from three layout passes, and onScrollChanged uses it. The settings
 * button opens a full-window dialog whose options include a server version check.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import parking.com.parking.R;
import parking.com.parking.beas.VersionBean;
import parking.com.parking.dialog.VersionActivity;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.shared.StickyScrollView;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.mymanagas)
public class MymanAge extends AppCompatActivity implements  StickyScrollView.OnScrollChangedListener{
    /**
     * Scroll distance over which the title fades: content height minus container height minus
     * title height minus status bar height, e.g. 2000 - 1200 - 120 - 60 = 620 px.
     */
    private  int height;
    private  RelativeLayout llTitle;
    private FrameLayout frameLayout;
    private LinearLayout llContent;
    private StickyScrollView stickyScrollView;
    private LayoutInflater inflater;
    private Dialog dialog1;
    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    @KBind(R.id.main_lin)
    private LinearLayout main_lin;//小圆点
    @KBind(R.id.kf_but)
    private ImageView mKfbut;
    @KBind(R.id.text_zs)
    private TextView mtext_zs;
    @KBind(R.id.img_zs)
    private ImageView img_zs;
    @KBind(R.id.zwf)
    private View zwf;
    /**
     * Gets a copy of each tup entry in initView.
     */
    private List<String> Advert;// 广告内容
    /**
     * One prebuilt view per page, indexed like the dots in main_lin; the adapter adds and removes
     * these same instances rather than making new ones.
     */
    private List<SimpleDraweeView> images;
    /**
     * Written by both mHandler and the page listener, so the automatic rotation always continues
     * from the page last shown.
     */
    private  int currentItem;//当前图片的位置
    private ViewPagerAdapter adapter;
    /**
     * Its length sets the page count, the dot count and the rotation period in seconds.
     */
    String[] tup={
            "http://democompany.oss.example/201705/20170527094707517.jpg",
            "http://democompany.oss.example/201705/20170523175900718.png",
            "http://democompany.oss.example/201705/20170527094500099.jpg"
    };
    /**
     * Index of the dot that currently has the selected background; it starts at 0 to match
     * setCircle.
     */
    private  int oldPosition = 0;
    /**
     * Indexed with i < tup.length in initView, so it must have at least as many entries as tup.
     */
    int bannerRes[] = {R.drawable.banner,R.drawable.banner1,R.drawable.banner2};
    /**
     * A fresh executor is made in each onStart, because one that has been shut down cannot
     * schedule again.
     */
    private ScheduledExecutorService scheduledExecutorService;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // initView must run after bind because it uses vpShuffling, and iniview must run before
        // initListeners because it assigns the views that initListeners observes.
        initView();
        setCircle();
        iniview();  //滑动监听
        initListeners();
    }
    /**
     * Created on the main thread along with the activity, so messages sent from the executor are
     * handled on the UI thread, where the ViewPager may be changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Wraps around, e.g. with 3 entries the pages go 0 → 1 → 2 → 0.
            currentItem = (currentItem + 1) % (tup.length);
            vpShuffling.setCurrentItem(currentItem);// 切换当前显示的图片
        };
    };
    @KListener(R.id.kf_but)
    private  void kf_butOnClick(){
        // dalogshezhi builds the settings dialog each time the button is tapped.
        dalogshezhi();
    }
    /**
     * Each menu row handler from here on only starts its own screen.
     */
    @KListener(R.id.relat_ryzsgl)
    private  void relat_ryglOnClick(){
        startActivity(new Intent(MymanAge.this,RYglActivity.class));
    }
    @KListener(R.id.rela_gtsz)
    private  void rela_gtszOnClick(){
        startActivity(new Intent(MymanAge.this,GTszActivity.class));
    }
    @KListener(R.id.relati_tdsz)
    private  void relati_tdszOnClick(){
        startActivity(new Intent(MymanAge.this,TDszActivity.class));
    }
    @KListener(R.id.relati_jfgz)
    private  void relati_jfgzOnClick(){
        startActivity(new Intent(MymanAge.this,JFgzActivity.class));
    }
    @KListener(R.id.relat_sbgl)
    private  void relat_sbglOnClick(){
        startActivity(new Intent(MymanAge.this,SBglActivity.class));
    }
    @KListener(R.id.relat_cwgl)
    private  void relat_cwglOnClick(){
        startActivity(new Intent(MymanAge.this,CWglActivity.class));
    }
    @KListener(R.id.relat_yzsz)
        private  void relat_yzszOnClick(){
            startActivity(new Intent(MymanAge.this,YZszActivity.class));
        }
    @KListener(R.id.relat_yhj)
    private  void relat_yhjOnClick(){
        startActivity(new Intent(MymanAge.this,YHJszActivity.class));
    }
    @KListener(R.id.rela_jssz)
    private  void rela_jsszOnClick(){
        startActivity(new Intent(MymanAge.this,JsszActivity.class));
    }
    @KListener(R.id.relat_ggsz)
    private  void relat_ggszOnClick(){
        startActivity(new Intent(MymanAge.this,GGszActivity.class));
    }
    /**
     * Finds the views for the sticky layout, makes the status bar translucent over zwf at alpha 0
     * (the same state onScrollChanged sets at the top), and pushes the title below the status bar.
     */
    private  void iniview(){
        stickyScrollView= findViewById(R.id.scrollView);
        frameLayout= findViewById(R.id.tabMainContainer);
        llContent = findViewById(R.id.ll_content);
        llTitle= findViewById(R.id.ll_good_detail);
        stickyScrollView.setOnScrollListener(this);
        StatusBarUtil.setTranslucentForImageView(this,0,zwf);
        // The cast requires llTitle's parent to be a FrameLayout; the top margin equals the status
        // bar height.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTitle.getLayoutParams();
        layoutParams.setMargins(0, getStatusHeight(), 0, 0);
        llTitle.setLayoutParams(layoutParams);

    }
    private void initView() {
        // 初始化广告组件
        Advert = new ArrayList<String>();
        images = new ArrayList<SimpleDraweeView>();
        // 广告内容
        for (int i = 0; i < tup.length; i++) {
            Advert.add(tup[i]);
            SimpleDraweeView imageView =new SimpleDraweeView(this);
            //从本地资源加载轮播图
           imageView.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(bannerRes[i]))
                    .build());
            images.add(imageView);
        }
        adapter = new ViewPagerAdapter();
        vpShuffling.setAdapter(adapter);// 设置填充ViewPager页面的适配器
        // Keeps the dots and currentItem in sync when the user swipes.
        vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * The first dot gets the selected background (gd2) and the others gd1, which matches
     * oldPosition starting at 0.
     */
    private  void setCircle(){
        // 添加小圆点
        for (int i = 0; i < tup.length; i++) {
            ImageView iv = new ImageView(MymanAge.this);
            if (i==0) {
                iv.setBackgroundResource(R.drawable.gd2);
            }else {
                iv.setBackgroundResource(R.drawable.gd1);
            }
            main_lin.addView(iv);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // 设置小圆点左右之间的间隔
            ll.setMargins(5, 10, 5, 10);
            iv.setLayoutParams(ll);
        }
    }


    /**
     * Serves the prebuilt views in images; each view is both the page and its key object.
     */
    private class ViewPagerAdapter extends PagerAdapter {



        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view it added so that the same instance can be added again when the page
            // comes back.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int state) {
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            // Moves the highlight from the old dot to the new one; the null check skips the swap
            // if either index has no dot.
            View view = main_lin.getChildAt(position);
            View view2 =  main_lin.getChildAt(oldPosition);
            if( view != null && view2 != null){
                view2.setBackgroundResource(R.drawable.gd1);
                view.setBackgroundResource(R.drawable.gd2);
            }
            oldPosition = position;//记录前一个位置
            // Next tick then advances from the page the user chose, e.g. a swipe to 2 makes the
            // next automatic page 0.
            currentItem = position;//用于handle的变量
        }
    }
    @Override
    public void onStart() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 当Activity显示出来后，每隔 tup.length 秒切换一次图片显示
        // 图片轮播
        scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, tup.length, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // 当Activity不可见的时候停止切换
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    public  void  dalogshezhi(){
        // dalog() must run first because it assigns inflater, which is used on the next line.
        dialog1 =dalog();
        View view = inflater.inflate(R.layout.activity_settings,null);
        final LinearLayout check_version = view.findViewById(R.id.check_version);

        final LinearLayout exit_login = view.findViewById(R.id.exit_login);
        RelativeLayout dialog_layout = view.findViewById(R.id.dialog_layout);
        LinearLayout linear_jjb = view.findViewById(R.id.linear_jjb);
        // Each option below closes the dialog after it acts, and a tap on the full-size background
        // layout only closes it.
        dialog1.getWindow().setContentView(view);
        //版本升级
        check_version.setOnClickListener((view1) ->  {
            checkVersion();
            dialog1.dismiss();
        });
        //退出登录
        exit_login.setOnClickListener((view1) -> {
            startActivity(new Intent(MymanAge.this, LoginAppActivity.class));
            dialog1.dismiss();
        });
        //我的兼职班
        linear_jjb.setOnClickListener((view1) -> {
            startActivity(new Intent(MymanAge.this, JJBActivity.class));
            dialog1.dismiss();
        });
        //点击dalog布局外部 消失
        dialog_layout.setOnClickListener((view1) -> dialog1.dismiss());
    }
    /**
     * Sizes the dialog to the activity's visible display frame, so its layout covers the window
     * and can catch outside taps.
     */
    public Dialog dalog(){
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        inflater = LayoutInflater.from(MymanAge.this);
        Dialog dialog = new Dialog(MymanAge.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must be requested before show(), which adds the content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏
        dialog.show();
        dialog.getWindow().setDimAmount(0.2f);
        // The attributes are changed after show(), so the final size overrides the default dialog
        // size.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = outRect.width();
        lp.height = outRect.height();
        dialog.getWindow().setAttributes(lp);
        return  dialog;
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusHeight() {
        // Reads the platform dimension in pixels; iniview and initListeners both use it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }
    /**
     * Three one-shot layout listeners build height step by step. The result is right only if the
     * content listener runs first, because it sets height rather than subtracting from it.
     */
    private void initListeners() {
        //此处，比较重要，一定要，获取到scrollView容器的 llContent
        ViewTreeObserver vto = llContent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                height = llContent.getHeight();// 获取scrollView内容的高度
                // Removes itself so later layouts do not measure again.
                llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //此处，拿到整个容器FrameLayout
        ViewTreeObserver frameObserver = frameLayout.getViewTreeObserver();
        frameObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - frameLayout.getHeight(); //减去FrameLayout容器的高度
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        //此处，获取标题栏的根布局
        ViewTreeObserver titleObserver = llTitle.getViewTreeObserver();
        titleObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - llTitle.getHeight() - getStatusHeight(); //再次 减去标题栏的布局 和 顶部状态栏的高度
                // Makes the sticky section dock just under the title and status bar.
                stickyScrollView.setStickTop(llTitle.getHeight() + getStatusHeight());//并且重新设置一次悬浮的高度值
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Three bands by vertical offset t: at the top, transparent with white text and icons; inside
     * height, grey with alpha growing in proportion to t; past height, opaque white with dark text
     * and the alternate icons.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t <= 0) {
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(this,0,zwf);
            mtext_zs.setTextColor(getResources().getColor(R.color.white));
            img_zs.setImageResource(R.drawable.zhihuizj);
            mKfbut.setImageResource(R.drawable.shez);
        } else if (t > 0 && t <= height) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
            // If height is 0 or less, this branch cannot be reached, so there is no division by
            // zero. For example, with height 620 and t 310, scale is 0.5 and alpha is 127.
            float scale = (float) t  / height;
            float alpha = (255 * scale);
            llTitle.setBackgroundColor(Color.argb((int) alpha, 192, 192, 192));
            StatusBarUtil.setTranslucentForImageView(this,(int)alpha,zwf);
        } else {    //滑动到banner下面设置普通颜色

            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setTranslucentForImageView(this, 255, zwf);
            mtext_zs.setTextColor(getResources().getColor(R.color.main_def_text_color));
            img_zs.setImageResource(R.drawable.zhihuizj2);
            mKfbut.setImageResource(R.drawable.shez2);
        }
    }
    /**
     * 执行轮播图切换任务
     *
     */
    private class ViewPageTask implements Runnable{

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }

    }
    /**
     * 检查新版本
     */
    private void checkVersion(){
        // The loader is hidden as soon as the reply arrives, whatever it contains.
        Utils.showLoad(MymanAge.this);
        Client.sendPost("http://app.democompany.example/community/api/version", "type=ytcc", new Handler(msg -> {
            Utils.exitLoad();
            String post = msg.getData().getString("post");
            // If the reply does not parse or is not successful, no branch runs and the user sees
            // no message.
            VersionBean version= Json.toObject(post, VersionBean.class);
            if (version != null && version.isSuccess()){
                if (version.getData() != null){
                    versionEquse(version.getData());
                }else{
                    ToastUtils.showToast(MymanAge.this,"当前已是最新版本");
                }
            }
            return false;
        }));
    }

    /**
     * 检查当前版本
     */
    private void versionEquse(VersionBean.DataBean version){
        AppValue.localVersion = Utils.versionNumber(AppValue.appVersion);
        AppValue.serverVersion= Utils.versionNumber(version.getVersion());
        if(AppValue.serverVersion > AppValue.localVersion){
            AppValue.versionUrl = version.getPath();
            VersionActivity.Version = new VersionActivity(MymanAge.this);
            VersionActivity.Version.loadDialog();
        } else{
            ToastUtils.showToast(MymanAge.this,"当前已是最新版本");
        }
    }
}
