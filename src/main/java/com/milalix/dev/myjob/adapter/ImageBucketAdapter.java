/*
 * Grid adapter for choosing photos from an album. Each cell first shows a placeholder, then loads
 * the thumbnail, or the full image when there is none, through Universal Image Loader, and draws
 * the selection mark. A click toggles ImageItem.isSelected and this adapter's map of paths,
 * keeping the combined limit with Bimp.selectedPaths, then reports the new map size through
 * TextCallback. The selection is stored on the ImageItem objects, so it survives row recycling.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.ui.PhotoListActivity;
import com.milalix.dev.myjob.util.Bimp;
import com.milalix.dev.myjob.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册图片的网格：点击图片选中或取消，连同已选的 Bimp.selectedPaths 最多 6 张。
 * 选中的图片路径放在 map 里（键和值都是路径），选中数变化时回调 TextCallback。
 */
public class ImageBucketAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> dataList;
	private LayoutInflater inflater;
	/**
	 * A click calls onListen without a null check, so setTextCallback must be called before the
	 * grid can be clicked.
	 */
	private TextCallback textcallback = null;
	/**
	 * Public so the page can read the chosen paths; keyed by imagePath, so one image is never
	 * counted twice.
	 */
	public Map<String, String> map = new HashMap<String, String>();

	public interface TextCallback {
		public void onListen(int count);
	}

	public ImageBucketAdapter(Context mContext, List<ImageItem> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		inflater = LayoutInflater.from(mContext);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_image_bucket, parent, false);
			holder.iv = (ImageView) convertView.findViewById(R.id.image);
			holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);

		// 先显示占位图，缩略图加载完再替换；没有缩略图时用原图
		holder.iv.setImageBitmap(PhotoListActivity.bimap);
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.iv);
		// The mark is drawn from the item, not from the recycled view, so reused cells show the
		// correct state.
		showSelected(holder, item.isSelected);

		// A new listener is set on each bind so that the click acts on this position's item and
		// holder.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					map.remove(item.imagePath);
				} else if (Bimp.selectedPaths.size() + map.size() < 6) {
					item.isSelected = true;
					map.put(item.imagePath, item.imagePath);
				} else {
					Toast.makeText(mContext, "最多选择6张图片", Toast.LENGTH_SHORT).show();
					// Returning here leaves the mark and the callback unchanged.
					return;
				}
				showSelected(holder, item.isSelected);
				textcallback.onListen(map.size());
			}
		});
		return convertView;
	}

	private void showSelected(Holder holder, boolean selected) {
		if (selected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selected.setImageDrawable(null);
			// Fully transparent, which removes the selected background.
			holder.text.setBackgroundColor(0x00000000);
		}
	}

	class Holder {
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}
}
