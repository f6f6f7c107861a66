/*
 * Backs a ListView of finished download tasks. getView inflates or recycles a row and keeps its
 * child views in a DownloadedViewHolder stored as the row's tag. bindItem then fills in the index,
 * name, date, size and a delete button. The delete button carries its row position as a tag.
 * onClick reads that position back and shows a YDialog. On confirmation it marks the task with
 * state 200000 and zero progress through one of two DAOs chosen by deleteLocal, deletes the saved
 * file, drops the task from the list and redraws. When deleteLocal is false, it first stops
 * playback and hides the floating window if the task is the one playing.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.database.DownloadTaskDao;
import app.lifecycle.MusicServiceConnection;
import app.radio.download.DownloadTask;
import app.radio.floating.FloatWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadedAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor and setItems replace this with the caller's list, so the empty list exists
     * only during construction. Deletes remove entries from whatever list the caller passed in.
     */
    private List<DownloadTask> items = new ArrayList<>();
    /**
     * Fixed at construction. bindItem applies dark colors only when this is true, so rows recycled
     * within this adapter never need resetting to the light scheme.
     */
    private boolean nightMode ;
    /**
     * Chooses which DAO onClick writes to, and whether the currently-playing check runs before
     * deleting.
     */
    private boolean deleteLocal ;

    public interface DownloadedItemListener {
        void onItemSelected(DownloadTask item);
    }

    public DownloadedAdapter(Context context, List<DownloadTask> list, boolean nightMode, boolean deleteLocal) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.nightMode =nightMode;
        this.deleteLocal = deleteLocal;
    }

    private DownloadedAdapter.DownloadedItemListener itemListener;
    /**
     * Two DAO classes share a simple name. taskStore is used when deleteLocal is false and
     * dataHelper when it is true, but both are created here whatever the flag.
     */
    private app.radio.download.DownloadTaskDao taskStore = new app.radio.download.DownloadTaskDao();
    private DownloadTaskDao dataHelper = new DownloadTaskDao();
    /**
     * Holds the latest confirmation dialog. The anonymous listeners dismiss through this field
     * rather than through a local variable.
     */
    private YDialog dialog;

    /**
     * 绘制Item内容
     */
    private void bindItem(DownloadTask item, DownloadedViewHolder viewHolder, int position) {
        // The position tag on the delete button is how onClick finds the task. It must be set on
        // every bind because a recycled row may now show another position.
        viewHolder.getDeleteButton().setBackgroundResource(R.drawable.music_delete);
        viewHolder.getDeleteButton().setTag(position);
        // The index is 1-based: position 0 shows "1.".
        viewHolder.getIndexText().setText((position + 1) + ".");
        viewHolder.getTitleText().setText(item.getName());
        viewHolder.getTimeText().setText(formatDate(item.getCreated()));
        // Every row is shown as downloaded whatever the task's state. The recording-time text and
        // point icon are hidden, and the download icon and package_downloaded label are shown.
        viewHolder.getLuzhiTime().setVisibility(View.GONE);
        viewHolder.getPointIcon().setVisibility(View.GONE);
        viewHolder.getDownloadIcon().setVisibility(View.VISIBLE);
        viewHolder.getStatusText().setText(context.getString(R.string.package_downloaded));
        viewHolder.getSizeText().setText(formatSize(item.getTotalSize()));
        // The adapter itself is the one click listener shared by all delete buttons.
        viewHolder.getDeleteButton().setOnClickListener(this);
        if (nightMode) {
            viewHolder.getStatusText().setTextColor(context.getResources().getColor(R.color.second_title_color));
            viewHolder.getTitleText().setTextColor(context.getResources().getColor(R.color.night_title_color));
            viewHolder.getItemLayout().setBackgroundColor(AppConstants.ColorDarkGray74);
            viewHolder.getDivider().setBackgroundColor(AppConstants.ColorGray120);
            viewHolder.getTimeText().setTextColor(context.getResources().getColor(R.color.second_title_color));
            viewHolder.getSizeText().setTextColor(context.getResources().getColor(R.color.second_title_color));
        }
    }

    @Override
    public DownloadTask getItem(int i) {
        return items.get(i);
    }

    public SharedPreferences preferences;

    /**
     * Reads the "radioId" int from the "download_task" preferences on every call, returning 0 when
     * it is absent. onClick compares it with a task id to tell whether that task is playing.
     */
    public int getSavedRadioId(){
        preferences = context.getSharedPreferences("download_task", Context.MODE_PRIVATE);
        return preferences.getInt("radioId", 0);
    }

    /**
     * Sizes below 1,048,576 bytes are shown in KB and larger ones in MB. The float's decimal
     * string is cut to at most two digits after the dot, which truncates instead of rounding. For
     * example, 1000 gives 0.9765625, shown as "0.97KB". 1536 gives "1.5KB" unchanged. 5,000,000
     * gives 4.7683716, shown as "4.76MB".
     */
    public String formatSize(long size){
        // Integer division gives zero exactly when size is under 1 MiB, so 1048575 still takes the
        // KB path and shows "1023.99KB".
        if(size / 1024 / 1024 == 0){
            //KB
            String kb = String.valueOf(size*1.00f/1024);
            int index = kb.indexOf(".");
            // The string is cut only when more than two characters follow the dot. index+3 keeps
            // the dot and two digits.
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
     * Treats timestamp as seconds since the epoch, hence the *1000 to get milliseconds, and
     * formats in the default time zone. For example, 86400 gives 1970-01-02 when that zone is UTC.
     * A new SimpleDateFormat is built on each call.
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
        // Ids are just positions, so they shift when a task is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DownloadedViewHolder viewHolder;
        // Inflates only when no recycled row is passed in. The holder is created once per inflated
        // view and read back from its tag afterwards.
        if (view == null) {
            view = inflater.inflate(R.layout.user_radio_down_list_item, null);
            view.setTag(new DownloadedViewHolder(view));
        }

        viewHolder = (DownloadedViewHolder) view.getTag();
        DownloadTask downloadTask = getItem(i);
        bindItem(downloadTask, viewHolder, i);

        return view;
    }
    /**
     * Swaps the backing list and redraws. Later deletes remove entries from this new list.
     */
    public void setItems(List<DownloadTask> list) {
        items = list;
        notifyDataSetChanged();
    }

    public void setItemListener(DownloadedAdapter.DownloadedItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindItem and indexes items as they stand at click
        // time.
        int position = (Integer) v.getTag();
        final DownloadTask downloadTask = items.get(position);
        YDialog.ClickListenerInterface clickListenerInterface;
        // Both branches show the same dialog text. They differ only in which DAO records the reset
        // and whether playback is stopped first.
        if (deleteLocal) {
            dialog = new YDialog(context, context.getString(R.string.delete_or_not) + context.getString(R.string.delete_and_delete_local), "", context.getString(R.string.submit), context.getString(R.string.cancel), R.drawable.nav_isexchange, 3);
            dialog.show();
            clickListenerInterface = new YDialog.ClickListenerInterface() {

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    // Confirm: state 200000 and a downloaded size of 0 go to the object and to the
                    // DAO, then the file at the save path is removed. The result of file.delete is
                    // not checked, so the list entry goes even if the file remains.
                    downloadTask.setDownState(200000);
                    downloadTask.setDownLoadSize(0);
                    dataHelper.updateState(downloadTask.getId(), 200000);
                    dataHelper.updateProgress(downloadTask, 0);
                    File file = new File(downloadTask.getSavePath());
                    if (file.exists())
                        file.delete();
                    // List.remove(Object) drops the first element equal to the captured task
                    // rather than going by index. Positions that shifted after the click therefore
                    // do not pick the wrong row.
                    items.remove(downloadTask);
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
            clickListenerInterface = new YDialog.ClickListenerInterface() {

                @Override
                public void onCancelClick() {
                    dialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    // When this task's id matches the saved radioId and the service is playing,
                    // playback stops and the floating window hides before the file goes. This
                    // needs MusicServiceConnection.musicService to be non-null.
                    if (downloadTask.getId() == getSavedRadioId() && MusicServiceConnection.musicService.isPlaying()) {
                        MusicServiceConnection.musicService.stopPlayback();
                        FloatWindow.hide();
                    }
                    downloadTask.setDownState(200000);
                    downloadTask.setDownLoadSize(0);
                    taskStore.updateState(downloadTask.getId(), 200000);
                    taskStore.updateProgress(downloadTask, 0);
                    File file = new File(downloadTask.getSavePath());
                    if (file.exists())
                        file.delete();
                    items.remove(downloadTask);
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
     * Caches a row's child views, each looked up once by id in the constructor, so bindItem avoids
     * repeated findViewById calls when rows are recycled.
     */
    public class DownloadedViewHolder {

        private LinearLayout spareListLayout;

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

        public DownloadedViewHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.music_play_item);
            titleText = (TextView) view.findViewById(R.id.music_title);
            divider = view.findViewById(R.id.dvs);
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

        public View getDivider() {
            return divider;
        }

        public TextView getTimeText() {
            return timeText;
        }

        public ImageView getPointIcon() {
            return pointIcon;
        }

        public ImageView getDownloadIcon() {
            return downloadIcon;
        }

        public TextView getLuzhiTime() {
            return luzhiTime;
        }

        public TextView getStatusText() {
            return statusText;
        }

        public TextView getSizeText() {
            return sizeText;
        }

        public RelativeLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getDeleteButton() {
            return deleteButton;
        }

        public TextView getIndexText() {
            return indexText;
        }
    }
}
