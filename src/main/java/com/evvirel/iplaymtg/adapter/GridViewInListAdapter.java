package com.evvirel.iplaymtg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Image cells of a comment's picture grid. An entry with "http" is a network thumbnail; any other
 * entry names a bundled expression image under img/expression/.
 */
public class GridViewInListAdapter extends BaseAdapter {
	private Context context;
	private List<String> imgs;

	public GridViewInListAdapter(Context context, List<String> imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.size();
	}

	@Override
	public Object getItem(int position) {
		return imgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);
		String img = imgs.get(position);
		String url = img.contains("http") ? img : "file:///android_asset/img/expression/" + img;
		Glide.with(context).load(url).into(imageView);
		return imageView;
	}
}
