/*
 * Shows a user's cars in a RecyclerView, followed by one extra trailing row for adding a car. Each
 * car row can lock, unlock or unbind the car, or open its parking records. getItemCount reports
 * one more than the list size, and onBindViewHolder turns the last position into the add row;
 * every other position reads its CarInfo from mDatas. Lock, unlock and unbind each make a network
 * call through WPRetrofitManager. On success they show a dialog whose callback updates the row or
 * posts a refresh event. Whole-row taps go to the optional item click listener, which gets the
 * position from the tag that onBindViewHolder stores on the item view.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Park.UserCarRecordListActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.park.CarInfo;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.client.Response;

//车辆管理与添加适配器
public class ParkAddCarItemAdapter extends RecyclerView.Adapter<ParkAddCarItemAdapter.MyViewHolder> {
    /**
     * Used for colors, toasts, dialogs and starting the record screen. That screen is started with
     * FLAG_ACTIVITY_NEW_TASK, so this may also be a non-Activity context.
     */
    private Context context;
    /**
     * Held by reference, so callers that change the list must notify the adapter. It holds only
     * cars; the add row has no entry here.
     */
    private List<CarInfo> mDatas;
    private LayoutInflater inflater;
    /**
     * Optional; while null, whole-row taps do nothing.
     */
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ParkAddCarItemAdapter(Context context, List<CarInfo> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so layout params come from the
        // RecyclerView and the RecyclerView attaches the view itself.
        final View view = inflater.inflate(R.layout.activity_park_car_item, parent, false);
        // Each created view gets one listener, which reads the position from the view's tag at tap
        // time. The position stays correct after the holder is rebound elsewhere.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    //注意这里使用getTag方法获取position
                    onRecyclerViewItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The last position is the add row. With two cars, getItemCount is 3: positions 0 and 1
        // bind cars, and position 2 shows addCarLayout without reading mDatas. With an empty list,
        // position 0 is the add row.
        if (position == getItemCount() - 1) {
            holder.addCarLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden layout's space in the row.
            holder.carInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            final CarInfo contentBean = mDatas.get(position);
            holder.addCarLayout.setVisibility(View.INVISIBLE);
            holder.carInfoLayout.setVisibility(View.VISIBLE);
            holder.carNumberTv.setText(contentBean.getVehicleno());
            // A vehiclemode of "1" picks the label_yb badge; any other value picks label_lb.
            if (contentBean.getVehiclemode().equals("1"))
                holder.carLabelIv.setBackgroundResource(R.mipmap.label_yb);
            else
                holder.carLabelIv.setBackgroundResource(R.mipmap.label_lb);

            // An inout of "-1" greys out the times and the lock button. Clearing the click
            // listener matters because a recycled holder may still carry the lock listener of an
            // earlier car.
            if (contentBean.getInout().equals("-1")) {
                holder.tvParkingTime.setText("---");
                holder.tvParkingTime.setTextColor(context.getResources().getColor(R.color.color_e0e0e0));
                holder.tvParkingDuration.setText("---");
                holder.tvParkingDuration.setTextColor(context.getResources().getColor(R.color.color_e0e0e0));
                holder.btnCarLock.setBackgroundResource(R.drawable.park_shape_solid_cecece_corner_37);
                holder.btnCarLock.setOnClickListener(null);
                holder.carLockedIv.setVisibility(View.GONE);
            } else {
                holder.tvParkingTime.setText(contentBean.getIntime());
                holder.tvParkingTime.setTextColor(context.getResources().getColor(R.color.color_19aeff));
                // chargeDuration is parsed with Integer.valueOf before DateUtils.minutesToHours
                // formats it. A value that is not an integer string throws NumberFormatException
                // during binding.
                holder.tvParkingDuration.setText(DateUtils.minutesToHours(Integer.valueOf(contentBean.getChargeDuration())));
                holder.tvParkingDuration.setTextColor(context.getResources().getColor(R.color.color_19aeff));
                holder.btnCarLock.setBackgroundResource(R.drawable.park_shape_solid_19aeff_corner_37);
                // A lock of "0" means unlocked: the locked icon is hidden and the button offers to
                // lock. Any other value shows the icon and offers to unlock.
                if (contentBean.getLock().equals("0")) {
                    holder.carLockedIv.setVisibility(View.GONE);
                    holder.btnCarLock.setText("开启锁车");
                } else {
                    holder.carLockedIv.setVisibility(View.VISIBLE);
                    holder.btnCarLock.setText("关闭锁车");
                }

                // The listener re-reads contentBean.getLock() at tap time. After a completed
                // toggle, the next tap sends the opposite request.
                holder.btnCarLock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contentBean.getLock().equals("0")) {
                            WPRetrofitManager.builder().getParkModel()
                                    .lockCar(contentBean.getVehicleno(), new MyCallBack<BaseModel>() {
                                        @Override
                                        public void successed(BaseModel baseModel, Response response) {
                                            if (baseModel.isSuccess()) {
                                                GetDialogChangeView.getInstance().setBindCarDialog("开启锁车成功", context, new MyOnclick() {
                                                    @Override
                                                    public void click() {
                                                        // The flag and the views change only inside the
                                                        // callback handed to the dialog helper. The row
                                                        // shows the new state once that callback runs, not
                                                        // as soon as the server answers.
                                                        contentBean.setLock("1");
                                                        holder.carLockedIv.setVisibility(View.VISIBLE);
                                                        holder.btnCarLock.setText("关闭锁车");
                                                    }
                                                });
                                            } else {
                                                // On a failed response the server's message is shown
                                                // and the lock flag stays as it was.
                                                Toast.makeText(context, baseModel.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            WPRetrofitManager.builder().getParkModel()
                                    .unlockCar(contentBean.getVehicleno(), new MyCallBack<BaseModel>() {
                                        @Override
                                        public void successed(BaseModel baseModel, Response response) {
                                            if (baseModel.isSuccess()) {
                                                GetDialogChangeView.getInstance().setBindCarDialog("关闭锁车成功", context, new MyOnclick() {
                                                    @Override
                                                    public void click() {
                                                        contentBean.setLock("0");
                                                        holder.carLockedIv.setVisibility(View.GONE);
                                                        holder.btnCarLock.setText("开启锁车");
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(context, baseModel.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        }

                    }
                });

            }

            // Unbinding does not remove the car from mDatas here. The dialog callback posts the
            // string event "refreshUserCars" on the default EventBus, and the reload is left to
            // its subscribers.
            holder.tvCarUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WPRetrofitManager.builder().getParkModel()
                            .unbindCar(contentBean.getVehicleno(), new MyCallBack<BaseModel>() {
                                @Override
                                public void successed(BaseModel baseModel, Response response) {
                                    if (baseModel.isSuccess()) {
                                        GetDialogChangeView.getInstance().setBindCarDialog("解绑成功", context, new MyOnclick() {
                                            @Override
                                            public void click() {
                                                EventBus.getDefault().post("refreshUserCars");
                                            }
                                        });
                                    } else {
                                        Toast.makeText(context, baseModel.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });

            //进入停车记录界面
            holder.layoutParkingRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets this start work when context is not an Activity.
                    // The car's number travels as the "vehicleno" extra.
                    context.startActivity(new Intent(context, UserCarRecordListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("vehicleno", contentBean.getVehicleno()));
                }
            });


        }

        // Set on every row, the add row included, so tapping the add row reports position
        // mDatas.size().
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the add row, so this never returns 0.
        return mDatas.size() + 1;
    }


    /**
     * Views are filled through ButterKnife.bind by the matching binder class, so field names and
     * types must stay in step with it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.car_iv)
        ImageView carIv;
        @Bind(R.id.car_locked_iv)
        ImageView carLockedIv;
        @Bind(R.id.layout_car)
        RelativeLayout layoutCar;
        @Bind(R.id.car_label_iv)
        ImageView carLabelIv;
        @Bind(R.id.car_number_tv)
        TextView carNumberTv;
        @Bind(R.id.tv_car_unbind)
        TextView tvCarUnbind;
        @Bind(R.id.dash_line)
        View dashLine;
        @Bind(R.id.layout_car_number)
        LinearLayout layoutCarNumber;
        @Bind(R.id.car_info_layout)
        RelativeLayout carInfoLayout;
        @Bind(R.id.btn_car_lock)
        TextView btnCarLock;
        @Bind(R.id.tv_parking_time)
        TextView tvParkingTime;
        @Bind(R.id.lock_layout)
        RelativeLayout lockLayout;
        @Bind(R.id.line1)
        View line1;
        @Bind(R.id.tv_parking_duration)
        TextView tvParkingDuration;
        @Bind(R.id.parking_time_layout)
        RelativeLayout parkingTimeLayout;
        @Bind(R.id.line2)
        View line2;
        @Bind(R.id.layout_parking_record)
        RelativeLayout layoutParkingRecord;
        @Bind(R.id.car_item_layout)
        RelativeLayout carItemLayout;
        @Bind(R.id.add_car_iv)
        ImageView addCarIv;
        @Bind(R.id.add_car_layout)
        RelativeLayout addCarLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped item view and the position read from its tag.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


    public onRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
