/*
 * RecyclerView adapter for item cards, each built from a FacilityExtraModel.ResultBean.
 * onBindViewHolder fills the holder's Butter Knife-bound views with an avatar, a name with a
 * gender icon, age, descriptions, a like toggle, up to four photo thumbnails and a call button.
 * The like button calls the server; on reply it flips isLike on the bean and updates the row only
 * if the holder still shows that bean. Photo taps open a zoom viewer over all of the item's
 * photos, and row taps report the position stored in the view tag.
 */
package com.melmelin.xsj_users.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.facility.FacilityExtraModel;
import com.melmelin.xsj_users.model.facility.FacilityImg;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class FacilityExtraInfoAdapter extends RecyclerView.Adapter<FacilityExtraInfoAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor; the like callback changes beans in this list
     * directly.
     */
    private List<FacilityExtraModel.ResultBean> mDatas;
    private LayoutInflater inflater;
    private Context context;
    private onRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public FacilityExtraInfoAdapter(Context context, List<FacilityExtraModel.ResultBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.activity_facility_extra_item_px, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // The position comes from the tag set in onBindViewHolder, so it reflects the
                    // last binding of this view.
                    onRecyclerViewItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final FacilityExtraModel.ResultBean bean = mDatas.get(position);
        holder.itemView.setTag(position);
        ImageLoadHelper.loadRadius(holder.itemView.getContext(), bean.getHeadPortrait(), holder.itemIconImg);
        holder.itemNameTv.setText(bean.getName());
        Drawable drawable = null;
        // Gender 1 picks the male icon and 2 the female; any other value leaves drawable null,
        // which clears the right-hand icon.
        if (bean.getGender() == 1) {
            drawable = context.getResources().getDrawable(R.mipmap.icon_coachpage_sex_male);
        } else if (bean.getGender() == 2) {
            drawable = context.getResources().getDrawable(R.mipmap.icon_coachpage_sex_female);
        }

        if (drawable != null) {
            // setCompoundDrawables draws with the bounds already set, so each icon is first sized
            // to its own minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        holder.itemNameTv.setCompoundDrawables(null, null, drawable, null);

        holder.itemYearTv.setText(bean.getLikeCount() + "");
        holder.itemYearTv.setText(bean.getAge() + "");
        holder.itemShortDescTv.setText(bean.getShortDesc());


        holder.itemTagTv.setText(bean.getExtraTag());

        holder.itemIntroduceDetailTv.setText(bean.getIntroduction());

        Drawable drawable2 = null;
        // 0 shows the unselected like icon and any other value shows the selected one.
        if (bean.getIsLike() == 0) {
            drawable2 = context.getResources().getDrawable(R.mipmap.icon_coach_like_unselected);
        } else {
            drawable2 = context.getResources().getDrawable(R.mipmap.icon_coach_like_selected);
        }
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        holder.likeNumTv.setCompoundDrawables(drawable2, null, null, null);
        holder.likeNumTv.setText(bean.getLikeCount() + "");
        holder.likeNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WPRetrofitManager.builder().getFacilityModel().facilityExtraLike(bean.getId(), new MyCallBack<BaseModel>() {


                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        Drawable drawable;
                        // Runs on any server reply that reaches successed, whatever its code: 0
                        // becomes 1, and any other value becomes 0.
                        if (bean.getIsLike() == 0) {
                            bean.setIsLike(1);
                            drawable = context.getResources().getDrawable(R.mipmap.icon_coach_like_selected);
                        } else {
                            bean.setIsLike(0);
                            drawable = context.getResources().getDrawable(R.mipmap.icon_coach_like_unselected);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        int current = holder.getAdapterPosition();
                        // The holder may have been rebound to another item while the request was
                        // out. The row is redrawn only when its current position still holds this
                        // same bean object; otherwise only the bean changes, and the next bind
                        // shows it.
                        if (current != RecyclerView.NO_POSITION && mDatas.get(current) == bean) {
                            holder.likeNumTv.setCompoundDrawables(drawable, null, null, null);
                            // The count label takes the server's message text rather than a
                            // recomputed number.
                            holder.likeNumTv.setText(baseModel.message);
                        }
                    }
                });

            }
        });
        //图片路径

        final List<String> photos = new ArrayList<>();

        // Collects every image path; the full list feeds the +N label and the zoom viewer.
        for (FacilityImg img : bean.getImgs()) {
            photos.add(img.getImgPath());
        }

        List<String> tempPhotos = new ArrayList<>();

        // At most the first four paths go to the grid, so six photos show four thumbnails; subList
        // is a view over photos, not a copy.
        if (photos.size() > 4) {
            tempPhotos = photos.subList(0, 4);
        } else
            tempPhotos = photos;

        final List<String> adjustPhotos = tempPhotos;
        holder.photoGridView.setAdapter(new QuickAdapter<String>(holder.itemView.getContext(), R.layout.item_img_info, adjustPhotos) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                ImageLoadHelper.loadRadius(holder.itemView.getContext(), item, (ImageView) helper.getView().findViewById(R.id.img_item));

                // The count label is handled only when the grid holds exactly four cells, and the
                // fourth cell shows + and the total. Six photos give +6 and exactly four give +4;
                // with fewer cells, its visibility is left unchanged.
                if (getCount() == 4) {
                    if (helper.getPosition() == 3) {
                        helper.setVisible(R.id.img_size_tv, true);
                        helper.setText(R.id.img_size_tv, "+" + photos.size());

                    } else {
                        helper.setVisible(R.id.img_size_tv, false);
                    }
                }
            }
        });
        holder.photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds entries for all photos with width and height 0; the tapped grid position
                // indexes this full list, which lines up because the grid shows its first four.
                ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                for (String photo : photos) {
                    ImageInfo info = new ImageInfo();
                    info.url = photo;
                    info.width = 0;
                    info.height = 0;
                    imageInfos.add(info);


                }
                ImageZoomHelper.statZoomPhoto(position, imageInfos, context);
            }
        });

        holder.contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with the item's phone number rather than placing the call
                // directly.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + bean.getPhone()));
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_icon_img)
        ImageView itemIconImg;
        @Bind(R.id.item_name_tv)
        TextView itemNameTv;
        @Bind(R.id.like_num_tv)
        TextView likeNumTv;
        @Bind(R.id.item_year_tv)
        TextView itemYearTv;
        @Bind(R.id.item_short_desc_tv)
        TextView itemShortDescTv;
        @Bind(R.id.item_tag_tv)
        TextView itemTagTv;
        @Bind(R.id.line_view_1)
        View lineView1;
        @Bind(R.id.item_photos_tv)
        TextView itemPhotosTv;
        @Bind(R.id.photo_list)
        GridView photoGridView;
        @Bind(R.id.line_view_2)
        View lineView2;
        @Bind(R.id.item_introduce_tv)
        TextView itemIntroduceTv;
        @Bind(R.id.item_introduce_detail_tv)
        TextView itemIntroduceDetailTv;
        @Bind(R.id.contact_btn)
        Button contactBtn;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the matching ViewBinder, which throws if any id is
            // missing from the row layout.
            ButterKnife.bind(this, itemView);

        }
    }

    public onRecyclerViewItemClickListener getOnRecyclerViewItemClickListener() {
        return onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * Receives the tapped row's view and its position from the view tag.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }


}
