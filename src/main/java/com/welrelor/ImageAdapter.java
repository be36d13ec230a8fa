/*
 * Supplies grid cells that show game thumbnails. The thumb URLs are copied from Settings.GAME_LIST
 * once, at construction, so later changes to the list are not reflected. Each cell view is
 * inflated once and then reused through a ViewHolder stored in its tag. Ion loads the URL for the
 * cell's position into that cell's ImageView.
 */
package com.welrelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

public class ImageAdapter extends BaseAdapter {
	
	public class ViewHolder {
		ImageView imageView;
	}
	
	private LayoutInflater inflater;
	private String[] images;
	
	public ImageAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A snapshot taken here fixes getCount for the adapter's lifetime.
		images = getImages();
	}
	
	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed, so the grid's click listener works from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.thumb_view, viewgroup, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.thumb);
			// Storing the holder lets recycled views skip the findViewById lookup.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Ion.with(holder.imageView).load(images[i]);
		return view;
	}
	
	public static String[] getImages(){
		// The array length is fixed to the list size at the time of the call.
		String[] images = new String[Settings.GAME_LIST.size()];
		for(int x=0; x < Settings.GAME_LIST.size(); x++){
			images[x] = Settings.GAME_LIST.get(x).thumb;
		}
		return images;
	}
}
