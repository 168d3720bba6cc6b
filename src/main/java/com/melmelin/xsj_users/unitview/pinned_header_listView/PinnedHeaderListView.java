package com.melmelin.xsj_users.unitview.pinned_header_listView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the top section pinned at its top.
 * When the next section's header reaches the pinned one, it pushes it up and out. A tap on the
 * pinned header goes to the adapter's onHeaderViewTouchEvent.
 */
public class PinnedHeaderListView extends ListView {
    private SectionedBaseAdapter adapter;
    private View pinnedHeader;
    private int pinnedSection = -1;
    /**
     * Negative while the next section's header pushes the pinned one up.
     */
    private int pinnedOffset;
    private boolean headerTouched;
    private float downY;
    private final int touchSlop;

    /**
     * Item click listener that reports section and position inside the section.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter listAdapter = (ListAdapter) adapterView.getAdapter();
            if (listAdapter instanceof HeaderViewListAdapter) {
                listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
            }
            int position = rawPosition;
            if (adapterView instanceof ListView) {
                position -= ((ListView) adapterView).getHeaderViewsCount();
            }
            if (!(listAdapter instanceof SectionedBaseAdapter) || position < 0 || position >= listAdapter.getCount()) {
                return;
            }
            SectionedBaseAdapter sectionedAdapter = (SectionedBaseAdapter) listAdapter;
            int section = sectionedAdapter.getSectionForPosition(position);
            if (sectionedAdapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, sectionedAdapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Sections may have moved, so the pinned header is filled again on next draw.
                    pinnedSection = -1;
                }
            });
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedHeader();
        if (pinnedHeader != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), pinnedOffset);
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Fills and lays out the header of the section at the top, and works out how far the next
     * header pushes it up.
     */
    private void updatePinnedHeader() {
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || adapter.getCount() == 0 || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            pinnedHeader = null;
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (pinnedHeader == null || section != pinnedSection) {
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            adapter.updateSectionHeaderView(pinnedHeader);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        pinnedOffset = 0;
        int height = pinnedHeader.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && adapter.isSectionHeader(position)) {
                int top = getChildAt(i).getTop();
                if (top < height) {
                    pinnedOffset = top - height;
                }
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                headerTouched = pinnedHeader != null && ev.getY() < pinnedHeader.getMeasuredHeight() + pinnedOffset;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that starts on the header scrolls the list as usual.
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    headerTouched = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (headerTouched) {
                    headerTouched = false;
                    adapter.onHeaderViewTouchEvent(pinnedHeader, ev);
                    // The row under the header must not take the tap as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                headerTouched = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
