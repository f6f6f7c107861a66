/*
 * Grid adapter for choosing a video from a list set through setData. Each bind shows a frame of
 * the file as the thumbnail, the formatted duration, and the selected or unselected icon taken
 * from the bean's selector flag. Tapping a selected thumbnail clears its flag and changes only
 * that cell's icon. Tapping an unselected one marks every bean with the same path and clears all
 * others, then refreshes the grid. In both cases the listener receives the tapped bean.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.VideoDataBean;

import app.util3.DateUtils;
import app.util3.ImageLoader;

import java.io.File;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private Context context;
    private List<VideoDataBean> videoList;
    private RequestManager glideManager;
    /**
     * Used as a scratch value by each ViewHolder constructor, which overwrites the params built
     * here.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private int itemSize;

    private OnVideoSelectListener listener;

    public VideoGridAdapter(Context context,int itemSize,RequestManager glideManager) {
        this.context = context;
        this.itemSize = itemSize;
        this.glideManager = glideManager;
        this.layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void bindView(VideoDataBean bean, ViewHolder holder, int position) {
        //加载视频第一帧
        ImageLoader.loadFileFrame(glideManager, holder.thumbnail, new File(bean.getPath()), 10, R.drawable.photos_bg, 2000000L);
        //加载video时长
        holder.durationText.setText(DateUtils.formatTimeOfDay(bean.getDuration()));
        // Both branches set the icon because a recycled cell may still show the previous item's
        // state.
        if (bean.isSelector()) {
            holder.selectIcon.setImageResource(R.drawable.pictures_selected);
        }else {
            holder.selectIcon.setImageResource(R.drawable.picture_unselected);
        }

        // Set again on each bind so the tap acts on the current bean and holder.
        holder.thumbnail.setOnClickListener((v) -> onItemClick(bean,holder,v));
    }

    private void onItemClick(VideoDataBean bean, ViewHolder holder, View view) {
        //点击未选中项时取消其它项的选中状态，只选中自己
        if (bean.isSelector()) {
            //self selected, unselected self
            bean.setSelector(false);
            // Only this holder's icon changes; there is no full refresh, so other cells stay as
            // drawn.
            holder.selectIcon.setImageResource(R.drawable.picture_unselected);
        }else {
            //unselected all,selected self
           for(VideoDataBean vb:videoList){
                // Paths are compared ignoring case; an item whose path is null would throw here.
                if(vb.getPath().equalsIgnoreCase(bean.getPath())){
                    vb.setSelector(true);
                }else {
                    vb.setSelector(false);
                }
           }
           notifyDataSetChanged();
        }

        // Called for both select and deselect; the listener reads bean.isSelector() to tell which
        // happened.
        if(listener!=null){
            listener.onVideoSelected(bean);
        }
    }

    @Override
    public VideoDataBean getItem(int position) {
        // Returns null before setData, but getCount is then 0, so getView does not ask for items.
        if(videoList!=null){
            return videoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return videoList!=null ? videoList.size(): 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_grid_item, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Each call rebinds fully, whether or not the view was recycled.
        bindView(getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    public void setData(List<VideoDataBean> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    public void setListener(OnVideoSelectListener listener){
        this.listener = listener;
    }

    public class ViewHolder {

        private ImageView thumbnail;
        private ImageView secondImage;
        private TextView durationText;
        private ImageView selectIcon;

        public ViewHolder(View view) {
            thumbnail = view.findViewById(R.id.img_photos_grid);
            secondImage = view.findViewById(R.id.img_photos_grid_one);
            durationText = view.findViewById(R.id.time_tv);
            selectIcon = view.findViewById(R.id.is_select);
            // Both images are sized itemSize square once per new cell; the second is hidden and
            // set to 20% alpha.
            layoutParams = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            secondImage.setVisibility(View.GONE);
            thumbnail.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) secondImage.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            secondImage.setLayoutParams(layoutParams);
            secondImage.setAlpha(0.2f);
        }
    }

    public interface OnVideoSelectListener{
        void onVideoSelected(VideoDataBean bean);
    }


}
