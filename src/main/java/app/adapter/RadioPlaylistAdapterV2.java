/*
 * Builds one list row per DownloadTask, showing the track name, creation date, size, download
 * marker and a one-based number. getView reuses a recycled row when one is offered, keeps its
 * child views in a ViewHolder attached as the view's tag, and passes each track to bindView.
 * bindView picks one of three looks: the playing track, night mode or day mode. The track list is
 * the caller's own list, held by reference, so refresh must follow any change to it. A tap on a
 * row's edit-address view reaches onClick, which looks up the track by the tapped position and
 * passes it to the OnTrackClickListener.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.view.YDialog;

import app.constants.AppConstants;
import app.radio.download.DownloadTask;
import app.radio.download.DownloadTaskDao;
import app.util3.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadioPlaylistAdapterV2 extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private boolean nightMode;
    private List<DownloadTask> tracks = new ArrayList<DownloadTask>();
    /**
     * One params object shared by all playing rows. Each bind of a playing row resets its margins
     * and size, then sets it on that row's index view.
     */
    public RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
    );
    private YDialog dialog;

    /**
     * Receives the DownloadTask whose edit-address view was tapped.
     */
    public interface OnTrackClickListener {
        void onTrackSelected(DownloadTask track);
    }

    private DownloadTaskDao trackInfo = new DownloadTaskDao();
    public OnTrackClickListener listener;//这个接口对象引用了事件处理方法，等待被实现

    /**
     * Keeps a reference to the caller's list rather than a copy. The nightMode flag set here stays
     * fixed, since nothing else assigns it.
     */
    public RadioPlaylistAdapterV2(Context context, List<DownloadTask> tracks, boolean nightMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tracks = tracks;
        this.nightMode=nightMode;
    }

    public DownloadTask getItem(int position) {
        return tracks.get(position);
    }

    /**
     * Ids equal positions, so an id does not stay with a track when the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    /**
     * Holds the looked-up child views of one row so that rebinding a recycled row needs no
     * findViewById calls. The getters are static and take the holder as an argument.
     */
    public static class ViewHolder {
        private RelativeLayout container;
        private TextView titleText;
        private TextView timeText;
        private TextView luzhiTimeText;
        private TextView downloadStatusText;
        private TextView sizeText;
        private ImageView pointImage;
        private ImageView downloadImage;
        private TextView indexText;
        private TextView editAddressText;
        private View divider;
        private ViewGroup.LayoutParams indexParams;

        public ViewHolder(View view) {
            this.container = (RelativeLayout) view.findViewById(R.id.music_play_item);
            this.indexText = (TextView) view.findViewById(R.id.radio_download_item_num);
            this.titleText = (TextView) view.findViewById(R.id.music_title);
            this.timeText = (TextView) view.findViewById(R.id.music_play_time);
            this.pointImage = (ImageView) view.findViewById(R.id.image_point);
            this.luzhiTimeText = (TextView) view.findViewById(R.id.tv_music_luzhi_time);
            this.downloadImage = (ImageView) view.findViewById(R.id.image_music_download);
            this.downloadStatusText = (TextView) view.findViewById(R.id.tv_music_isdownload);
            this.sizeText = (TextView) view.findViewById(R.id.tv_music_size);
            this.divider = view.findViewById(R.id.dvs);
            this.editAddressText = (TextView) view.findViewById(R.id.nav_edit_address);
            // Remembers the index view's inflated layout params so a non-playing bind can undo the
            // playing-row box on a reused row.
            this.indexParams = this.indexText.getLayoutParams();
        }

        public static TextView getTitleText(ViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getTimeText(ViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getSizeText(ViewHolder holder) {
            return holder.sizeText;
        }

        public static TextView getStatusText(ViewHolder holder) {
            return holder.downloadStatusText;
        }

        public static ImageView getDownloadImage(ViewHolder holder) {
            return holder.downloadImage;
        }

        public static TextView getIndexText(ViewHolder holder){
            return holder.indexText;
        }

        public static TextView getEditAddressText(ViewHolder holder){
            return holder.editAddressText;
        }

        public static RelativeLayout getContainer(ViewHolder holder){
            return holder.container;
        }

        public static View getDivider(ViewHolder holder) {
            return holder.divider;
        }
    }

    /**
     * The same row views serve different tracks, so each property the playing branch sets is set
     * again in the non-playing branch to clear leftovers. TargetApi(16) matches
     * View.setBackground, which needs API 16.
     */
    @TargetApi(16)
    private void bindView(DownloadTask track, ViewHolder holder, int position) {
        ViewHolder.getTitleText(holder).setText(track.getName());
        ViewHolder.getTimeText(holder).setText(formatDate(track.getCreated()));
        ViewHolder.getSizeText(holder).setText(formatSize(track.getTotalSize()));

        // status 160 shows the download marker
        if(track.getDownState()==160){
            // Both branches set visibility explicitly; otherwise a reused row could keep another
            // track's download marker.
            ViewHolder.getStatusText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getDownloadImage(holder).setVisibility(View.VISIBLE);
        }else{
            ViewHolder.getDownloadImage(holder).setVisibility(View.GONE);
            ViewHolder.getStatusText(holder).setVisibility(View.GONE);
        }

        // play state 1 marks the track that is playing
        if (track.getIs() == 1) {
            // The playing row drops its number and turns the index view into a 15 by 15 box,
            // showing the music_playing drawable as its background.
            ViewHolder.getIndexText(holder).setText("");
            // The margins run left, top, right and bottom, with values 15, 31, 10 and 0, each
            // converted with ScreenUtils.dp2px.
            itemParams.setMargins(ScreenUtils.dp2px(context, 15.0f), ScreenUtils.dp2px(context, 31.0f), ScreenUtils.dp2px(context, 10.0f), ScreenUtils.dp2px(context, 0.0f));
            itemParams.width = ScreenUtils.dp2px(context, 15.0f);
            itemParams.height = ScreenUtils.dp2px(context, 15.0f);
            ViewHolder.getIndexText(holder).setLayoutParams(itemParams);

            ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.radio_playing_list_text));
            ViewHolder.getTimeText(holder).setTextColor(context.getResources().getColor(R.color.radio_playing_list_text));
            ViewHolder.getSizeText(holder).setTextColor(context.getResources().getColor(R.color.radio_playing_list_text));
            ViewHolder.getIndexText(holder).setBackgroundResource(R.drawable.music_playing);
            ViewHolder.getEditAddressText(holder).setBackgroundResource(R.drawable.music_running);

            ViewHolder.getDownloadImage(holder).setImageResource(R.drawable.music_download_playing);
            ViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.radio_playing_list_text));

            // The select_bg color applies in both modes, so the playing row is highlighted the
            // same way whatever nightMode is.
            ViewHolder.getContainer(holder).setBackgroundColor(context.getResources().getColor(R.color.select_bg));
        }else{

            ViewHolder.getDownloadImage(holder).setImageResource(R.drawable.music_download_unplaying);

            // The night colors for background and divider come from AppConstants; only the night
            // branch changes the divider.
            if(nightMode){
                ViewHolder.getContainer(holder).setBackgroundColor(AppConstants.ColorDarkGray74);
                // Clears the music_playing background a reused row may still have from an earlier
                // playing bind.
                ViewHolder.getIndexText(holder).setBackground(null);

                ViewHolder.getIndexText(holder).setTextColor(context.getResources().getColor(R.color.second_title_color));
                ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.night_title_color));
                ViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.second_title_color));
                ViewHolder.getSizeText(holder).setTextColor(context.getResources().getColor(R.color.second_title_color));
                ViewHolder.getTimeText(holder).setTextColor(context.getResources().getColor(R.color.second_title_color));
                ViewHolder.getDivider(holder).setBackgroundColor(AppConstants.ColorGray120);
            }else{
                ViewHolder.getIndexText(holder).setBackground(null);

                ViewHolder.getIndexText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                ViewHolder.getTitleText(holder).setTextColor(context.getResources().getColor(R.color.day_first_title_color));
                ViewHolder.getStatusText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                ViewHolder.getSizeText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
                // This white is taken from the com.kwad.sdk R class rather than the app's
                // resources.
                ViewHolder.getContainer(holder).setBackgroundColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
                ViewHolder.getIndexText(holder).setBackground(null);
                ViewHolder.getTimeText(holder).setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            }

            // Puts back the params saved in the ViewHolder, undoing the 15 by 15 layout from a
            // playing bind.
            ViewHolder.getIndexText(holder).setLayoutParams(holder.indexParams);
            // Displays the position plus one, so position 0 reads "1." and position 9 reads "10.".
            ViewHolder.getIndexText(holder).setText((position + 1) + ".");
            ViewHolder.getEditAddressText(holder).setBackgroundResource(R.drawable.music_unrunning);
        }

        // Stores the current position for onClick. It is set on every bind because a reused view
        // moves to a new position.
        ViewHolder.getEditAddressText(holder).setTag(position);
        ViewHolder.getEditAddressText(holder).setOnClickListener(this);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // No reusable row is offered, so one is inflated without attaching it to parent and its
        // ViewHolder is stored as the tag. Otherwise the tag set earlier is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_radio_paly_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(getItem(position), viewHolder, position);
        return convertView;
    }

    /**
     * Sizes below 1048576 bytes are shown in KB and the rest in MB, computed in float and
     * truncated to two decimals. For example, 2048 gives 2.0, so "2.0KB", and 5000000 gives
     * 4.7683716, so "4.76MB".
     */
    public String formatSize(long size) {
        if ((size / (1024 * 1024)) == 0) {
            String temp = String.valueOf(((float) size * 1.0f) / 1024.0f);
            int index = temp.indexOf(".");
            // Truncation applies only when more than two digits follow the point. For 1500 bytes
            // the text is "1.4648438": index 1 is below 9 minus 3 = 6, so "1.46" is kept.
            if (index < temp.length() - 3) {
                return temp.substring(0, index + 3) + "KB";
            }
            return temp + "KB";
        } else {
            String temp = String.valueOf(((float) size * 1.0f) / (1024 * 1024));
            int index = temp.indexOf(".");
            if (index < temp.length() - 3) {
                return temp.substring(0, index + 3) + "MB";
            }
            return temp + "MB";
        }

    }

    // the time value is in seconds
    public String formatDate(long date) {
        // A formatter is built on each call, using the default locale and time zone, so the
        // printed day depends on the device zone. For example, 0 seconds prints 1970-01-01 in UTC.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String Date = dateFormat.format(new Date(date * 1000));
        return Date;
    }

    /**
     * Tells the list to rebind after the caller has changed the shared track list.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Reads the position stored by bindView and looks it up in the current list. The listener
        // is called directly, so setListener must run before any tap.
        final int position = (Integer) view.getTag();
        final DownloadTask track = tracks.get(position);
        listener.onTrackSelected(track);
    }

    /**
     * Overwrites any earlier listener; the public field can be set directly too.
     */
    public void setListener(OnTrackClickListener listener) {
        this.listener = listener;
    }
}
