/*
 * Composes a post of text plus images picked into the shared Bimp.selectedPaths list. The grid
 * shows the picked images and an add cell. Tapping the add cell opens the picker, tapping an image
 * opens the filter editor whose result replaces that path, and the delete button removes a pick.
 * Publishing uploads the images one at a time, collects the returned addresses in order, then
 * posts the text with the joined addresses. The shared list is cleared on back and on success, so
 * the next compose screen starts empty.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.config.UriApi;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.Bimp;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发表动态：文字加最多6张图片，先逐张上传图片，再发布动态
 */
public class CreateDynamicActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout head_left_rl;
	private TextView head_right_tv;
	private EditText dynamic_content_et;
	private GridView comment_images_gv;
	private ImageGridAdapter adapter;
	/**
	 * Read from preferences with "0" as the fallback when no user id is saved; it is sent with
	 * every upload and with the publish.
	 */
	private String userid;
	private String content;
	/**
	 * Cleared before each publish attempt, so a retry never keeps addresses from an earlier run;
	 * its order matches selectedPaths.
	 */
	private List<String> imageUrls = new ArrayList<String>();// 已上传图片的地址
	/**
	 * Captured when the editor opens and applied when the editor's result returns.
	 */
	private int editPosition;// 正在编辑的图片位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_dynamic_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		head_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		((TextView) findViewById(R.id.common_head_layout_text)).setText(R.string.create_dynamic);
		head_right_tv = (TextView) findViewById(R.id.common_head_layout_right_textView);
		dynamic_content_et = (EditText) findViewById(R.id.dynamic_content_et);
		comment_images_gv = (GridView) findViewById(R.id.comment_images_gv);
	}

	@Override
	protected void init() {
		head_right_tv.setVisibility(View.VISIBLE);
		head_right_tv.setText(R.string.create_dynamic_publish);
		userid = getSharedPreferences("myjob_common", MODE_PRIVATE).getString("pref_key_user_userid", "0");
		adapter = new ImageGridAdapter();
		comment_images_gv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		head_left_rl.setOnClickListener(this);
		head_right_tv.setOnClickListener(this);
		comment_images_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 最后一格为添加图片
				if (position == Bimp.selectedPaths.size()) {
					// With 6 picks getCount returns 6 and no cell has position 6, so the picker
					// can no longer be opened.
					Intent intent = new Intent(CreateDynamicActivity.this, PhotoListActivity.class);
					intent.putExtra("data", Constants.SECOND_SELECT_PICTURE);
					startActivityForResult(intent, Constants.SECOND_SELECT_PICTURE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			back();
			break;
		case R.id.common_head_layout_right_textView:
			content = dynamic_content_et.getText().toString().trim();
			// Either text or at least one image is enough; when both are empty it stops here
			// before any network call.
			if (TextUtils.isEmpty(content) && Bimp.selectedPaths.size() == 0) {
				showShortToast("说点什么吧");
				return;
			}
			if (!CommonUtils.isConnect(this)) {
				showShortToast(R.string.network_exception);
				return;
			}
			showProgressDialog("正在发布动态，请稍候");
			// Starts the chain at image 0. uploadImage calls itself from each success callback, so
			// uploads run strictly one after another, and the progress dialog stays up until the
			// chain ends.
			imageUrls.clear();
			uploadImage(0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 相册选完后，新选的图片已加入Bimp.selectedPaths
		if (resultCode == Constants.SECOND_SELECT_PICTURE) {
			adapter.notifyDataSetChanged();
		}
		// 编辑完成，换成编辑后的图片
		if (requestCode == Constants.REQUESTCODE_IMAGEFILTER_FINISH && data != null) {
			// editPosition picks the slot to overwrite, and the returned "path" extra becomes that
			// entry.
			Bimp.selectedPaths.set(editPosition, data.getStringExtra("path"));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * 放弃发表，清空已选图片
	 */
	private void back() {
		// The list outlives this activity; without clearing it, the next compose screen would show
		// these picks again.
		Bimp.selectedPaths.clear();
		finish();
	}

	/**
	 * 上传第index张图片，全部上传后发布动态
	 * @param index
	 */
	private void uploadImage(final int index) {
		// Base case: once index reaches the list size, every image has been uploaded. With no
		// images it publishes at once, and the joined image string is empty.
		if (index == Bimp.selectedPaths.size()) {
			publishDynamic();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		try {
			params.put("file", new File(Bimp.selectedPaths.get(index)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		HttpUtil.post(UriApi.UPLOAD_DYNAMIC_PHOTO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null decode means the body was not understood, so the chain stops and the
				// dialog closes.
				BaseResult objResult = CommonResult.decodeJson(new String(responseBody));
				if (objResult == null) {
					dismissProgressDialog();
					showShortToast(R.string.data_exception);
					return;
				}
				// State 0 records the address and moves on, while -1 or any other state ends the
				// chain. For three images the success path runs indexes 0, 1 and 2, and index 3
				// then triggers the publish.
				switch (objResult.getState()) {
				case 0:
					// msg为图片地址
					imageUrls.add(((CommonResult) objResult).getMsg());
					uploadImage(index + 1);
					break;
				case -1:
					dismissProgressDialog();
					showShortToast(R.string.data_exception);
					break;
				default:
					dismissProgressDialog();
					showShortToast(((CommonResult) objResult).getMsg());
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure stops the chain; onClick clears imageUrls before the next
				// attempt, so addresses already uploaded are dropped.
				dismissProgressDialog();
				showShortToast("上传图片失败，请重试");
			}
		});
	}

	/**
	 * 发布动态，图片地址以;分隔
	 */
	private void publishDynamic() {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("description", content);
		// For example, addresses u1 and u2 are sent as "u1;u2".
		params.put("images", TextUtils.join(";", imageUrls));
		HttpUtil.post(UriApi.PUBLISH_DYNAMIC_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The dialog closes first because every branch below ends the request.
				dismissProgressDialog();
				BaseResult objResult = CommonResult.decodeJson(new String(responseBody));
				if (objResult == null) {
					showShortToast(R.string.data_exception);
					return;
				}
				switch (objResult.getState()) {
				case 0:
					showShortToast("发布成功");
					// Cleared only on success, so a failed publish keeps the picks for a retry.
					Bimp.selectedPaths.clear();
					// 通知动态列表刷新
					sendBroadcast(new Intent(Constants.REFESH_DYNAMIC));
					finish();
					break;
				case -1:
					showShortToast(R.string.data_exception);
					break;
				default:
					showShortToast(((CommonResult) objResult).getMsg());
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				showShortToast("发布动态失败，请重试");
			}
		});
	}

	/**
	 * 已选图片，少于6张时最后一格为添加按钮
	 */
	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Shows the picks plus one add cell until there are 6. For example, 2 picks give 3
			// cells, and 6 picks give exactly 6 cells with no add cell.
			return Bimp.selectedPaths.size() < 6 ? Bimp.selectedPaths.size() + 1 : 6;
		}

		@Override
		public Object getItem(int position) {
			// Cells read their paths by position from selectedPaths directly, so no item object is
			// needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(CreateDynamicActivity.this);
			// The position equal to the pick count is the add cell. convertView is ignored, so
			// every cell is inflated fresh.
			if (position == Bimp.selectedPaths.size()) {
				return inflater.inflate(R.layout.item_published_grida, parent, false);
			}
			View view = inflater.inflate(R.layout.create_image_item, parent, false);
			ImageView image_iv = (ImageView) view.findViewById(R.id.image_iv);
			// Decodes the bitmap on every call, sized to a third of the screen width on each side.
			image_iv.setImageBitmap(PhotoFactoryUtil.createBitmap(Bimp.selectedPaths.get(position), mScreenWidth / 3, mScreenWidth / 3));
			// 点击图片进入编辑
			image_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editPosition = position;
					Intent intent = new Intent(CreateDynamicActivity.this, ImageFilterActivity.class);
					intent.putExtra("path", Bimp.selectedPaths.get(position));
					startActivityForResult(intent, Constants.REQUESTCODE_IMAGEFILTER_FINISH);
				}
			});
			ImageButton delete_ibtn = (ImageButton) view.findViewById(R.id.delete_ibtn);
			delete_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position was fixed when this cell was built; notifyDataSetChanged
					// rebuilds the cells, so later images get their new positions.
					Bimp.selectedPaths.remove(position);
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}
}
