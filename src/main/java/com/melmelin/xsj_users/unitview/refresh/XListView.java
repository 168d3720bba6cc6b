/*
 * Touches dragged at the list's top or bottom set the header container's height or the footer
 * content's bottom margin; on release the header or footer is slid back through one Scroller that
 * computeScroll applies frame by frame. The refreshing and loading flags block new pulls and taps
 * until the caller clears them with stopRefresh or stopLoadMore. Header and footer text and
 * progress bars are switched only through setHeaderState and setFooterState, which both share the
 * three STATE constants.
 */
package com.melmelin.xsj_users.unitview.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-down refresh header and a load-more footer, both built in code. The
 * header is always row 0, so data row i arrives in item clicks as position i + 1. Pulling the
 * header past its full height and letting go calls onRefresh; pulling the footer up far enough,
 * or tapping it, calls onLoadMore. The caller ends them with stopRefresh and stopLoadMore.
 */
public class XListView extends ListView {
    /**
     * NORMAL shows the idle hint, READY the release hint and LOADING the progress bar; header and
     * footer use the same values.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;
    /**
     * Drag resistance: the header or footer moves 1px for every 1.8px of finger movement.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Length in milliseconds of each slide back by the Scroller.
     */
    private static final int SCROLL_DURATION = 400;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    /**
     * One scroller serves both header and footer, so a later startScroll replaces any slide still
     * running.
     */
    private Scroller scroller;
    /**
     * Tells computeScroll whether scroller values are a header height (true) or a footer bottom
     * margin (false).
     */
    private boolean scrollBackHeader;
    /**
     * -1 means no gesture is tracked; onTouchEvent then takes the current raw Y as the start, so
     * the first move gives a zero delta.
     */
    private float lastY = -1;

    private LinearLayout headerContainer;
    private LinearLayout headerContent;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Both the header content's fixed height and the pull height past which a release refreshes.
     */
    private int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing = false;

    private LinearLayout footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    /**
     * How far the footer must be pulled up before letting go loads more.
     */
    private int pullLoadMoreDelta;
    private boolean enablePullLoad = true;
    private boolean loading = false;
    private String footerText = "查看更多";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 this gives a 120px header and a 100px load-more pull.
        headerContentHeight = (int) (60 * density);
        pullLoadMoreDelta = (int) (50 * density);

        // Header: the container's height is the visible part; the content sits at its bottom.
        LinearLayout headerView = new LinearLayout(context);
        headerContainer = new LinearLayout(context);
        headerContainer.setGravity(Gravity.BOTTOM);
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        LinearLayout hintRow = new LinearLayout(context);
        hintRow.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        hintRow.addView(headerProgress);
        headerHint = newHintText(context);
        hintRow.addView(headerHint);
        headerContent.addView(hintRow);
        headerTime = newHintText(context);
        headerTime.setVisibility(View.GONE);
        headerContent.addView(headerTime);
        headerContainer.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
        // The container starts at height 0, so the header is hidden until pulled.
        headerView.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on it never reach the item click listener.
        addHeaderView(headerView, null, false);
        setHeaderState(STATE_NORMAL);

        // Footer: its bottom margin grows while it is pulled up.
        LinearLayout footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerHint = newHintText(context);
        footerContent.addView(footerHint);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enablePullLoad && !loading) {
                    startLoadMore();
                }
            }
        });
        // Taps on the footer reach only footerContent's own click listener.
        addFooterView(footerView, null, false);
        setFooterState(STATE_NORMAL);
    }

    private TextView newHintText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(13);
        textView.setPadding(10, 0, 10, 0);
        return textView;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 是否开启下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // Only the content is hidden; the header row stays in the list, while the footer below is
        // removed with GONE.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否开启上拉加载更多，关闭时底部不显示
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            // Re-enabling during a running load shows the loading look again.
            setFooterState(loading ? STATE_LOADING : STATE_NORMAL);
        }
    }

    /**
     * 结束下拉刷新，头部收起
     */
    public void stopRefresh() {
        // refreshing is cleared before resetHeaderHeight so that the header slides to 0 instead of
        // being held at full height.
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 底部空闲时显示的文字，如"查看更多"、"加载完成"
     */
    public void setStopLoadMore(String text) {
        footerText = text;
        // While loading, the text is stored and shown once stopLoadMore sets the normal state.
        if (!loading) {
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 上次刷新时间，显示在头部
     */
    public void setRefreshTime(String time) {
        headerTime.setText("上次更新：" + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while the top row is showing and it is already open or the
                // finger moves down; an 18px move down grows it by 10px.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && !loading && getLastVisiblePosition() == getCount() - 1
                        && (getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Finger up or gesture cancelled.
                lastY = -1;
                // At density 2, releasing at 130px starts a refresh and the header slides to
                // 120px; releasing at 100px slides it to 0.
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !refreshing && getVisibleHeight() > headerContentHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // At density 2 a release with the margin over 100px starts loading; either way
                    // the margin slides back to 0.
                    if (enablePullLoad && !loading && getBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBackHeader) {
                setVisibleHeight(scroller.getCurrY());
            } else {
                setBottomMargin(scroller.getCurrY());
            }
            // Asks for another frame so computeScroll runs again until the scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderState(STATE_LOADING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        setVisibleHeight(getVisibleHeight() + (int) delta);
        setHeaderState(getVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        // Keeps the list at its top while the header is pulled.
        setSelection(0);
    }

    /**
     * Slides the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getVisibleHeight();
        // An already closed header, or one held no taller than full height while refreshing, is
        // left where it is.
        if (height == 0 || (refreshing && height <= headerContentHeight)) {
            return;
        }
        int finalHeight = refreshing ? headerContentHeight : 0;
        scrollBackHeader = true;
        // Scrolls from the current height by the difference, e.g. from 130px by -10px to 120px.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        setBottomMargin(getBottomMargin() + (int) delta);
        setFooterState(getBottomMargin() > pullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
    }

    private void resetFooterHeight() {
        int margin = getBottomMargin();
        if (margin > 0) {
            scrollBackHeader = false;
            // The margin always returns to 0, even while loading, since the footer's loading look
            // does not need the extra space.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private int getVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Clamped at 0 so pushing up past closed keeps the header hidden instead of giving a
        // negative height.
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    private int getBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        // Clamped at 0, so a downward drag on a closed footer leaves it unchanged.
        lp.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            headerHint.setText("正在刷新...");
        } else if (state == STATE_READY) {
            headerHint.setText("松开刷新数据");
        } else {
            headerHint.setText("下拉刷新");
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            footerHint.setText("正在加载...");
        } else if (state == STATE_READY) {
            footerHint.setText("松开载入更多");
        } else {
            // The idle text comes from footerText, which setStopLoadMore can replace.
            footerHint.setText(footerText);
        }
    }
}
