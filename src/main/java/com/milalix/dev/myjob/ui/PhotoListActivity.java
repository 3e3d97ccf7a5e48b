/*
 * Shows the images listed by AlbumHelper in a grid whose adapter records the chosen paths in its
 * map. A header counter is updated through the adapter's callback. Pressing the header's right
 * text copies the chosen paths into the static Bimp.selectedPaths, capped at six in total. It then
 * either returns a result to the caller or opens CreateDynamicActivity, depending on the "data"
 * extra.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.adapter.ImageBucketAdapter;
import com.milalix.dev.myjob.util.AlbumHelper;
import com.milalix.dev.myjob.util.Bimp;
import com.milalix.dev.myjob.util.ImageBucket;
import com.milalix.dev.myjob.util.ImageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 这个是进入相册显示相册内图片的
 */
public class PhotoListActivity extends BaseActivity implements View.OnClickListener{
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Public and static, and replaced with a freshly decoded placeholder each time initData runs.
	 */
	public static Bitmap bimap ;
	List<ImageBucket> dataList;
	List<String> dataListAll;
	GridView gridView;
	TextView head_right_tv;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;
	private List<ImageItem> imageList;
	int data;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		// Defaults to 0; only Constants.SECOND_SELECT_PICTURE makes confirm return a result
		// instead of opening CreateDynamicActivity.
		data = getIntent().getIntExtra("data", 0);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Must run before initView, since the adapter callback writes to head_right_tv, which is
		// bound here.
		findViewById();

		initData();
		initView();

	}
	/**
	 * 初始化数据
	 */
	public void initData() {

		imageList = helper.buildImagesBucketList();

		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.image_dummy_normal);
	}

	public void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(PhotoListActivity.this,imageList);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageBucketAdapter.TextCallback() {
			public void onListen(int count) {
				// Counts 1 to 6 show "完成(n)/6" and 0 shows "完成0/6"; a count above 6 matches
				// neither branch and leaves the text unchanged.
				if (0 < count && count <= 6){
					head_right_tv.setText("完成("+count+")/6");

				}else if(count == 0){
					head_right_tv.setText("完成0/6");
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//回调函数
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	protected void findViewById() {	
		Button head_left_btn = (Button) findViewById(R.id.common_head_layout_left_btn);
		TextView common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		common_head_layout_text.setText(R.string.photolist);
		head_right_tv = (TextView) findViewById(R.id.common_head_layout_right_textView);
		head_right_tv.setVisibility(View.VISIBLE);
		head_left_btn.setOnClickListener(this);
		head_right_tv.setOnClickListener(this);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void init() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_btn:
			finish( );
			break;
		case R.id.common_head_layout_right_textView:
			ArrayList<String> list = new ArrayList<String>();
			// The adapter map's values are the chosen paths, copied in that map's iteration order.
			Collection<String> c = adapter.map.values();
			Iterator<String> it = c.iterator();
			for (; it.hasNext();) {
				list.add(it.next());
			}

			for(int i = 0;i < list.size();i++){
				// The cap of 6 counts paths already held in Bimp.selectedPaths. With 4 held and 3 selected,
				// only the first 2 are added.
				if(Bimp.selectedPaths.size() < 6){
					Bimp.selectedPaths.add(list.get(i));
				}
			}
			Intent intent = new Intent(PhotoListActivity.this, CreateDynamicActivity.class);
					// With SECOND_SELECT_PICTURE the result code is set and finish returns to the
					// caller; otherwise CreateDynamicActivity is started before this screen
					// closes.
					if(data == Constants.SECOND_SELECT_PICTURE){
						setResult(Constants.SECOND_SELECT_PICTURE);
					}else{
						
						startActivity(intent);
					}
					
					finish();
				
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁时清空图片列表
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list the adapter was given, after the base class teardown.
		imageList.clear();
	}
	
}
