/*
 * Backs a ListView of in-progress download tasks. getView inflates or recycles a row and keeps its
 * child views in a DownloadingViewHolder on the row's tag. bindItem fills in the index, name,
 * progress bar, date, size, a status label and a delete button. Clicking delete reads the row
 * position from the button's tag and shows a YDialog. On confirmation it resets the task's state
 * to 200000 and its progress to zero through the DAO picked by deleteLocal, deletes the saved
 * file, removes the task and redraws. deleteLocal, set once in the constructor, decides which
 * single DAO exists and which onClick branch runs.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.database.DownloadTaskDao;
import app.radio.download.DownloadTask;
import app.util3.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<DownloadTask> items = new ArrayList<>();
    private boolean nightMode ;
    private boolean deleteLocal ;
    /**
     * One LayoutParams object is shared by every row's index text. bindItem sets the same margins
     * on it each time before attaching it.
     */
    public RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private app.radio.download.DownloadTaskDao taskStore;
    private DownloadTaskDao dataHelper;
    private YDialog dialog;

    public DownloadingAdapter(Context context, List<DownloadTask> list, boolean nightMode, boolean deleteLocal) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.nightMode =nightMode;
        this.deleteLocal = deleteLocal;
        // Exactly one DAO is created: dataHelper when deleteLocal is true, taskStore otherwise.
        // This matches the onClick branch that uses each, and because deleteLocal never changes
        // afterwards, the unset one is never reached.
        if(deleteLocal)
            dataHelper = new DownloadTaskDao();
        else
            taskStore = new app.radio.download.DownloadTaskDao();
    }

    /**
     * 绘制Item内容
     */
    private void bindItem(DownloadTask item, DownloadingViewHolder viewHolder, int position) {
        // Margins are given in dp and converted to pixels for this context: 20 left, 35 top, 10
        // right, 0 bottom.
        layoutParams.setMargins(ScreenUtils.dp2px(context, 20), ScreenUtils.dp2px(context, 35), ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 0));
        viewHolder.getIndexText().setLayoutParams(layoutParams);
        viewHolder.getIndexText().setText((position + 1) + ".");
        viewHolder.getTitleText().setText(item.getName());
        viewHolder.getProgressBar().setVisibility(View.VISIBLE);
        // ProgressBar takes int values, so the total and downloaded byte counts are cast. The bar
        // fills as the downloaded size approaches the total.
        viewHolder.getProgressBar().setMax((int) item.getTotalSize());
        viewHolder.getProgressBar().setProgress((int) item.getDownLoadSize());
        viewHolder.getTimeText().setText(formatDate(item.getCreated()));
        viewHolder.getPointIcon().setVisibility(View.GONE);
        viewHolder.getLuzhiTime().setVisibility(View.GONE);
        viewHolder.getDownloadIcon().setVisibility(View.GONE);
        viewHolder.getStatusText().setVisibility(View.GONE);
        viewHolder.getSizeText().setText(formatSize(item.getTotalSize()));
        // The delete button's listener and position tag are reapplied on each bind because rows
        // are recycled. onClick relies on the tag to find the task.
        viewHolder.getDeleteButton().setOnClickListener(this);
        viewHolder.getDeleteButton().setTag(position);
        viewHolder.getDeleteButton().setBackgroundResource(R.drawable.music_delete);
        // The status label was hidden above and is decided here. Any state other than 130 shows
        // the R.string.stopping text, while 130 keeps the label hidden.
        if(item.getDownState() != 130){
            viewHolder.getStatusText().setVisibility(View.VISIBLE);
            viewHolder.getStatusText().setText(R.string.stopping);
        }else{
            viewHolder.getStatusText().setVisibility(View.GONE);
        }
        // Dark colors are applied only in night mode. Since nightMode is fixed per adapter,
        // recycled rows never carry the other scheme.
        if (nightMode) {
            viewHolder.getIndexText().setTextColor(context.getResources().getColor(R.color.second_title_color));
            viewHolder.getTitleText().setTextColor(context.getResources().getColor(R.color.night_title_color));
            viewHolder.getItemLayout().setBackgroundColor(AppConstants.ColorDarkGray74);
            viewHolder.getStatusText().setTextColor(context.getResources().getColor(R.color.second_title_color));
            viewHolder.getDivider().setBackgroundColor(AppConstants.ColorGray120);
            viewHolder.getTimeText().setTextColor(context.getResources().getColor(R.color.second_title_color));
            viewHolder.getSizeText().setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    @Override
    public DownloadTask getItem(int i) {
        return items.get(i);
    }

    /**
     * Below 1,048,576 bytes the value is shown in KB, otherwise in MB. The float's decimal string
     * is cut to at most two digits after the dot, truncating rather than rounding. For example,
     * 2048 gives "2.0KB" unchanged, 1000 gives 0.9765625 shown as "0.97KB", 3,145,728 gives
     * "3.0MB", and 5,000,000 gives 4.7683716 shown as "4.76MB".
     */
    public String formatSize(long size){
        if(size / 1024 / 1024 == 0){
            //KB
            String kb = String.valueOf(size*1.00f/1024);
            int index = kb.indexOf(".");
            // The string is trimmed only when more than two characters follow the dot. index+3
            // keeps the dot plus two digits.
            if(index < kb.length() - 3){
                return kb.substring(0, index+3) + "KB";
            }
            return kb+"KB";
        }else{
            //MB
            String mb = String.valueOf(size*1.00f/1024/1024);
            int index = mb.indexOf(".");
            if(index < mb.length() - 3){
                return mb.substring(0, index+3) + "MB";
            }
            return mb+"MB";
        }
    }

    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date's milliseconds and formats as
     * year-month-day in the default time zone. For example, 86400 gives 1970-01-02 under UTC.
     */
    public String formatDate(long timestamp){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(timestamp*1000));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever a task is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DownloadingViewHolder viewHolder;
        // Inflates only without a recycled view. The holder made here is reused from the view's
        // tag on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.user_radio_down_list_item, null);
            view.setTag(new DownloadingViewHolder(view));
        }

        viewHolder = (DownloadingViewHolder) view.getTag();
        DownloadTask downloadTask = getItem(i);
        bindItem(downloadTask, viewHolder, i);

        return view;
    }

    /**
     * Replaces the backing list and redraws. Deletes then act on this new list.
     */
    public void setItems(List<DownloadTask> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag bindItem set and indexes items at click time.
        int position = (Integer) v.getTag();
        final DownloadTask item = items.get(position);
        // Both branches show the same dialog. They differ only in which DAO receives the reset,
        // and each branch's DAO is the one the constructor created.
        if (deleteLocal) {
            dialog = new YDialog(context, context.getString(R.string.delete_or_not) + context.getString(R.string.delete_and_delete_local), "", context.getString(R.string.submit), context.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            dialog.show();
            YDialog.ClickListenerInterface clickListenerInterface = new YDialog.ClickListenerInterface() {

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    // Confirm: the task object and the DAO both get state 200000 and a downloaded
                    // size of 0, then the saved file is removed if present. The result of delete
                    // is not checked, and the row goes regardless.
                    item.setDownState(200000);
                    item.setDownLoadSize(0);
                    dataHelper.updateState(item.getId(), 200000);
                    dataHelper.updateProgress(item,0);
                    File file = new File(item.getSavePath());
                    if(file.exists())
                        file.delete();
                    // Removes by equality with the captured task, not by index, so the list is not
                    // indexed again after the dialog.
                    items.remove(item);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                }

            };
            dialog.setListener(clickListenerInterface);
        } else {
            dialog = new YDialog(context, context.getString(R.string.delete_or_not) + context.getString(R.string.delete_and_delete_local), "", context.getString(R.string.submit), context.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            dialog.show();
            YDialog.ClickListenerInterface clickListenerInterface = new YDialog.ClickListenerInterface() {

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    item.setDownState(200000);
                    item.setDownLoadSize(0);
                    taskStore.updateState(item.getId(), 200000);
                    taskStore.updateProgress(item, 0);
                    File file = new File(item.getSavePath());
                    if(file.exists())
                        file.delete();
                    items.remove(item);
                    notifyDataSetChanged();
                    dialog.dismiss();
                }

                @Override
                public void onSecondButtonClick() {
                    dialog.dismiss();
                }

            };
            dialog.setListener(clickListenerInterface);
        }
    }

    /**
     * Holds a row's child views, found once by id in the constructor, so each rebind reuses them
     * instead of searching the layout again.
     */
    public class DownloadingViewHolder {

        private RelativeLayout spareLayout;

        private RelativeLayout itemLayout;

        private TextView titleText;
        private TextView indexText;
        private View divider;
        private ProgressBar progressBar;
        private TextView timeText;
        private ImageView pointIcon, downloadIcon;
        private TextView luzhiTime;
        private TextView statusText;
        private TextView sizeText;
        private TextView deleteButton;
        public DownloadingViewHolder(View view) {
            divider = view.findViewById(R.id.dvs);
            itemLayout = (RelativeLayout) view.findViewById(R.id.music_play_item);
            titleText = (TextView) view.findViewById(R.id.music_title);
            progressBar = (ProgressBar) view.findViewById(R.id.radio_download_progressbar);
            timeText = (TextView) view.findViewById(R.id.music_play_time);
            pointIcon = (ImageView) view.findViewById(R.id.image_point);
            luzhiTime = (TextView) view.findViewById(R.id.tv_music_luzhi_time);
            downloadIcon = (ImageView) view.findViewById(R.id.image_music_download);
            statusText = (TextView) view.findViewById(R.id.tv_music_isdownload);
            sizeText = (TextView) view.findViewById(R.id.tv_music_size);
            deleteButton = (TextView) view.findViewById(R.id.nav_edit_address);
            indexText = (TextView) view.findViewById(R.id.radio_download_item_num);
        }

        public TextView getTitleText() {
            return titleText;
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public View getDivider() {
            return divider;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public TextView getTimeText() {
            return timeText;
        }

        public ImageView getPointIcon() {
            return pointIcon;
        }

        public TextView getLuzhiTime() {
            return luzhiTime;
        }

        public ImageView getDownloadIcon() {
            return downloadIcon;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getSizeText() {
            return sizeText;
        }

        public TextView getDeleteButton() {
            return deleteButton;
        }
        public TextView getIndexText() {
            return indexText;
        }
    }
}
