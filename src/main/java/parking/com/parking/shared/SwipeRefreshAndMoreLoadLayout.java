package parking.com.parking.shared;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh layout that also loads more rows when its ListView is scrolled to the end.
 *
 * The ListView must be a direct child (in the layout XML it sits inside this layout). It is found
 * on the first layout and gets this layout as its OnScrollListener, so a caller must not set its
 * own OnScrollListener on that ListView. When the user scrolls the list to its last row and no
 * load is running, onLoadMore() is called once and a footer with the loading text is shown; the
 * caller ends the load with setLoading(false), which removes the footer and allows the next one.
 */
public class SwipeRefreshAndMoreLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;
    private ListView mListView;
    private TextView mFooter;
    private boolean mFooterAdded;
    private boolean mLoading;
    private int mScrollState = SCROLL_STATE_IDLE;
    private String mLoadingText = "正在加载";

    public SwipeRefreshAndMoreLoadLayout(Context context) {
        super(context);
    }

    public SwipeRefreshAndMoreLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * true shows the loading footer and blocks further loads; false removes it and lets the next
     * scroll to the end load again.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
        if (mListView == null) {
            return;
        }
        if (loading && !mFooterAdded) {
            if (mFooter == null) {
                mFooter = new TextView(getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                mFooter.setPadding(padding, padding, padding, padding);
                mFooter.setGravity(Gravity.CENTER);
            }
            mFooter.setText(mLoadingText);
            mListView.addFooterView(mFooter, null, false);
            mFooterAdded = true;
        } else if (!loading && mFooterAdded) {
            mListView.removeFooterView(mFooter);
            mFooterAdded = false;
        }
    }

    /** Text of the loading footer; a footer already shown is updated at once. */
    public void setLoadingContext(String text) {
        mLoadingText = text;
        if (mFooter != null) {
            mFooter.setText(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (scrollState == SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only scrolling by the user counts: the list also reports onScroll when it is laid out
        // or its data changes, which must not start a load by itself.
        if (mScrollState != SCROLL_STATE_IDLE) {
            loadMoreIfAtEnd();
        }
    }

    private void loadMoreIfAtEnd() {
        if (mOnLoadMoreListener == null || mLoading || isRefreshing() || mListView == null) {
            return;
        }
        int count = mListView.getCount();
        if (count > 0 && mListView.getLastVisiblePosition() >= count - 1) {
            setLoading(true);
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
