package parking.com.parking.shared;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position to one listener and keeps a "sticky" child in view.
 *
 * The sticky child is the first view in the content whose tag is "sticky" (android:tag="sticky").
 * Once the content is scrolled so far that this view would pass above the stick offset (see
 * setStickTop), it is translated down so that it stays at that offset from the top of this view.
 * Without a tagged child only the scroll listener does anything.
 */
public class StickyScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private static final String STICKY_TAG = "sticky";

    private OnScrollChangedListener mOnScrollChangedListener;
    private View mStickyView;
    private int mStickTop;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /** Distance in px from the top of this view at which the sticky child is held. */
    public void setStickTop(int px) {
        mStickTop = px;
        updateSticky();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mStickyView = findViewWithTag(STICKY_TAG);
        if (mStickyView == this) {
            mStickyView = null;
        }
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void updateSticky() {
        if (mStickyView == null) {
            return;
        }
        // Top of the sticky view within the scrolled content (its untranslated layout position).
        int top = 0;
        View view = mStickyView;
        while (view != null && view != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            // No longer inside this scroll view.
            mStickyView = null;
            return;
        }
        int offset = Math.max(0, getScrollY() + mStickTop - top);
        mStickyView.setTranslationY(offset);
        // Lifted while stuck so it is drawn over the rows of its parent that scroll beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStickyView.setTranslationZ(offset > 0 ? 1f : 0f);
        }
    }
}
