/*
 * Feeds a grid with square image cells built from a list of path strings. getView reuses cells
 * through a ViewHolder stored as the view tag, turns each path into a remote, asset or file URI,
 * and loads it through the Glide helper.
 */
package app.lifecycle.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;

import app.util3.AppUtils;
import app.util3.GlideUtils;
import app.util3.ScreenUtils;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

	public Activity activity;
	private int columnWidth;
	public ArrayList<String> items;
	private boolean loadImages = true;
	private boolean useAssetPath;
	public class ViewHolder {
		public ImageView imageView;
	}
	
	public GridImageAdapter(Activity activity, ArrayList<String> imagePaths, boolean useAssetPath) {
		this.activity = activity;
		// Each cell is one third of the screen width minus a fixed margin. For a 1080-pixel width
		// with 297 subtracted, 783 / 3 gives 261 pixels; integer division drops any remainder.
		int width = AppUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 99.0F);
		columnWidth = width / 3;
		this.items = imagePaths;
		this.useAssetPath = useAssetPath;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			convertView = inflater.inflate(R.layout.item_gridview, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String path = this.items.get(position);

		if (!path.contains("http")) {

			if (this.useAssetPath) {
				String assetPath = "img/expression/" + path;
				path = "file:///android_asset/" + assetPath;
			} else {
				if (path.contains("expression")) {
					path = "file:///android_asset/" + path;
				} else {
					path = "file://" + path;
				}
			}
			
		} else {
			// Remote paths drop the "_tn." marker, so "a_tn.jpg" loads as "a.jpg".
			path = path.replace("_tn.", ".");
		}
		if (loadImages) {
			GlideUtils.loadArticleIcon(holder.imageView, path, false);
		} else {
			GlideUtils.loadArticleIcon(holder.imageView, "file:///android_asset/img/article/nav_review_default_img.png", false);
		}
		// Layout params are set on every call, so recycled cells also stay square at the column
		// width.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(this.columnWidth, this.columnWidth);
		convertView.setLayoutParams(lp);
		return convertView;
	}

}
