/*
 * Builds a vertical widget with a row of buttons above a list that grows to show all its rows, and
 * swaps the list's data when a button is pressed. The constructor maps each button label to its
 * index, adds one button per label and shows the first inner list. onClick turns the pressed label
 * back into an index. It then either takes that stored inner list or, when a loader is set, asks
 * the loader and stores a non-null result back at that index. getMyView passes each row view to
 * the SetView callback, and any row tap goes to ItemClick.
 */
package com.melmelin.xsj_users.unitview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificationListView<T> extends LinearLayout implements View.OnClickListener {

    /**
     * 动态加载数据的ListView
     *
     * @param <T>
     */

    ScrollListView scrollListView;

    MyAdapter adapter;

    /**
     * Maps each button label to its index in the label array. A repeated label keeps only its last
     * index, so both buttons with that text load the same position.
     */
    Map<String, Integer> map;

    /**
     * One data list per button, indexed like the label array. onClick replaces an entry here when
     * the loader returns fresh data.
     */
    List<List<T>> lists;

    /**
     * The list the adapter was last switched to. It stays null until a button has been pressed.
     */
    List<T> currentList;

    /**
     * Optional loader. When it is null, onClick uses the lists passed to the constructor as they
     * stand.
     */
    LoadingData loadingData;

    LinearLayout.LayoutParams wrapParams;

    LinearLayout.LayoutParams matchParams;

    LinearLayout functions;

    LinearLayout all;

    SetView setView;

    /**
     * Callback that receives each row view through the adapter's getMyView.
     */
    public interface SetView {
        /**
         * @param itemView ListView的子项view
         * @return 返回view对象
         */
        View setView(View itemView);
    }

    /**
     * Supplies the data for the button at the given position. Returning null leaves the shown list
     * unchanged.
     */
    public abstract class LoadingData<T> {
        public abstract List<T> getData(int position);
    }

    public interface ItemClick {
        void itemClicked();
    }

    private ClassificationListView(Context context) {
        super(context);
    }

    /**
     * @param context      上下文
     * @param root_id      mybaseadapter的item
     * @param functionItem 功能键数组
     * @param local_lists  数据源
     * @param loadingData  数据加载，为空时直接使用local_lists
     * @param setView      在getview中回调
     * @param itemClick    item点击回调。
     */
    public ClassificationListView(Context context, int root_id, String[] functionItem, final List<List<T>> local_lists, LoadingData loadingData, SetView setView, final ItemClick itemClick) {
        this(context);
        wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        matchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // If any required argument is missing, only a toast is shown and no child views are built,
        // so the widget stays empty and map, lists and adapter remain null.
        if (context == null || root_id == 0 || functionItem == null || local_lists == null || setView == null) {
            Toast.makeText(context, "Adapter又空数据", Toast.LENGTH_LONG).show();
        } else {
            this.loadingData = loadingData;
            this.setView = setView;
            lists = local_lists;
            map = new HashMap<String, Integer>();
            // Label to index, e.g. {"A","B"} gives A→0 and B→1. onClick uses the pressed button's
            // text to look this index up again.
            for (int i = 0; i < functionItem.length; i++) {
                map.put(functionItem[i], i);
            }
            functions = new LinearLayout(context);
            functions.setOrientation(LinearLayout.HORIZONTAL);
            functions.setLayoutParams(matchParams);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflates with attachToRoot true, so the content container found next is a descendant
            // of this widget.
            inflater.inflate(R.layout.myview_classification_listview, this, true);
            all = (LinearLayout) findViewById(R.id.myview_classifiction_content);

            scrollListView = new ScrollListView(context);
            // The first inner list is what shows before any button is pressed, so local_lists must
            // hold at least one list.
            adapter = new MyAdapter(root_id, context, local_lists.get(0));

            for (String s : functionItem) {
                Button bt = new Button(context);
                bt.setText(s);
                bt.setBackgroundResource(R.drawable.shape_frame_gray);
                // All buttons share this view's onClick, which tells them apart only by their
                // text.
                bt.setOnClickListener(this);
                functions.addView(bt, wrapParams);
            }
            scrollListView.setAdapter(adapter);
            scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position and id are not passed on; the callback only learns that some row
                    // was tapped.
                    itemClick.itemClicked();
                }
            });
            // The button row is added first and the list second, so the buttons sit above the
            // list.
            all.addView(functions, matchParams);
            all.addView(scrollListView, matchParams);
        }
    }

    @Override
    public void onClick(View v) {
        String string = ((Button) v).getText().toString();
        // Recovers the button's index from its label, so the text must match a key put in by the
        // constructor.
        int position = map.get(string);

        if (loadingData == null) {
            currentList = lists.get(position);
            adapter.changeData(currentList);
        } else {
            List<T> list = loadingData.getData(position);
            if (list != null) {
                currentList = list;
                // Removing and then adding at the same position swaps the stored list in place,
                // keeping every other index aligned with its button.
                lists.remove(position);
                lists.add(position, currentList);
                adapter.changeData(currentList);
            }
        }
    }

    class MyAdapter extends MyBaseAdapter<T> {

        public MyAdapter(int root_id, Context context, List<T> list) {
            super(root_id, context, list);
        }

        @Override
        public String setMyTag(T s) {
            // Every item returns the same tag string.
            return "0";
        }

        @Override
        public void getMyView(int position, View thisView, T item) {
            // Row content is whatever SetView does to the passed view; the returned view is kept
            // only in this local parameter.
            thisView = setView.setView(thisView);
        }
    }

    /**
     * ListView that, unless haveScrollbar is set, measures to the full height of its rows instead
     * of scrolling them itself.
     */
    protected class ScrollListView extends ListView {
        private boolean haveScrollbar = false;// 有没有滚动条

        public ScrollListView(Context context) {
            super(context);
        }

        public ScrollListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public ScrollListView(Context context, AttributeSet attrs, int defStyle) {

            super(context, attrs, defStyle);
        }

        public void setHaveScrollbar(boolean b) {
            haveScrollbar = b;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 重新计算ListView的高度
            if (haveScrollbar) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because the
                // top two bits hold the mode. With AT_MOST, the list measures all its rows up to
                // that bound.
                int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, expandSpec);
            }

        }

    }
}
