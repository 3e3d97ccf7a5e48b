/*
 * Shows VideoContent records as rows with a preview image, name and introduction, reusing each
 * row's views through a ChildViewHolder on its tag. Preview images come from videoImgList at the
 * same position, joined to UriApi.VIDEO_IMAGE_ROOT_URL, and are fetched with Universal Image
 * Loader. Each bitmap is set only if the row still shows that address when loading ends.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.UriApi;
import com.milalix.dev.myjob.entity.VideoContent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

	private List<VideoContent> videoList = null;
	/**
	 * Indexed by the same position as videoList, so it must have at least as many entries;
	 * updateListView replaces only videoList, so the caller must keep the two aligned.
	 */
	private List<String> videoImgList = null;

	private ChildViewHolder childViewHolder;
	private LayoutInflater inflater;

	public VideoListAdapter(List<VideoContent> videoList, Context mContext,
			List<String> videoImgList) {
		this.videoList = videoList;
		this.videoImgList = videoImgList;
		inflater = LayoutInflater.from(mContext);
	}

	public void updateListView(List<VideoContent> list) {
		this.videoList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		if(videoList==null)
			return 0;
		else
			return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.video_list_item, parent, false);
			childViewHolder.img = (ImageView) convertView.findViewById(R.id.video_middle_iv);
			childViewHolder.title = (TextView) convertView.findViewById(R.id.video_title_tv);
			childViewHolder.desc = (TextView) convertView.findViewById(R.id.video_desc_tv);
			
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Caches decoded bitmaps in memory and decodes them as RGB_565, two bytes per pixel with
		// no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// the image loads asynchronously, so keep the holder of this row, and the address it shows
		// now: a recycled row may have asked for another image since
		final ChildViewHolder rowHolder = childViewHolder;
		// The tag is set before loadImage so that onLoadingComplete compares against this row's
		// newest address; until the new bitmap arrives, a recycled row still shows its old one.
		rowHolder.img.setTag(UriApi.VIDEO_IMAGE_ROOT_URL+videoImgList.get(position));
		ImageLoader.getInstance().loadImage(UriApi.VIDEO_IMAGE_ROOT_URL+videoImgList.get(position), options, new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (imageUri.equals(rowHolder.img.getTag()))
					rowHolder.img.setImageBitmap(loadedImage);
			}
			
		});
		
		VideoContent vc = videoList.get(position);

		childViewHolder.title.setText(vc.getName());
		childViewHolder.desc.setText(vc.getIntroduce());

		return convertView;
	}

	class ChildViewHolder {
		ImageView img;
		TextView title;
		TextView desc;
	}
}
