/*
 * Loads the stored home functions whose is_select is false into a grid and keeps each item's mark
 * in its tem_state. On confirm, the marked items are written back as selected. init queries the
 * database and sets up the adapter and listeners. The confirm handler set in onCreate walks the
 * same list, so it depends on init having filled it. After saving, the handler posts an event and
 * closes the screen.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.dao.HomeType;
import com.melmelin.xsj_users.dao.HomeTypeHelper;
import com.melmelin.xsj_users.helper.HomeTypeDrable;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists home functions not yet selected. A long press marks or unmarks the pressed function, and
 * the confirm button saves the marked items as selected.
 */
public class HomeAddFunctionActivity extends BaseActionBarActivity {
    @Bind(R.id.grid_home_add_function)
    GridView gridView;

    private QuickAdapter myBaseAdapter;
    /**
     * Filled in init from the database and shared by the adapter, the long-press toggle and the
     * confirm handler.
     */
    List<HomeType> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_add_function);
        setLeftAndRightListener("添加功能", "确定", true, new BaseActionBarActivity.OnClick() {
            @Override
            public void clicked() {
                for(HomeType homeType : list) {
                    HomeTypeHelper helper = HomeTypeHelper.getHelper(getApplicationContext());
                    // Only marked items are updated; unmarked ones stay as they are in the
                    // database.
                    if (homeType.tem_state){
                        homeType.setIs_select(true);
                        try {
                            helper.getHomeTypeDao().update(homeType);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Posted only after the loop, so every update has been attempted before the event
                // goes out.
                EventBus.getDefault().post("2222");
                HomeAddFunctionActivity.this.finish();
            }
        });
    }

    @Override
    public void init() {
        final HomeTypeHelper helper = HomeTypeHelper.getHelper(getApplicationContext());
         list = new ArrayList<HomeType>();
        try {
            // If the query throws, list stays the empty ArrayList made above and the grid shows
            // nothing.
            list = helper.getHomeTypeDao().queryForEq("is_select",false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        myBaseAdapter = new QuickAdapter<HomeType>(this,R.layout.item_activity_home_type_gridview,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, HomeType item) {

                // These four names show the extra waiting label, and all other names hide it.
                if(item.getName().equals("设施预约")||item.getName().equals("快递服务")||item.getName().equals("家政预约")||item.getName().equals("智能车卡")){
                    helper.setVisible(R.id.tv_type_name_wait,true);
                }else{
                    helper.setVisible(R.id.tv_type_name_wait,false);
                }
                // The icon is chosen from the item's name through HomeTypeDrable.
                helper.setBackgroundRes(R.id.img_grid_type, HomeTypeDrable.getDrawble(item.getName()));
                helper.setText(R.id.tv_type_name,item.getName());
                // The marker shows on the functions marked by a long press.
                helper.setVisible(R.id.img_grid_type_choose,item.tem_state);
            }
        };
        gridView.setAdapter(myBaseAdapter);


        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press marks or unmarks the pressed function. Returning true consumes the
                // press so no click follows.
                list.get(position).tem_state = !list.get(position).tem_state;
                myBaseAdapter.notifyDataSetChanged();
                return true;
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap only shows a toast; marking an item needs a long press.
                showToast("待上线");
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
