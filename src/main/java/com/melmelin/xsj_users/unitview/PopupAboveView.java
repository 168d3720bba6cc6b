package com.melmelin.xsj_users.unitview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.flyco.dialog.widget.popup.BubblePopup;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;

import java.util.List;

/**
 * A bubble with a list of labels that opens above its anchor. T names the kind of label the
 * caller lists; the texts themselves are passed as strings.
 */
public class PopupAboveView<T> {

    /**
     * @param strings       显示的标签文字
     * @param anchor        气泡指向的控件
     * @param clickListener 点击回调，需要时由回调关闭气泡
     */
    public BubblePopup showPopwindow(Context context, List<String> strings, View anchor, AdapterView.OnItemClickListener clickListener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new MyBaseAdapter<String>(R.layout.item_window, context, strings) {
            @Override
            public String setMyTag(String s) {
                return "0";
            }

            @Override
            public void getMyView(int position, View thisView, String s) {
                setText(R.id.tv_type, s);
            }
        });
        listView.setOnItemClickListener(clickListener);

        BubblePopup bubblePopup = new BubblePopup(context, listView);
        bubblePopup.anchorView(anchor);
        bubblePopup.gravity(Gravity.TOP);
        bubblePopup.show();
        return bubblePopup;
    }
}
