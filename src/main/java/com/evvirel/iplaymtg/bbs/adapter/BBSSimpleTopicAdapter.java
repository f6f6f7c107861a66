/*
 * Shows forum topics in a RecyclerView as two kinds of rows: topics with an id of -1 or higher get
 * an icon-and-title row, and lower ids get a plain text header. getItemViewType picks the kind for
 * each position, and onCreateViewHolder and onBindViewHolder switch on that same number, 3 for a
 * topic row and 2 for a header, so all three must stay in step. Context, screen width and dark
 * mode are fixed at construction and read by both holders. Taps on topic rows go to an optional
 * listener.
 */
package com.evvirel.iplaymtg.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.bbs.bean.BBSTopicBean;
import com.evvirel.iplaymtg.tool.f2;
import com.evvirel.iplaymtg.tool.j0_2;

import java.util.List;

public class BBSSimpleTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<BBSTopicBean> topics;
	private Context context;
	private boolean isDarkMode;
	private int screenWidth;
	private OnTopicClickListener listener;

	/**
	 * Leaves every field unset; with topics null, getItemCount reports 0, so no holders are
	 * created or bound.
	 */
	public BBSSimpleTopicAdapter() {
	}

	public BBSSimpleTopicAdapter(Context context, List<BBSTopicBean> topics, int screenWidth, boolean isDarkMode) {
		this.context = context;
		this.topics = topics;
		this.screenWidth = screenWidth;
		this.isDarkMode = isDarkMode;
	}

	public void setOnTopicClickListener(OnTopicClickListener listener) {
		this.listener = listener;
	}

	public interface OnTopicClickListener {
		void onTopicClick(BBSTopicBean topicBean, int position);
	}

	/**
	 * Forwards only when a listener has been set, so a tap before setOnTopicClickListener is
	 * dropped.
	 */
	private void onItemClick(BBSTopicBean topicBean, int position, View view) {
		if (listener != null){
			listener.onTopicClick(topicBean, position);
		}
	}

	@Override
	public int getItemCount() {
		return topics != null ? topics.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Ids from -1 upward become topic rows (type 3), and ids below -1, such as -2, become text
		// headers (type 2). This needs a non-null topics list whenever the count is above zero.
		BBSTopicBean topicBean = topics.get(position);
		if (topicBean.getId() > -1){
			return 3;
		}else {
			return 2;
		}
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		BBSTopicBean topicBean = topics.get(position);
		int type = getItemViewType(position);
		if (type == 3){
			SimpleViewHolder simpleViewHolder = (SimpleViewHolder) viewHolder;
			f2.S0(simpleViewHolder.icon, topicBean.getImg(), true, isDarkMode);
			simpleViewHolder.title.setText(topicBean.getTitle());
			// The lambda captures the position from this bind, so the listener gets the index the
			// row had when it was last bound.
			simpleViewHolder.root.setOnClickListener(v -> {
				onItemClick(topicBean, position, v);
			});
			// Colors are set again on every bind because holders are recycled. The selected branch
			// below runs afterwards so it overrides these colors.
			if (isDarkMode){
				simpleViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
				simpleViewHolder.layout.setBackgroundResource(R.drawable.bg_787878_stroke_5);
			}else{
				simpleViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_4a));
				simpleViewHolder.layout.setBackgroundResource(R.drawable.bg_stoke_d8d8d8);
			}
			if (topicBean.isSelector()){
				simpleViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.new_app_text_color));
				simpleViewHolder.layout.setBackgroundResource(R.drawable.bg_3b68b8_stroke_5);
			}

		}else{
			SimpleTextViewHolder textViewHolder = (SimpleTextViewHolder) viewHolder;
			// Only a -2 id at position 0 shows the pinned-topics label; any other header,
			// including a -2 further down, shows the all-topics label.
			if (position == 0 && topicBean.getId() == -2){
				textViewHolder.textView.setText(R.string.stick_topics);
			}else{
				textViewHolder.textView.setText(R.string.all_topic);
			}
			if (isDarkMode){
				textViewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
			}else{
				textViewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_787878));
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 3){
			// Inflated without a parent, so the root element's XML layout attributes are not
			// turned into layout params.
			View inflate = LayoutInflater.from(context).inflate(R.layout.topic_top_linearlayout, null);
			return new SimpleViewHolder(inflate);
		}else{
			// Headers are bare TextViews built in code; their padding is set in
			// SimpleTextViewHolder.
			TextView textView = new TextView(context);
			return new SimpleTextViewHolder(textView);
		}
	}

	/**
	 * The constructor makes the icon a square of screenWidth/14 pixels using integer division, so
	 * a 1080 px width gives 77 px. The casts require the icon's parent to be a LinearLayout and
	 * the inner layout's parent to be a RelativeLayout in the layout file.
	 */
	public class SimpleViewHolder extends RecyclerView.ViewHolder {
		private ImageView icon;
		private TextView title;
		private RelativeLayout root;
		private LinearLayout layout;

		SimpleViewHolder(View inflate) {
			super(inflate);
			root = (RelativeLayout) inflate;
			icon = inflate.findViewById(R.id.topic_icon);
			layout = inflate.findViewById(R.id.ll);

			ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
			layoutParams.width = screenWidth/14;
			layoutParams.height = screenWidth/14;
			LinearLayout.LayoutParams ppp = (LinearLayout.LayoutParams) layoutParams;
			ppp.setMargins(j0_2.b(context, 10), j0_2.b(context, 10), j0_2.b(context, 8), j0_2.b(context, 10));
			icon.setLayoutParams(ppp);
			title = inflate.findViewById(R.id.topic_title);

			// The light background is applied first and replaced in dark mode; onBindViewHolder
			// sets it again anyway.
			layout.setBackgroundResource(R.drawable.bg_stoke_d8d8d8);
			if (isDarkMode){
				title.setTextColor(ContextCompat.getColor(context, R.color.color_D8D8D8));
				layout.setBackgroundResource(R.drawable.bg_787878_stroke_5);
			}
			RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			layoutParams1.setMargins(j0_2.b(context, 5), j0_2.b(context, 12.5f), j0_2.b(context, 5), j0_2.b(context, 12.5f));
			layout.setLayoutParams(layoutParams1);
		}
	}

	public class SimpleTextViewHolder extends RecyclerView.ViewHolder{
		private TextView textView;

		SimpleTextViewHolder(View view) {
			super(view);
			textView = (TextView) view;
			// Padding is 5 on the left and 10 on the other sides, each converted through j0_2.b.
			textView.setPadding(j0_2.b(context, 5), j0_2.b(context, 10), j0_2.b(context, 10), j0_2.b(context, 10));
		}
	}

}
