/*
 * Inflates a borrowing screen with two buttons and a list, then fills the list from a fixed
 * three-entry list. onCreateView must assign view before it calls initUI, because initUI looks up
 * every widget through that view. initUI then calls initData, which builds list and passes it to
 * setData to create the adapter.
 */
package com.melmelin.xsj_users.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品借用-代借示
 */
public class ServerStewardBorrowIWantFragment extends BaseFragment {
    /**
     * The root view from onCreateView, kept so that initUI can find the widgets inside it.
     */
    View view;
    Button ask, iWant;
    ScrollListView listView;
    QuickAdapter adapter;
    List<String> list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_steward_borrow_iwant, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        listView = (ScrollListView) view.findViewById(R.id.fragment_server_steward_borrow_iwant_listview);
        //求借
        ask = (Button) view.findViewById(R.id.fragment_server_steward_borrow_iwant_ask);
        //代借示
        iWant = (Button) view.findViewById(R.id.fragment_server_steward_borrow_iwant_iwant);
        // Both buttons report to this fragment's own onClick.
        ask.setOnClickListener(this);
        iWant.setOnClickListener(this);
        initData();
    }

    @Override
    protected void initData() {
        // A new list is created on each call, so calling initData again replaces the old entries
        // rather than adding to them.
        list = new ArrayList<>();
        list.add("aaaaaaaaaa");
        list.add("bbbbbbbbbbb");
        list.add("ccccccccccc");
        setData();
    }

    @Override
    protected void setData() {
        // Each call builds a new adapter over list and replaces the one the view had before.
        adapter = new QuickAdapter(getActivity(), R.layout.item_activity_server_steward_borrow, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {

            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
}
