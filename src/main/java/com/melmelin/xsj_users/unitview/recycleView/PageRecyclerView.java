package com.melmelin.xsj_users.unitview.recycleView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Horizontally paged grid. Each page holds rows x columns cells filled row by row, e.g. with 2
 * rows and 4 columns item 5 is on page 0, row 1, column 1, and item 9 on page 1, row 0, column 1.
 * A swipe moves one page at a time, and the indicator, if set, follows the page.
 */
public class PageRecyclerView extends RecyclerView {
    private int rows = 1;
    private int columns = 1;
    /**
     * Space in pixels left free at the left and right edge of every page.
     */
    private int pageMargin = 0;
    private PageIndicatorView indicator;
    private int currentPage = 0;
    /**
     * Horizontal scroll offset, added up from onScrolled.
     */
    private int scrolledX = 0;
    private int shownPageCount = -1;

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CallBack {
        RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        /**
         * @param position 数据列表中的下标
         */
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

        void onItemClickListener(View view, int position);

        void onItemLongClickListener(View view, int position);
    }

    public void setIndicator(PageIndicatorView indicator) {
        this.indicator = indicator;
    }

    /**
     * @param rows       每页行数
     * @param columns    每页列数
     * @param scrollable 是否可左右翻页（多于一页时为true）
     */
    public void setPageSize(Context context, int rows, int columns, final boolean scrollable) {
        this.rows = rows;
        this.columns = columns;
        setLayoutManager(new GridLayoutManager(context, rows, GridLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return scrollable && super.canScrollHorizontally();
            }
        });
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateIndicator();
                }
            });
        }
        updateIndicator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell widths follow the view's width, so the cells are bound again once it is known.
        if (w != oldw && getAdapter() != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolledX += dx;
        // A scrollBy from outside leaves the grid between pages; it is moved back onto one.
        if (getScrollState() == SCROLL_STATE_IDLE) {
            snapToPage();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            snapToPage();
        }
    }

    /**
     * A fling turns one page in its direction.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        int width = getWidth();
        if (width == 0 || velocityX == 0) {
            return super.fling(velocityX, velocityY);
        }
        int page = currentPage + (velocityX > 0 ? 1 : -1);
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        int dx = page * width - scrolledX;
        if (dx == 0) {
            return false;
        }
        smoothScrollBy(dx, 0);
        return true;
    }

    /**
     * Moves to the nearest page; once on it, makes it the current page.
     */
    private void snapToPage() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        int page = Math.round((float) scrolledX / width);
        int dx = page * width - scrolledX;
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        } else {
            currentPage = page;
            if (indicator != null) {
                indicator.setSelectedPage(page);
            }
        }
    }

    private int getPageCount() {
        Adapter adapter = getAdapter();
        int perPage = rows * columns;
        if (adapter == null || perPage == 0) {
            return 0;
        }
        return adapter.getItemCount() / perPage;
    }

    /**
     * Gives the indicator one dot per page whenever the page count changes.
     */
    private void updateIndicator() {
        int pageCount = getPageCount();
        if (indicator != null && pageCount != shownPageCount) {
            shownPageCount = pageCount;
            indicator.initIndicator(pageCount);
            indicator.setSelectedPage(Math.min(currentPage, pageCount - 1));
        }
    }

    /**
     * Adapter over the data list. Its count is padded to whole pages; padding cells stay
     * invisible. The CallBack is given data-list positions, not grid positions.
     */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<?> dataList;
        private CallBack callBack;

        public PageAdapter(List<?> dataList, CallBack callBack) {
            this.dataList = dataList;
            this.callBack = callBack;
        }

        @Override
        public int getItemCount() {
            int perPage = rows * columns;
            int pages = (dataList.size() + perPage - 1) / perPage;
            return pages * perPage;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callBack.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            setCellSize(holder.itemView, position);
            final int index = dataIndex(position);
            if (index >= dataList.size()) {
                holder.itemView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            callBack.onBindViewHolder(holder, index);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onItemClickListener(v, index);
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.onItemLongClickListener(v, index);
                    return true;
                }
            });
        }

        /**
         * The grid fills column by column (rows cells per column), while pages read row by row.
         */
        private int dataIndex(int position) {
            int column = position / rows;
            int row = position % rows;
            int page = column / columns;
            return page * rows * columns + row * columns + column % columns;
        }

        /**
         * Cells share the page width less the page margins; the first and last column of a page
         * carry the margins, and the last also any pixels left over from rounding.
         */
        private void setCellSize(View itemView, int position) {
            int pageWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int cellWidth = (pageWidth - 2 * pageMargin) / columns;
            int column = (position / rows) % columns;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.width = cellWidth;
            params.leftMargin = column == 0 ? pageMargin : 0;
            params.rightMargin = column == columns - 1 ? pageWidth - pageMargin - cellWidth * columns : 0;
            itemView.setLayoutParams(params);
        }
    }
}
