/*
 * Shows a grid of photos from a list given to setPhotos, and lets each photo be opened or picked.
 * Picking keeps the photo's selector flag in step with the static LinkRouter.selectedPhotos list
 * and stops at LinkRouter.pickCount. Every open is reported with the directory name "/" plus the
 * eight_photos string, whatever folder the photo came from. Taps go to PhotoSelectListener, and
 * GIFs are refused with a toast unless gifSupported is set.
 */
package app.photo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;

import app.link.route.LinkRouter;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Side length in pixels for each cell image and its overlay.
     */
    private int itemSize;
    private LayoutInflater inflater;
    private List<MyPhotoBean> photos = new ArrayList<>();
    /**
     * One params object for all holders; each holder constructor writes itemSize into it, so every
     * cell shares one size.
     */
    private RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public PhotoSelectListener listener;
    private RequestManager glide;
    private boolean gifSupported;

    public PhotoSelectGridAdapter(Context context, int itemSize, RequestManager glide, boolean gifSupported) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemSize = itemSize;
        this.glide = glide;
        this.gifSupported = gifSupported;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public MyPhotoBean getItem(int position) {
        return photos.get(position);
    }

    /**
     * Keeps the list by reference; null shows an empty grid.
     */
    public void setPhotos(List<MyPhotoBean> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoSelectViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photos_grid_item, null);
            holder = new PhotoSelectViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoSelectViewHolder) convertView.getTag();
        }
        bindView(getItem(position), holder, position);
        return convertView;
    }

    private void bindView(final MyPhotoBean photo, final PhotoSelectViewHolder holder, final int position) {
        // A quarter of the window width, sent twice to the loader; for example, 1080 px gives 270.
        int size = ScreenUtils.getWindowWidth(context) / 4;
        ImageLoader.loadFileWithOptions(glide, holder.imageView, new File(photo.getImgFile()), 10, R.drawable.photos_bg,
                photo.getImgFile(), size, size);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                if (!gifSupported && photo.getImgFile().endsWith(".gif")) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.not_support_this_pic));
                    return;
                }
                if (listener != null) {
                    // The directory name is the same fixed value for every photo, so the receiver
                    // learns the photo only through its position and name.
                    listener.onItemClick(position, photo.getName(), "/" + context.getString(R.string.eight_photos));
                }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Reset on every bind, because a reused cell may still show the previous photo's pick
        // state.
        if (photo.isSelector()) {
            holder.selectView.setImageResource(R.drawable.pictures_selected);
            holder.singleView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setImageResource(R.drawable.picture_unselected);
            holder.singleView.setVisibility(View.GONE);
        }
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // A refused GIF returns before onSelectChanged, so the listener is not told.
                if (!gifSupported && photo.getImgFile().endsWith(".gif")) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.not_support_this_pic));
                    return;
                }
                // Stays true for both pick and unpick; only a full selection makes it false.
                boolean isSuccess = true;
                if (photo.isSelector()) {
                    photo.setSelector(false);
                    holder.singleView.setVisibility(View.GONE);
                    holder.selectView.setImageResource(R.drawable.picture_unselected);
                    LinkRouter.removeSelectedPhoto(photo.getImgFile());
                } else if (LinkRouter.selectedPhotos.size() == LinkRouter.pickCount) {//选满了
                    isSuccess = false;
                    ToastUtils.showToastMessage(context, context.getString(R.string.more_selected) + LinkRouter.pickCount + context.getString(R.string.pictures));
                } else {
                    photo.setSelector(true);
                    holder.selectView.setImageResource(R.drawable.pictures_selected);
                    LinkRouter.addSelectedPhoto(photo);
                    holder.singleView.setVisibility(View.VISIBLE);
                }
                // Reached for every outcome except a refused GIF, with isSuccess telling a blocked
                // pick apart.
                if (listener != null) {
                    listener.onSelectChanged(isSuccess, photo);
                }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface PhotoSelectListener {
        void onSelectChanged(boolean isSuccess, MyPhotoBean bean);

        void onItemClick(int position, String key, String directoryName);
    }

    public class PhotoSelectViewHolder {

        private ImageView imageView, selectView, singleView;

        public PhotoSelectViewHolder(View view) {
            itemLayoutParams.width = itemSize;
            itemLayoutParams.height = itemSize;
            {
                imageView = (ImageView) view.findViewById(R.id.img_photos_grid);
                selectView = (ImageView) view.findViewById(R.id.is_select);
                singleView = (ImageView) view.findViewById(R.id.img_photos_grid_one);
                imageView.setLayoutParams(itemLayoutParams);
                singleView.setLayoutParams(itemLayoutParams);
                // Picked photos get this overlay at 20% opacity over the image.
                singleView.setAlpha(0.2f);
            }
        }
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }
}
