/*
 * Shows a server-backed list under a searchable header, with pull-to-refresh, a timed banner
 * carousel above it, and a title bar that fades in as the page scrolls. onCreate binds the views,
 * builds the banner pages and their dots, wires the scroll, refresh and search views, and
 * registers layout callbacks that measure the fade distance. Data comes in through loadData's POST
 * and a main-thread Handler callback that replaces the list and its adapter. A row click, through
 * the adapter's Callback, posts a status change whose success triggers a fresh load. The banner
 * timer lives between onStart and onStop and moves pages only through mHandler.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import parking.com.parking.YETApplication;
import parking.com.parking.adapter.FkAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.StickyScrollView;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.myfklist)
public class MyfkActibity extends AppCompatActivity implements StickyScrollView.OnScrollChangedListener, FkAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

    @KBind(R.id.zwf)
    private View statusBarView;
    @KBind(R.id.imag_add)
    private ImageView imag_add;
    FkAdapter adapters;
    @KBind(R.id.list_fk)
    private ListView list_fk;
    /**
     * Rows from the last successful load; click indexes into it by view tag, so it stays null
     * until a load succeeds.
     */
    private List<FKsjBean.DataBean.ListBean> list;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;

    private StickyScrollView stickyScrollView;
    private FrameLayout frameLayout;
    private LinearLayout llContent;
    private RelativeLayout llTitle;
    /**
     * Scroll distance over which the title bar fades in. Three layout callbacks in initListeners
     * build it, and onScrollChanged reads it.
     */
    private int height;
    @KBind(R.id.main_lin)
    private LinearLayout main_lin;
    /**
     * The length of this array sets the number of banner pages, the number of dots and the timer
     * period in seconds. The pictures shown come from imageResIds at the same index, so that array
     * must be at least as long.
     */
    String[] imageUrls = {
            "http://images.example/201705/20170527094707517.jpg",
            "http://images.example/201705/20170523175900718.png",
            "http://images.example/201705/20170527094500099.jpg"};
    private List<String> Advert;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * ViewPager当前的索引
     */
    private int currentItem;
    private List<SimpleDraweeView> images;
    private ViewPagerAdapter adapter;
    private int oldPosition = 0; //记录上一次点的位置
    @KBind(R.id.vp_shuffling)
    private ViewPager vpShuffling;
    @KBind(R.id.key_words)
    private EditText key_words;
    @KBind(R.id.sreatch_layout)
    private LinearLayout sreatch_layout;

    long mill;//系统当前时间
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Debounces the search: each edit cancels the pending search and schedules a new one 2000
        // ms later. Typing "abc" quickly sends one search, two seconds after the last key.
        @Override
        public void afterTextChanged(Editable s) {


            mill = System.currentTimeMillis();
            // The watcher is created before handler and delayRun in field order, but it reads them
            // only when text changes, and by then both are set.
            if (delayRun != null) {
                //移除 Handler 内的消息队列
                handler.removeCallbacks(delayRun);

            }
            handler.postDelayed(delayRun, 2000);


        }
    };
    private Handler handler = new Handler();
    /**
     * Reads key_words when it fires, not when it was scheduled, so the search uses whatever text
     * is present after the pause.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            //在Runnable里面写请求服务器的代码

            loadData(key_words.getText().toString());
        }
    };
    private boolean isOK = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        list_fk.setFocusable(false);
        initView();
        setCircle();
        // Must run before initListeners, because it assigns llContent, frameLayout, llTitle and
        // stickyScrollView, which those listeners dereference.
        iniview();
        initListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume collapses the search back to the tappable bar and hides the edit box. Any
        // typed text stays in the box.
        sreatch_layout.setVisibility(View.VISIBLE);
        key_words.setVisibility(View.GONE);
        // AppValue.fish acts as a one-shot flag. When it reads 1, the list reloads unfiltered and
        // the flag drops to -1, so later resumes skip the reload until it is set to 1 again.
        if (AppValue.fish == 1) {
            loadData("");
            AppValue.fish = -1;
        }
    }

    private void iniview() {
        stickyScrollView = findViewById(R.id.scrollView);
        frameLayout = findViewById(R.id.tabMainContainer);
        llContent = findViewById(R.id.ll_content);
        llTitle = findViewById(R.id.ll_good_detail);
        findViewById(R.id.imag_add).setOnClickListener(view ->
                startActivity(new Intent(MyfkActibity.this, FKaddActivity.class)));
        stickyScrollView.setOnScrollListener(this);
        // Starts with a fully transparent status bar over statusBarView. The title is then pushed
        // down by the status bar height so it sits below the bar instead of under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, statusBarView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTitle.getLayoutParams();
        layoutParams.setMargins(0, getStatusHeight(), 0, 0);
        llTitle.setLayoutParams(layoutParams);

        //下拉刷新
        mSwipe_container.setOnRefreshListener(this);

        //设置进度条的颜色
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

        loadData("");

        if (stickyScrollView != null) {
            // Refresh is allowed only while the scroll view is at the very top. A downward drag
            // mid-page then scrolls the content instead of starting a refresh.
            stickyScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
                if (mSwipe_container != null) {
                    //控制只有在滚动到头部时才能调出刷新的效果
                    mSwipe_container.setEnabled(stickyScrollView.getScrollY() == 0);
                }
            });
        }
        key_words.addTextChangedListener(textWatcher);
    }

    /**
     * Posts the URL-encoded search term. The reply Handler is created on the calling main thread,
     * so the callback may touch views. An unparsable reply shows a network toast, and success
     * false shows the server's message. Otherwise the rows and a new adapter replace the old ones.
     */
    private void loadData(String searchName) {
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_FKLBSJ,
                "searchName=" + Utils.encode(searchName),
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        String s = msg.getData().getString("post");
                        FKsjBean fKsjBean = Json.toObject(s, FKsjBean.class);
                        if (fKsjBean == null) {
                            Toast.makeText(MyfkActibity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!fKsjBean.isSuccess()) {
                                Toast.makeText(MyfkActibity.this, fKsjBean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The field is replaced before the adapter is built, so the
                                // positions that click reads from view tags match the new rows.
                                list = fKsjBean.getData().getList();
                                adapters = new FkAdapter(MyfkActibity.this, list, MyfkActibity.this);
                                list_fk.setAdapter(adapters);
                            }
                        }
                        return false;
                    }
                })
        );
    }

    /**
     * The view tag holds the row position as an Integer. Status "0" sends "1" and status "1" sends
     * "0". For example, row 2 with status "1" posts its gid with status "0". Any other status
     * sends nothing.
     */
    @Override
    public void click(View view) {
        if (list.get((Integer) view.getTag()).getStatus().equals("0")) {
            loadsDleqyjy(list.get((Integer) view.getTag()).getGid(), list.get((Integer) view.getTag()).getStatus().equals("0") ? "1" : "0");
        } else if (list.get((Integer) view.getTag()).getStatus().equals("1")) {
            loadsDleqyjy(list.get((Integer) view.getTag()).getGid(), list.get((Integer) view.getTag()).getStatus().equals("1") ? "0" : "1");
        }
    }

    /**
     * Shows a loader and posts gid and status without encoding. The loader is closed first in the
     * callback, so it goes away on every outcome. On success the list reloads with an empty
     * search, which drops any current filter.
     */
    private void loadsDleqyjy(String gid, String status) {
        Utils.showLoad(MyfkActibity.this);
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_FKLBXG,
                "gid=" + gid + "&status=" + status,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        Utils.exitLoad();
                        String s = msg.getData().getString("post");
                        DeleteOK sJBean = Json.toObject(s, DeleteOK.class);
                        if (sJBean == null) {
                            ToastUtils.showToast(YETApplication.mContext, "服务器异常或无网络连接!请稍后再试!");
                        } else {
                            if (!sJBean.isSuccess()) {
                                ToastUtils.showToast(YETApplication.mContext, sJBean.getMessage());
                            } else {
                                loadData("");
                            }
                        }
                        return false;
                    }
                })
        );
    }

    /**
     * Tapping the search bar swaps it for the edit box. Searches start only once the user types,
     * through textWatcher.
     */
    @KListener(R.id.sreatch_layout)
    private void sreatch_layoutOnClick() {
        sreatch_layout.setVisibility(View.GONE);
        key_words.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one image view per banner entry. Each view loads a "res" scheme URI whose path is the
     * drawable resource id at the same index. The images list then backs ViewPagerAdapter, so its
     * size is the page count.
     */
    private void initView() {
        Advert = new ArrayList<>();
        images = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            Advert.add(imageUrls[i]);
            SimpleDraweeView imageView = new SimpleDraweeView(this);
            imageView.setImageURI(new Uri.Builder().scheme("res")
                    .path(String.valueOf(imageResIds[i]))
                    .build());
            images.add(imageView);
        }
        adapter = new ViewPagerAdapter();
        vpShuffling.setAdapter(adapter);

        //滑动监听
        vpShuffling.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Adds one dot per page: the first uses gd2 (selected), the rest gd1, and onPageSelected swaps
     * these two. Weight 1 gives each dot an equal share of main_lin's width, and the margins are
     * in pixels.
     */
    private void setCircle() {
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView iv = new ImageView(this);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.gd2);
            } else {
                iv.setBackgroundResource(R.drawable.gd1);
            }
            main_lin.addView(iv);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(5, 10, 5, 10);//左上右下
            iv.setLayoutParams(lp);
        }
    }

    /**
     * First tick after 1 second, then every imageUrls.length seconds (3 s with three entries). A
     * new executor is made on each start because onStop shuts the previous one down, and a
     * shut-down executor accepts no new tasks.
     */
    @Override
    public void onStart() {
        //定时切换轮播图
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 1, imageUrls.length,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops further ticks. A message already posted to mHandler can still advance one more
        // page.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * 切换到下一张图片
     */
    private class ViewPageTask implements Runnable {

        @Override
        public void run() {
            // This runs on the executor thread, so the page change is passed to the main-thread
            // Handler instead of touching currentItem or the ViewPager here.
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 用来更新界面的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Wraps around: with three pages, page 2 goes to 0. onPageSelected also writes
            // currentItem, so after a manual swipe the timer continues from the page the user
            // chose.
            currentItem = (currentItem + 1) % imageUrls.length;
            vpShuffling.setCurrentItem(currentItem);
        }
    };


    /**
     * 获取状态栏高度
     */
    private int getStatusHeight() {
        // getIdentifier returns 0 when the name is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Each of the three one-shot listeners removes itself after its first layout pass. The later
     * two subtract from height, so the total is right only if the llContent callback runs first.
     * Example: content 2000, frame 600, title 150 and status bar 75 give height 1175.
     */
    private void initListeners() {
        //内层滑动布局大小改变监听
        ViewTreeObserver vto = llContent.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = llContent.getHeight();
                llContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //减去FrameLayout的高度
        ViewTreeObserver viewTreeObserver = frameLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                height = height - frameLayout.getHeight();
                frameLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //减去标题栏和状态栏的高度，并设置吸顶位置
        ViewTreeObserver titleObserver = llTitle.getViewTreeObserver();
        titleObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                height = height - llTitle.getHeight() - getStatusHeight();
                // Pins the sticky section just below the title bar and status bar. With the
                // numbers above, that is 150 + 75 = 225 px from the top.
                stickyScrollView.setStickTop(llTitle.getHeight() + getStatusHeight());

                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * t is the vertical scroll offset. At or above the top, the title is transparent and shows the
     * fk_jia icon. Within height, alpha is 255 * t / height: with height 1175 and t 470, the scale
     * is 0.4 and the alpha 102 on grey. Beyond that, the title is opaque white with jia3. While
     * height is 0 or less, any positive scroll goes straight to the opaque state.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        //不同阶段头部和状态栏的变化
        if (t <= 0) {
            llTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            StatusBarUtil.setTranslucentForImageView(this, 0, statusBarView);
            imag_add.setImageResource(R.drawable.fk_jia);
        } else if (t > 0 && t <= height) {
            float scale = (float) t / height;
            int alpha = (int) (255 * scale);

            llTitle.setBackgroundColor(Color.argb(alpha, 192, 192, 192));
            StatusBarUtil.setTranslucentForImageView(this, alpha, statusBarView);
        } else {
            llTitle.setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setTranslucentForImageView(this, 255, statusBarView);
            imag_add.setImageResource(R.drawable.jia3);
        }
    }

    @Override
    public void onRefresh() {
        // After 1500 ms it starts an unfiltered reload and stops the spinner at once, before the
        // reply arrives. It also resets the search to its collapsed bar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData("");
                mSwipe_container.setRefreshing(false);

                sreatch_layout.setVisibility(View.VISIBLE);
                key_words.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Moves the highlight from the old dot to the new one. Swiping from page 0 to page 1 turns
         * dot 0 to gd1 and dot 1 to gd2. The null check skips positions with no matching dot.
         */
        @Override
        public void onPageSelected(int position) {

            View xiaodian = main_lin.getChildAt(position);
            View cuview = main_lin.getChildAt(oldPosition);
            if (xiaodian != null && cuview != null) {
                cuview.setBackgroundResource(R.drawable.gd1);
                xiaodian.setBackgroundResource(R.drawable.gd2);
            }
            oldPosition = position;
            currentItem = position;
        }
    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count follows the images list built in initView.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its view.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Each page has a single reused view, which must be detached here before
            // instantiateItem can add it again.
            view.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            view.addView(images.get(position));
            return images.get(position);
        }
    }

    /**
     * Indexed in parallel with imageUrls in initView. As a field initializer it is set before
     * onCreate runs, even though it is declared last.
     */
    int[] imageResIds = new int[]{
            R.drawable.banner,
            R.drawable.banner1,
            R.drawable.banner2};
}
