/*
 * Builds a visitor arrival pass from an arrival time and up to three name and phone rows, which
 * are typed in or picked from the device contacts. onCreateView binds the views and builds the
 * time picker before initUI runs, because initUI adds the first empty row and installs the contact
 * result listener. The single list backs the adapter: text watchers and contact results edit its
 * rows in place, and every change is followed by setData. creat validates the form, drops
 * incomplete rows and sends them with the time span to the server. On success it opens the
 * check-info screen with the returned id.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.toolsfinal.StringUtils;

import com.bigkoo.pickerview.TimePickerView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity;
import com.melmelin.xsj_users.activity.UtilDateSelector;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.ArrivalModel;
import com.melmelin.xsj_users.myinterface.CallBack;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.myView.ClearEditText;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 工作者端  访客预约到访
 */
public class ServerGueatArrivalFragment extends BaseFragment {


    //时间
    SimpleDateFormat dateFormat;
    /**
     * Epoch milliseconds: the arrival parsed from its text in creat(), the leave a day later; both
     * are sent to addArrive as decimal strings. If parsing fails they keep their previous values, 0 at first.
     */
    long arrivetime_long = 0;
    long leavetime_long = 0;
    /**
     * Created on the first setData call; later calls only push the list into it.
     */
    MyBaseAdapter adapter;
    @Bind(R.id.activity_guest_arrival_et_arrivetime)
    TextView arriveTime;
    /**
     * Request code for the contact picker. The result listener in initUI checks only resultCode,
     * not this value.
     */
    final int CONTINUE = 24532;
    /**
     * Index of the row whose contacts button was tapped last. It is written in getMyView's click
     * handler and read when the picked contact returns.
     */
    int currentPosition = 0;

    @Bind(R.id.activity_guest_arrival_listview)
    ScrollListView listview;

    public interface OnResultData {

        void result();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_gueat_arrival,container,false);
        // Binding must come before the picker and initUI, since both write to arriveTime or
        // listview.
        ButterKnife.bind(this,view);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Dates can be picked from now up to six months ahead, with now as the default.
        endDate.add(Calendar.MONTH, 6);
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The same pattern as dateFormat, so creat can parse this text back into
                // milliseconds.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                arriveTime.setText(df.format(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setDate(selectedDate)
                .setRangDate(startDate, endDate).build();
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starting with one empty row gives creat a first row to check and the user a row to fill.
        addNew();

        //工作者 回调
        ((ServerGueatArrivalActivity) getActivity()).setOnActiviResult(new ServerGueatArrivalActivity.setOnResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == UtilDateSelector.SuccessCode) {
                    data.getStringExtra("date_time");
                }else if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The picked contact's URI yields one row, from which the display name and
                    // contact id are read.
                    Cursor c = getContext().getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNumber = "";
                        String ContactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));//获取联系人id
                        c.close();
                        ContentResolver cr = getActivity().getContentResolver();
                        // Asks for every phone row of that contact. The loop below keeps the last
                        // number returned, and phoneNumber stays "" if the contact has none.
                        Cursor phone = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId,
                                null,
                                null);
                        //取得电话号码
                        while (phone.moveToNext()) {
                            phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        phone.close();
                        // A row blocks the pick if its phone contains the picked number (e.g.
                        // "8613800" contains "13800") or its name equals the picked name; this can
                        // be the launching row itself.
                        for (MyContacts item : list){
                            if (item.phone.contains(phoneNumber) || item.name.equals(name)) {
                                showToast(item.phone.contains(phoneNumber) ? "号码已添加":"访客已添加");
                                return;
                            }
                        }
                        String phone1 = list.get(currentPosition).phone;
                        String name1 = list.get(currentPosition).name;
                        // Overwrites the launching row with the picked contact and refreshes the
                        // list view.
                        list.get(currentPosition).phone = phoneNumber;
                        list.get(currentPosition).name = name;
                        setData();
                        // Then the launching row, if still missing a name or phone, gets this contact
                        // again, and the method stops there.
                        for (int i = 0; i < list.size(); i++) {
                            MyContacts item = list.get(i);
                            if (i == currentPosition && (TextFormat.isEmpty(item.phone) || TextFormat.isEmpty(item.name))) {
                                list.get(i).name = name;
                                list.get(i).phone = phoneNumber;
                                setData();
                                return;
                            }
                        }
                        // A new row is appended only when the list is empty.
                        if (list.size() < 1) {
                            MyContacts myContacts = new MyContacts();
                            myContacts.name = name;
                            myContacts.phone = phoneNumber;
                            list.add(myContacts);
                            setData();
                        }
                    } else {
                        c.close();
                    }
                }
            }
        });

    }
    TimePickerView pvTime;//时间控件

    //设置到访时间
    @OnClick(R.id.activity_guest_arrival_et_arrivetime)
    void setArivalTime() {
        // Shows the picker built in onCreateView; a selection writes formatted text into
        // arriveTime.
        pvTime.show();
    }


    /**
     * Rows shown by the adapter. add caps them at three, and a row may hold empty strings until it
     * is filled.
     */
    List<MyContacts> list = new ArrayList<>();

    /**
     * A mutable row, edited in place by the text watchers and the contact result.
     */
    class MyContacts {
        public String name;
        public String phone;

        public MyContacts(){}

        public MyContacts(String name,String phone){
            this.name = name;
            this.phone = phone;
        }
    }


    //生成二维码
    @OnClick(R.id.activity_guest_arrive_creat_twodimension)
    void creat() {


        PLOG.jLog().e(list.size() + "===" + list.get(0).name +list.get(0).phone);
        final String arrivetime = arriveTime.getText().toString();
        try {
            // Text that doesn't match the pattern, such as the reset text set after success,
            // throws ParseException here.
            arrivetime_long = dateFormat.parse(arrivetime).getTime();
            // The pass holds for a day from the arrival time.
            leavetime_long = arrivetime_long + 24 * 60 * 60 * 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Checks run in this order: empty time, no rows, then a first row with both name and phone
        // empty. A first row with only one field filled gets past these checks and is removed by
        // the loop below.
        if (StringUtils.isEmpty(arrivetime)) {

            GetDialogChangeView.getInstance().setDialogMessage("请填写拜访时间",getActivity());
        }else if (list == null) {
            GetDialogChangeView.getInstance().setDialogMessage("联系人至少一人",getActivity());
        }else if (list.size() == 0) {
                GetDialogChangeView.getInstance().setDialogMessage("联系人至少一人",getActivity());
        } else if (TextUtils.isEmpty(list.get(0).name) && TextUtils.isEmpty(list.get(0).phone)) {

            GetDialogChangeView.getInstance().setDialogMessage("联系人信息填写不完全",getActivity());
        }else {
            //移除未填写完整的联系人
            Iterator<MyContacts> iterator = list.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            while (iterator.hasNext()) {
                MyContacts con = iterator.next();
                if (TextUtils.isEmpty(con.name) || TextUtils.isEmpty(con.phone)) {
                   iterator.remove();
                }
            }
            setData();
            // Removal can empty the list, e.g. a single row with a name but no phone, which leads
            // to the dialog in the else branch.
            if (list != null && list.size() != 0) {
                String phone_name = "";
                for (int i = 0; i < list.size(); i++) {
                    if (i == list.size() - 1) {

                    }
                    if (!TextUtils.isEmpty(list.get(i).name) && !TextUtils.isEmpty(list.get(i).phone)) {
                        // Builds "phone:name," per row, e.g. rows (123, Ann) and (456, Bob) give
                        // "123:Ann,456:Bob," (the trailing comma is trimmed below).
                        phone_name = phone_name + list.get(i).phone + ":" + list.get(i).name + ",";
                    }
                }
                // Every row left is complete, so the string ends in at least "p:n," and trimming
                // one character is in range.
                phone_name = phone_name.substring(0, phone_name.length() - 1);
                // The progress dialog is dismissed in both callbacks.
                DialogShow.showDialog(getActivity(), "正在生成...");
                WPRetrofitManager.builder().getServerModel().addArrive(phone_name, arrivetime_long + "", leavetime_long + "", new MyCallBack<ArrivalModel>() {
                    @Override
                    public void successed(ArrivalModel model, Response response) {
                        DialogShow.dismissDialog();
                        // A login-required code or an unsuccessful result shows the server message
                        // and keeps the form as filled.
                        if (model.code.equals(WPConfig.PleaseLogin) || !model.isSuccess()) {
                            showToast(model.message);
                            return;
                        }
                        // On success the form resets to one empty row, the check-info screen opens
                        // with the result id, and the host activity finishes.
                        list.clear();
                        setData();
                        showToast("生成成功");
                        arriveTime.setText("点击选择");

                        addNew();
                        Bundle data = new Bundle();
                        data.putInt("id", model.getResult().getId());
                        getActivity().startActivity(new Intent().putExtras(data).setClass(getActivity(), ServerGuestArrivalCheckInfoActivity.class));
                        getActivity().finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();

                    }
                });
            } else {
                GetDialogChangeView.getInstance().setDialogMessage("联系人至少一人",getActivity());
            }
        }
    }


    //添加联系人
    @OnClick(R.id.activity_guest_arrival_add)
    void add() {
        //有未填写完整的联系人时不允许新增
        for (MyContacts item : list) {
            if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.phone)) {
                showToast("请添加来访信息后在新增");
               return;
            }
        }

            // At most three rows: with three complete rows, only the toast shows.
            if (list.size() >= 3) {
            showToast("最多只能添加三个联系人");
        } else {
            addNew();
        }

    }

    /**
     * Appends an empty row unconditionally; callers enforce the three-row cap and completeness.
     */
    private void addNew(){
        list.add(new MyContacts("", ""));
        setData();
    }


    @Override
    protected void initData() {


    }

    //设置联系人视图
    @Override
    protected void setData() {
        // The first call wraps list in the adapter and attaches it; later calls hand the same list
        // to changeData.
        if (adapter == null) {

            adapter = new MyBaseAdapter<MyContacts>(R.layout.item_contacts_guest_arrial,getActivity(),list) {
                @Override
                public String setMyTag(MyContacts myContacts) {
                    return "0";
                }

                @Override
                public void getMyView(final int position, View adapterView, final MyContacts myContacts) {
                    // myContacts1 is only a scratch holder. The watchers below copy each edit into
                    // the list row at position, so list follows what is typed.
                    final ServerGueatArrivalFragment.MyContacts myContacts1 = new ServerGueatArrivalFragment.MyContacts();
                    final ClearEditText phone = ((ClearEditText) adapterView.findViewById(R.id.item_contacts_guest_arrial_phone));
                    phone.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            myContacts1.phone = s.toString();
                            list.get(position).phone = myContacts1.phone;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    final ClearEditText name = ((ClearEditText) adapterView.findViewById(R.id.item_contacts_guest_arrial_name));
                    name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            myContacts1.name = s.toString();
                            list.get(position).name = myContacts1.name;
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    setText(R.id.item_contacts_guest_arrial_name, myContacts.name);
                    setText(R.id.item_contacts_guest_arrial_phone, myContacts.phone);
                    //打开通讯录
                    setOnClick(R.id.activity_guest_arrival_contacts, new CallBack() {
                        @Override
                        public void done() {
                            currentPosition = position;
                            Log.i("tag","位置:"+position);
                            openContacts(CONTINUE);
                        }
                    });
                }
            };
            listview.setAdapter(adapter);
        } else {
            adapter.changeData(list);
        }
    }


    @Override
    public void onClick(View v) {

    }

    //打开通行录选择
    private void openContacts(int requestCode) {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result data,
        // which the listener from initUI queries.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

}
