/*
 * Lists the rooms passed in as JSON by the previous screen, lets the user switch rooms on or off,
 * and forwards the switched-on rooms to RegistSureinfo. init reads the "type" and "json" extras,
 * parses the rooms into list and builds an adapter whose switch listener writes isSelector
 * straight into those list entries. For type "2" or "3", switching one room on clears every other
 * flag, so at most one room stays selected; for any other type several can be on at once. The
 * "下一步" action calls gotoRegest, which reads the flags back, serializes the selected rooms and
 * passes them on with the same type.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.finalteam.toolsfinal.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unit.myswitchbutton.SwitchButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistSelectDomicile extends BaseActionBarActivity {
    /**
     * Role code taken from the intent. "2" and "3" hide layoutSingle and make the list
     * single-choice; any other value, including a missing extra, hides layoutAll and allows
     * several choices.
     */
    private String type = "";
    @Bind(R.id.lv_regist_selectmode_domicile)
    ListView listView;
    /**
     * Parsed rooms whose isSelector flags are the only record of what the user chose; gotoRegest
     * reads them back.
     */
    private List<UserModel.User> list = new ArrayList<>();
    /**
     * Rebuilt on every gotoRegest call from the flags in list.
     */
    private List<UserModel.User> listId = new ArrayList<>();
    private MyBaseAdapter adapter;
    @Bind(R.id.tv_others)
    TextView layoutSingle;
    @Bind(R.id.tv_owner)
    TextView layoutAll;
    @Bind(R.id.activity_regist_selectmode_domicile_hint)
    TextView buildingName;
    private HashMap<String, String> isSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_select_domicile);
        // The right-hand "下一步" action runs gotoRegest.
        setLeftAndRightListener("注册", "下一步", true, new OnClick() {
            @Override
            public void clicked() {
                gotoRegest();
            }
        });
    }

    /**
     * 名    称:  init()
     * 功    能： 初始化
     */
    @Override
    public void init() {
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
            if ("2".equals(type) || "3".equals(type)) {
                layoutSingle.setVisibility(View.GONE);
            } else {
                layoutAll.setVisibility(View.GONE);

            }
            String json = getIntent().getStringExtra("json");
            PLOG.jLog().i("-----------------json ---->> " + json);
            // With no json the method returns before any adapter is set, so list stays empty and a
            // later "下一步" press ends in the incomplete-data toast.
            if (StringUtils.isEmpty(json)) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // UserModel.User objects rather than untyped maps.
            Type listType = new TypeToken<ArrayList<UserModel.User>>() {
            }.getType();
            list = new Gson().fromJson(json, listType);
            adapter = new MyBaseAdapter<UserModel.User>(R.layout.item_regist, this, list) {


                @Override
                public String setMyTag(UserModel.User data) {
                    return "0";
                }

                @Override
                public void getMyView(final int position, View adapterView, final UserModel.User user) {
                    PLOG.jLog().i("------------ notifyDataSetChanged --->> " + position);
                    setText(R.id.tv_house, TextFormat.loadTextFormat(list.get(position).community_name) + "" +
                            TextFormat.loadTextFormat(list.get(position).floor) + TextFormat.loadTextFormat(list.get(position).roomNo));

                    ((SwitchButton) adapterView.findViewById(R.id.sb_house)).setChecked(user.isSelector);
                    ((SwitchButton) adapterView.findViewById(R.id.sb_house)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PLOG.jLog().i("------------ json  ischecked --->> " + isChecked);
                            // In single-choice mode all flags are cleared before this row is set.
                            // notifyDataSetChanged then redraws the rows so their switches match
                            // the flags. For example, if room 0 is on and the user turns on room
                            // 2, room 0's flag is cleared and its switch redraws as off.
                            if (isChecked) {
                                if ("2".equals(type) || "3".equals(type)) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).isSelector = false;
                                    }
                                }

                                list.get(position).isSelector = true;
                                if ("2".equals(type) || "3".equals(type)) {
                                    adapter.notifyDataSetChanged();
                                }
                                // The hint shows the community of the room just switched on;
                                // switching a room off leaves the hint unchanged.
                                buildingName.setText(TextFormat.loadTextFormat(list.get(position).community_name));
                            } else {
                                // Turning a switch off clears only this row's flag, even in
                                // single-choice mode.
                                list.get(position).isSelector = false;
                            }
                        }
                    });
                }

            };
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void loadData() {


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Collects the flagged rooms in list order. For example, with three rooms of which only the
     * second is on, the forwarded JSON is a one-element array holding that room.
     */
    private void gotoRegest() {
        listId = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelector) {
                    listId.add(list.get(i));
                }
            }
        }
        // An empty selection stops here with a toast, and nothing is forwarded.
        if (listId == null || listId.size() == 0) {
            showToast("请填写完整资料");
            return;
        }
        String json = new Gson().toJson(listId, new TypeToken<List<UserModel.User>>() {
        }.getType());
        // The selected rooms go out under the "room_id" key, and the role type is passed along
        // unchanged.
        startActivity(new Intent().putExtra("room_id", json).putExtra("type", type).setClass(this, RegistSureinfo.class));
    }

    @butterknife.OnClick(R.id.img_call)
    void callSomeOne() {
        // ACTION_CALL dials at once. The call starts only if CALL_PHONE is already granted;
        // otherwise the click does nothing, and no permission request is made.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:55550100"));

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }

    }
}
