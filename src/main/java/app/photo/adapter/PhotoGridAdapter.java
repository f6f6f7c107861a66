/*
 * Shows a folder's photos as a square grid in which each cell can be picked or opened. bindView
 * and the select click keep selection in step in two places: the photo's own selector flag and the
 * static LinkRouter.selectedPhotos list, capped at LinkRouter.pickCount. Taps are reported to a
 * PhotoActionListener, and GIFs are refused with a toast unless gifSupported is set. Photos are
 * appended page by page through addPhotos, and setFolderPath must be called before any photo is
 * opened.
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
import app.util3.EmptyUtils;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on image taps and compared with the all-photos name, so setFolderPath must set it
     * first.
     */
    private String folderPath;
    private LayoutInflater inflater;
    private int itemSize;
    /**
     * Replaced by the constructor's list, which must not be null, since getCount reads it
     * directly.
     */
    private List<MyPhotoBean> photos = new ArrayList<>();
    /**
     * Shared by every holder, each of which writes itemSize into it, so all cells and overlays are
     * itemSize square.
     */
    private RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public PhotoActionListener listener;
    private RequestManager glide;
    private boolean gifSupported;

    public PhotoGridAdapter(Context context, List<MyPhotoBean> photos, int itemSize, RequestManager glide, boolean gifSupported) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glide = glide;
        this.photos = photos;
        this.itemSize = itemSize;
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

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoGridViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_photos_grid_item, null);
            holder = new PhotoGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
        bindView(getItem(position), holder, position);
        return convertView;
    }

    private void bindView(final MyPhotoBean photo, final PhotoGridViewHolder holder, final int position) {
        // Rebuilds the checkbox icon and dim overlay from the photo's flag, since a recycled cell
        // may still show another photo's state.
        if (photo.isSelector()) {
            holder.selectView.setImageResource(R.drawable.pictures_selected);
            holder.singleView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setImageResource(R.drawable.picture_unselected);
            holder.singleView.setVisibility(View.GONE);
        }
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // Checked before any state change, so a refused GIF leaves the selection and the
                // listener untouched.
                if (!gifSupported && photo.getImgFile().endsWith(".gif")) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.not_support_this_pic));
                    return;
                }
                // Unpicking is tested first, so a full selection can still be reduced.
                if (photo.isSelector()) {
                    holder.selectView.setImageResource(R.drawable.picture_unselected);
                    photo.setSelector(false);
                    holder.singleView.setVisibility(View.GONE);
                    LinkRouter.removeSelectedPhoto(photo.getImgFile());
                } else if (LinkRouter.selectedPhotos.size() == LinkRouter.pickCount) {//选满了
                    ToastUtils.showToastMessage(context, context.getString(R.string.more_selected) + LinkRouter.pickCount + context.getString(R.string.pictures));
                } else {
                    photo.setSelector(true);
                    holder.selectView.setImageResource(R.drawable.pictures_selected);
                    LinkRouter.addSelectedPhoto(photo);
                    holder.singleView.setVisibility(View.VISIBLE);
                }
                // Also called when the limit was hit, so the listener must read the photo's flag
                // to learn the outcome.
                if (listener != null) {
                    listener.onSelectChanged(photo, holder.selectView);
                }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // A quarter of the window width, passed twice to the loader; for example, 720 px gives
        // 180.
        int size = ScreenUtils.getWindowWidth(context) / 4;

        ImageLoader.loadFileWithOptions(glide, holder.imageView, new File(photo.getImgFile()),
                10, R.drawable.photos_bg, photo.getImgFile(), size, size);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                if (!gifSupported && photo.getImgFile().endsWith(".gif")) {
                    ToastUtils.showToastWithAppContext(context.getResources().getString(R.string.not_support_this_pic));
                    return;
                }
                // In either case the listener receives the tapped photo's position, name, file
                // path and parent.
                if (folderPath.equals("/" + context.getString(R.string.all_photo))) {
                    if (listener != null) {
                        listener.onItemClick(position, photo.getName(), photo.getImgFile(), photo.getParent());
                    }
                } else {
                    if (listener != null) {
                        listener.onItemClick(position, photo.getName(), photo.getImgFile(), photo.getParent());
                    }
                }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public interface PhotoActionListener {
        void onSelectChanged(MyPhotoBean photo, ImageView view);

        void onItemClick(int position, String key, String url, String directoryName);
    }

    public class PhotoGridViewHolder {

        private ImageView imageView;
        private ImageView selectView;
        private ImageView singleView;

        public PhotoGridViewHolder(View view) {
            // Written into the shared params, so the last holder built sets the size for every
            // cell.
            itemLayoutParams.width = itemSize;
            itemLayoutParams.height = itemSize;
            {
                imageView = (ImageView) view.findViewById(R.id.id_item_image);
                selectView = (ImageView) view.findViewById(R.id.id_item_select);
                singleView = (ImageView) view.findViewById(R.id.img_photos_grid_one);
                imageView.setLayoutParams(itemLayoutParams);
                singleView.setLayoutParams(itemLayoutParams);
                // The overlay shown over picked photos is drawn at 20% opacity.
                singleView.setAlpha(0.2f);
            }
        }
    }

    /**
     * Page 0 clears the list before appending, and later pages only append. Null or empty data
     * returns early, so an empty page 0 keeps the old photos.
     */
    public void addPhotos(List<MyPhotoBean> data, int page) {
        if (EmptyUtils.isEmptyList(data)) {
            return;
        }
        if (page == 0) {
            photos.clear();
        }
        photos.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
