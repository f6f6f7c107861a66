/*
 * Feeds a list of photo folders into an AdapterView, one row per ImageFloder, with a cover image,
 * a title carrying the folder's image total, and a count of picked photos. Rows are inflated once
 * and reused through a FolderViewHolder kept in the view tag, and bindView fills them on every
 * call. Picked and recent photos come from the static lists LinkRouter.selectedPhotos and
 * LinkRouter.recentPhotos, so those lists must be filled before the list is shown. setFolders
 * swaps in a new list and redraws.
 */
package app.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.news.bean.ImageFloder;
import com.evvirel.iplaymtg.news.bean.MyPhotoBean;

import app.link.route.LinkRouter;
import app.util3.ImageLoader;
import app.util3.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Edge length in pixels given by the caller; each holder sizes its cover view to this value
     * minus 6dp.
     */
    private int itemSize;
    private LayoutInflater inflater;
    private List<ImageFloder> folders = new ArrayList<>();
    /**
     * One params object shared by every holder; each holder constructor rewrites its width and
     * height, so all cover views end up the same size.
     */
    private LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Rebuilt on every bind. After a folder other than the all-photos entry is bound, it holds the
     * recent photos whose name matches that folder's parent, so it reflects the last row bound.
     */
    public List<MyPhotoBean> selectedPhotos;
    private RequestManager glide;

    public FolderListAdapter(Context context, int itemSize, RequestManager glide) {
        this.context = context;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(context);
        this.glide = glide;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ImageFloder getItem(int position) {
        return folders.get(position);
    }

    /**
     * Keeps the caller's list by reference; null is allowed and shows zero rows.
     */
    public void setFolders(List<ImageFloder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders != null ? folders.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photos_list_item, null);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        bindView(getItem(position), holder, position);
        return convertView;
    }

    private void bindView(ImageFloder imageFloder, FolderViewHolder holder, int position) {
        // A quarter of the window width, passed twice to the image loader; for example, a 1080 px
        // window gives 270.
        int size = ScreenUtils.getWindowWidth(context) / 4;
        ImageLoader.loadFileWithOptions(glide, holder.coverView, new File(imageFloder.getFirstImagePath()), 10, R.drawable.photos_bg,
                imageFloder.getFirstImagePath(), size, size);

        selectedPhotos = new ArrayList<>();

        // The all-photos entry is recognised by its name being "/" plus the localized all_photo
        // string, and it shows the total number of picked photos.
        if (imageFloder.getName().equals("/" + context.getString(R.string.all_photo))) {
            if (LinkRouter.selectedPhotos.size() > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(context.getString(R.string.selected) + ":" + LinkRouter.selectedPhotos.size());
            } else {
                holder.countView.setText("");
            }
        } else {
            int selectedCount = 0;
            // A picked photo counts toward this folder when its getName() equals the folder's
            // getParent(); for example, three such matches show selected:3.
            if (LinkRouter.selectedPhotos.size() != 0) {
                for (MyPhotoBean photo : LinkRouter.selectedPhotos) {
                    if (photo.getName().equals(imageFloder.getParent())) {
                        selectedCount++;
                    }
                }
            }
            if (selectedCount > 0) {
                holder.countView.setText(context.getString(R.string.selected) + ":" + selectedCount);
            } else {
                holder.countView.setText("");
            }

            for (MyPhotoBean recentPhotoBean : LinkRouter.recentPhotos) {
                if (recentPhotoBean.getName().equals(imageFloder.getParent())) {
                    selectedPhotos.add(recentPhotoBean);
                }
            }
        }
        // Stores the folder's parent on the count view, so the row's folder can be read back from
        // that view.
        holder.countView.setTag(imageFloder.getParent());

        // Drops every "/" from the name, so "/Camera" with 12 images reads "Camera(12)".
        holder.titleView.setText(imageFloder.getName().replace("/", "") + "(" + imageFloder.getAllnumber() + ")");
    }

    public void onPhotoChanged(MyPhotoBean photo) {
    }

    public class FolderViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView countView;

        public FolderViewHolder(View view) {
            itemLayoutParams.width = itemSize - ScreenUtils.dp2px(context, 6);
            itemLayoutParams.height = itemSize - ScreenUtils.dp2px(context, 6);
            {
                coverView = (ImageView) view.findViewById(R.id.first_one_img);
                titleView = (TextView) view.findViewById(R.id.title_and_number);
                countView = (TextView) view.findViewById(R.id.have_number);
                coverView.setLayoutParams(itemLayoutParams);
            }
        }
    }
}
