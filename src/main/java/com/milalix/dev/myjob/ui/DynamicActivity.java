/*
 * Shows a pull-to-refresh feed of "dynamic" posts that are fetched from a server, stored in a
 * local ORMLite table, and read back through a CursorLoader on DynamicProvider.DYNAMIC_URI.
 * Network callbacks never touch the adapter directly: they write rows and call notifyChange on
 * that URI, so the loader requeries and swaps a fresh cursor into DynamicCursorAdapter. With no
 * intent extras it shows every stored post and offers a camera button. With a "userid" extra it
 * shows only that host's posts and hides the button. Each row's like, comment and delete views
 * carry the post id as their tag, which click handlers use to reload the Dynamic entity from the
 * database, and a REFESH_DYNAMIC broadcast triggers the same fetch as a pull-down.
 */
package com.milalix.dev.myjob.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.DynamicProvider;
import com.milalix.dev.myjob.db.dao.DynamicDao;
import com.milalix.dev.myjob.entity.Dynamic;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.entity.result.DynamicListResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.util.Bimp;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.util.PhotoFactoryUtil;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import org.apache.http.Header;

public class DynamicActivity extends BaseActivity implements OnClickListener, LoaderCallbacks<Cursor>{
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Created with a null cursor; rows appear only once onLoadFinished swaps in the loader's
	 * cursor.
	 */
	private DynamicCursorAdapter dynamicAdapter;
	private RelativeLayout head_left_rl;
	private Button head_right_btn;
	private DataHelper dataHelper;
	private DynamicDao dynamicDao = null;
	/**
	 * Sent with every fetch and like request, and used as the hostid filter in onCreateLoader;
	 * comes from shared preferences (default "0") or from the "userid" extra.
	 */
	private String userid;
	/**
	 * Sent as the lastid parameter of every fetch; this class never reassigns it, so each request
	 * uses 0.
	 */
	private int lastid = 0;
	/**
	 * Unix time in seconds, taken once when the activity is built, minus 432000; for example,
	 * created at 1700000000 it holds "1699568000". It is sent as "date" and is not advanced on
	 * refresh.
	 */
	private String timenow = String.valueOf(System.currentTimeMillis() / 1000 - 432000);
	/**
	 * Set by openCamera just before the camera starts, and read back when the camera result
	 * arrives.
	 */
	private String path;//拍照保存的图片路径
	private static final int SIZE = 20;
	
	/**
	 * Any REFESH_DYNAMIC broadcast repeats the initial fetch; registered in init and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			queryDynamicFromNet(userid, lastid, timenow, SIZE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_activity);
		// Order matters: init and setListener dereference the views that this call looks up.
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		head_left_rl = (RelativeLayout)findViewById(R.id.common_head_layout_left_rl);
		((TextView)findViewById(R.id.common_head_layout_text)).setText(R.string.dynamic);
		head_right_btn = (Button)findViewById(R.id.common_head_layout_right_btn);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.dynamic_list);
	}

	@Override
	protected void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.REFESH_DYNAMIC);
		// Registration here must stay paired with unregisterReceiver in onDestroy, or the receiver
		// leaks when the activity closes.
		this.registerReceiver(msgReceiver, filter);
		
		head_right_btn.setVisibility(View.VISIBLE);
		head_right_btn.setBackgroundResource(R.drawable.camera);
		//获取intent传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// No extras means the user's own feed; any extras switch to one person's posts, and
		// onCreateLoader repeats this same test.
		if(bundle == null){
			//表示在我的动态
			userid = getSharedPreferences("myjob_common", MODE_PRIVATE).getString("pref_key_user_userid", "0");
		}else{
			//表示查询个人动态
			userid = bundle.getString("userid");
			// Posting is offered only on the user's own feed.
			head_right_btn.setVisibility(View.GONE);
		}
		dataHelper = DataHelper.getHelper(this);
		dynamicDao = new DynamicDao();
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		// The from and to arrays pair up by position (hostname to name, description to desc, and
		// so on), and super.bindView fills them.
		dynamicAdapter = new DynamicCursorAdapter(this, R.layout.dynamic_list_item, null, 
				new String[]{"hostname","description","count_like","count_comment"}, 
				new int[]{R.id.dynamic_item_tv_name,R.id.dynamic_item_tv_desc,R.id.dynamic_item_tv_like,R.id.dynamic_item_tv_comment});
		actualListView.setAdapter(dynamicAdapter);
		// Loader id 0; onCreateLoader picks the query and onLoadFinished hands the cursor to the
		// adapter.
		getSupportLoaderManager().initLoader(0, null, this);
		//获取网络数据
		if(CommonUtils.isConnect(this)){
			showProgressDialog("正在加载动态，请稍候");
			Log.i("timenow*****", timenow);
			Log.i("userid", userid);
			queryDynamicFromNet(userid, lastid, timenow, SIZE);
		}
	}

	@Override
	protected void setListener() {
		head_left_rl.setOnClickListener(this);
		head_right_btn.setOnClickListener(this);
		// A long press skips the photo chooser and opens the create screen with an empty "path".
		head_right_btn.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
            	Bundle bundle = new Bundle();
            	bundle.putString("path", "");
            	startActivity(CreateDynamicActivity.class,bundle);
                return true;
            }
        });
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down sends the same lastid and timenow as the first load, so it refetches
				// the same window rather than paging.
				queryDynamicFromNet(userid, lastid, timenow, SIZE);
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // There is no paging; reaching the end only shows a toast.
                showShortToast(R.string.no_more);
            }
        });
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the holder attached in newView and on bindView tagging btnComment with
				// the row's dynamicid.
				ViewHolder holder =(ViewHolder)view.getTag();
				String dynamicid = (String)holder.btnComment.getTag();
				Dynamic entity = null;
				try {
					Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
					// If the lookup throws, entity stays null and the detail screen is still
					// started with that null extra.
					entity = dynamicDao.getDynamicById(dao, dynamicid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Bundle bundle = new Bundle();
            	bundle.putParcelable("entity", entity);
            	bundle.putInt("create", 0);//0表示动态点击进来的，1表示评论点击进来的
            	startActivity(DynamicCommentDetailActivity.class,bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.common_head_layout_right_btn:
			showChoosePhotoDialog();
			break;
		// Reached from every row, because bindView sets this activity as each comment view's
		// listener.
		case R.id.dynamic_item_tv_comment:
			//获取评论点击过来的动态信息
			String comment_dynamicid = (String)v.getTag();
			Dynamic comment_entity = null;
			try {
				Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
				comment_entity = dynamicDao.getDynamicById(dao, comment_dynamicid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//跳转到评论详细页面
			Bundle bundle = new Bundle();
        	bundle.putParcelable("entity", comment_entity);
        	bundle.putInt("create", 1);//0表示动态点击进来的，1表示评论点击进来的
        	startActivity(DynamicCommentDetailActivity.class,bundle);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through untouched.
		if (resultCode == RESULT_OK ) {
			switch (requestCode) {
			case Constants.ADD_IMAGE_ALBUM_REQUEST:
				//从相册中选取图片
				if ( data != null ) {
					Uri local_uri = data.getData();
					// The MediaStore DATA column turns the picked content Uri into a file path.
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(local_uri, projection,
							null, null, null);
					// When the query returns null, mUploadPhotoPath keeps whatever value it
					// already held.
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
						cursor.moveToFirst();
						baseApplication.mUploadPhotoPath = cursor
								.getString(columnIndex);
					}
					Intent local_intent = new Intent();
					local_intent.setClass(this, ImageFilterActivity.class);
					// The picked image is scaled to the screen size and saved as a new local file,
					// and that file's path is passed to the filter screen.
					String local_img_path = PhotoFactoryUtil.saveToLocal(PhotoFactoryUtil.createBitmap(
							baseApplication.mUploadPhotoPath, mScreenWidth, mScreenHeight));
					local_intent.putExtra("path", local_img_path);
					Log.v("in DynamicActivity local_img_path", local_img_path);
					startActivityForResult(local_intent, 2);// 图片滤镜
				}
				break;
			case Constants.ADD_IMAGE_CAMERA_REQUEST:
				super.onActivityResult(requestCode, resultCode, data);
				// Keeps Bimp.selectedPaths at six entries or fewer; a seventh photo is still
				// shrunk on disk but not added.
				if(Bimp.selectedPaths.size() < 6 && resultCode == RESULT_OK){
					Bimp.selectedPaths.add(path);
				}
				BitmapFactory.Options op = new BitmapFactory.Options();
				// A sample size of 2 decodes at half width and half height; for example, a
				// 4000x3000 photo becomes 2000x1500, a quarter of the pixels.
				op.inSampleSize = 2;
				Bitmap pic = BitmapFactory.decodeFile(path,op);
				FileOutputStream out = null;
				try {
					// Opening the stream truncates the camera's file so the smaller JPEG replaces
					// it in place.
					out = new FileOutputStream(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if(pic!=null){
					// Quality 70 on the 0 to 100 JPEG scale.
					pic.compress(Bitmap.CompressFormat.JPEG, 70, out);// 把数据写入文件
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Started without a "path" extra, unlike the long-press route.
				Intent intent = new Intent(DynamicActivity.this, CreateDynamicActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 从网络获取动态
	 * @param userid
	 * @param lastid
	 * @param date
	 * @param size
	 */
	private void queryDynamicFromNet(String userid, int lastid, String date, int size){
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("lastid", lastid);
		params.put("date", date);
		params.put("size", size);
		// loopj delivers these callbacks on the thread that built the handler, here the UI thread,
		// so they may touch views and toasts directly.
		HttpUtil.post("https://api.example/mobileapi/do.php?function=dynamic", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				showShortToast("查询动态失败");
				// The refresh indicator is stopped on failure as well as on success.
				mPullRefreshListView.onRefreshComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				String result = new String(responseBody);
				Log.i("test query dynamic", result);
				// The state picks the branch: -1 shows a data-exception toast, 0 means the object
				// is a DynamicListResult, and any other state is cast to CommonResult for its
				// message.
				BaseResult objResult = DynamicListResult.decodeJson(result);
				switch (objResult.getState()) {
				case -1:
					showShortToast(R.string.data_exception);
					break;
				case 0:
					DynamicListResult dynamicResult = (DynamicListResult)objResult;
					if(dynamicResult.getMsg() != null){
						for (Dynamic entity : dynamicResult.getMsg()) {
							try {
								Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
								Dynamic result_entity = dynamicDao.getDynamicById(dao, entity.getDynamicid());
								// Only posts whose dynamicid is not already stored are inserted;
								// existing rows are not updated, so server like and comment counts
								// never overwrite local ones.
								if(result_entity == null){
									dynamicDao.saveDynamicToDB(dao, entity.getDynamicid(), entity.getFrom_type(), entity.getHostid(), entity.getHostname(), 
											entity.getHostavatar(), entity.getImages(), entity.getDescription(), entity.getTime(), entity.getCount_like(), entity.getIslike(), entity.getCount_comment());
									//先加载图像
									AsyncImageTask task_avatar = new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
									task_avatar.execute(entity.getHostavatar());
								}
							} catch (Exception e) {
								// A failure on one post is logged and the loop goes on with the
								// next.
								e.printStackTrace();
							}
						}
					}
					//更新
					getContentResolver().notifyChange(DynamicProvider.DYNAMIC_URI, null);
					break;
				default:
					CommonResult commonResult = (CommonResult)objResult;
					showShortToast(commonResult.getMsg());
					break;
				}
				// Runs for every state, so the pull indicator always stops after a reply.
				mPullRefreshListView.onRefreshComplete();
			}
		});
		
	}

	
	/**
	 * Binds cursor rows from the dynamic table to list items, adding images, tagged buttons and
	 * listeners on top of SimpleCursorAdapter's text binding.
	 */
	public class DynamicCursorAdapter extends SimpleCursorAdapter{
		
		public DynamicCursorAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to) {
			// Flags 0 turn off auto-requery; fresh cursors come only from the loader.
			super(context, layout, c, from, to, 0);
		}
		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// super.newView inflates the item layout; the holder caches child lookups so bindView
			// avoids findViewById for each recycled row.
			View view = super.newView(context, cursor, parent);
			ViewHolder holder = new ViewHolder();
			holder.avatar = (RoundImageView)view.findViewById(R.id.dynamic_item_iv_avatar);
			holder.imageViews = new ImageView[]{
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img1),
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img2),
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img3),
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img4),
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img5),
					(ImageView)view.findViewById(R.id.dynamic_item_iv_img6)};
			holder.timestamp = (TextView)view.findViewById(R.id.dynamic_item_tv_time);
			holder.delete_dynamic_tv = (TextView)view.findViewById(R.id.delete_dynamic_tv);
			holder.btnLike = (TextView)view.findViewById(R.id.dynamic_item_tv_like);
			holder.btnComment = (TextView)view.findViewById(R.id.dynamic_item_tv_comment);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ViewHolder holder = (ViewHolder)view.getTag();
			holder.timestamp.setText(CommonUtils.getFriendlyTime(cursor.getString(cursor.getColumnIndex("time"))));
			//加载头像
			String thumbnailName = CommonUtils.lastName(cursor.getString(cursor.getColumnIndex("hostavatar")));
			try {
				holder.avatar.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT + File.separator + thumbnailName));
			} catch (Exception e1) {
				// A missing or unreadable avatar file falls back to the default picture.
				holder.avatar.setResourseId(R.drawable.pic_default);
			}
			//加载图片
			String[] imgs = cursor.getString(cursor.getColumnIndex("images")).split(";");
			for (int i = 0; i < 6; i++) {
				if(TextUtils.isEmpty(imgs[0])){
					holder.imageViews[i].setVisibility(View.GONE);
				}else{
					if(i < imgs.length){
						showImage(holder.imageViews[i], imgs[i]);
						holder.imageViews[i].setVisibility(View.VISIBLE);
						// The tag keeps each URL so the click loop below can build the viewer's
						// list.
						holder.imageViews[i].setTag(imgs[i]);
					}else{
						holder.imageViews[i].setVisibility(View.GONE);
					}
				}
			}
			// Sized to all entries, but only the first six slots are filled, one per image view.
			String[] imgList = new String[imgs.length];
			for (int i = 0; i < (imgs.length < 6 ? imgs.length : 6); i++) {
				// Copied per iteration so each view opens the photo viewer at its own index.
				final int j = i;
				imgList[i] = holder.imageViews[i].getTag() + "";
				holder.imageViews[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("currentPosition", j);
						bundle.putStringArray("imgs", imgList);
		            	startActivity(DynamicPhotoViewActivity.class,bundle);
					}
				});
			}
			//按钮tag
			holder.btnLike.setTag(cursor.getString(cursor.getColumnIndex("dynamicid")));
			holder.delete_dynamic_tv.setTag(cursor.getString(cursor.getColumnIndex("dynamicid")));
			holder.btnComment.setTag(cursor.getString(cursor.getColumnIndex("dynamicid")));
			
			holder.btnLike.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//获取dynamicid
					String like_dynamicid = (String)v.getTag();
					//查询数据库是否存在改动态信息
					Dynamic like_entity = null;
					try {
						Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
						// Reloads the row so toggleLike sees the stored islike and count_like, not
						// values from when the row was bound.
						like_entity = dynamicDao.getDynamicById(dao, like_dynamicid);
						toggleLike(DynamicActivity.this.userid, like_entity);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			});
			holder.btnComment.setOnClickListener(DynamicActivity.this);
			//判断是否是自己发的动态，是的话设置删除按钮可见，否则，不可见
			String userid = getSharedPreferences("myjob_common", MODE_PRIVATE).getString("pref_key_user_userid", "0");
			if(userid.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("hostid")))){
				holder.delete_dynamic_tv.setVisibility(View.VISIBLE);
			}else{
				holder.delete_dynamic_tv.setVisibility(View.GONE);
			}
			// A delete first asks for confirmation, then calls the server; the local row is
			// removed and the loader notified only on success.
			holder.delete_dynamic_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String delete_dynamicid = (String)v.getTag();
					showAlertDialog("确定删除动态？", "确定", new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismissWithAnimation();
							//开始删除
							RequestParams params = new RequestParams();
							params.put("dynamicid", delete_dynamicid);
							HttpUtil.post("https://api.example/mobileapi/do.php?function=deleteDynamic", params, new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									try {
										Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
										dynamicDao.deleteDynamic(dao, delete_dynamicid);
										getContentResolver().notifyChange(DynamicProvider.DYNAMIC_URI, null);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
									showShortToast("删除失败，请重试");
								}
							});
						}
					}, "取消", new OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismissWithAnimation();
						}
					});
				}
			});
			// Fills the four text columns from the from/to mapping given to the constructor.
			super.bindView(view, context, cursor);
		}
		
		/**
	     * 显示网络图片
	     * @param iv
	     * @param imgStr
	     */
		private void showImage(final ImageView iv, String imgStr){
			// Memory caching, with RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// loadImage does not bind a view itself; the listener shows the placeholder on start
			// and sets the bitmap on iv when loading finishes.
			ImageLoader.getInstance().loadImage(imgStr, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					iv.setImageResource(R.drawable.pic_default);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					iv.setImageBitmap(loadedImage);
				}
			});
		}
	}
	
	/**
	 * Per-row cache of child views, kept in the item view's tag by newView.
	 */
	private class ViewHolder {
		RoundImageView avatar;
		ImageView[] imageViews;
		TextView timestamp;
		TextView delete_dynamic_tv;
		TextView btnLike;
		TextView btnComment;
	}
	
	/**
	 * 打开相机
	 */
	private void openCamera() {
		// The camera writes the full-size photo to the Uri given as EXTRA_OUTPUT, named after the
		// current time in milliseconds.
		final Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(
				Environment.getExternalStorageDirectory()+"/myimage/",
				String.valueOf(System.currentTimeMillis())+".jpg");
		// The new file never exists yet, so this makes sure the myimage folder exists before the
		// camera writes into it.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}
		// Stored so the ADD_IMAGE_CAMERA_REQUEST branch of onActivityResult can find the photo.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent,
				Constants.ADD_IMAGE_CAMERA_REQUEST);
	}
	
	/**
	 * 显示拍照对话框
	 */
	public void showChoosePhotoDialog()
	{
		// The confirm button opens the album picker and the cancel button opens the camera;
		// tapping outside just closes the dialog.
		SweetAlertDialog alertDialog = new SweetAlertDialog(this,SweetAlertDialog.NORMAL_TYPE);
		alertDialog.setTitleText("选择图片 or 拍一张");
		alertDialog.setConfirmText("相册");
		alertDialog.setCancelText("相机");
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.setCancelClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
				openCamera();
			}
		});
		alertDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
				// Started with startActivity, so this route sends no result back to
				// onActivityResult.
				Intent intent = new Intent(DynamicActivity.this,PhotoListActivity.class);
				intent.putExtra("data", Constants.FIRST_SELECT_PICTURE);//1表示动态
				startActivity(intent);
			}
		});
		alertDialog.show();
	}
	
	/**
	 * Sends action "0" to remove a like when islike is 1 and "1" to add one when it is 0; any
	 * other islike value leaves action null. On state 0 the local row flips to match: count 3 with
	 * islike 0 becomes 4 with islike 1. It is then saved and the loader notified.
	 */
	public void toggleLike(String userid, final Dynamic entity){
		String action = null;
		if(entity.getIslike() == 1){
			//已赞,执行反向操作
			action = "0";
		}else if(entity.getIslike() == 0){
			//未赞
			action = "1";
		}
		showShortToast("正在请求服务器，请稍后");
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("dynamicid", entity.getDynamicid());
		params.put("action", action);
		HttpUtil.post("https://api.example/mobileapi/do.php?function=like", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				showShortToast("请求失败，请重试");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				String result = new String(responseBody);
				BaseResult objResult = CommonResult.decodeJson(result);
				// A null result or a non-zero state changes nothing locally.
				if(objResult != null){
					switch (objResult.getState()) {
					case 0:
						int count_like = entity.getCount_like();
						if(entity.getIslike() == 0){
							//未赞
							entity.setCount_like(count_like + 1);
							entity.setIslike(1);
							showShortToast("已点赞");
						}else{
							//已赞
							entity.setCount_like(count_like - 1);
							entity.setIslike(0);
							showShortToast("已取消赞");
						}
						//更新数据
						try {
							Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
							dynamicDao.updateDynamic(dao, entity);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						getContentResolver().notifyChange(DynamicProvider.DYNAMIC_URI, null);
						break;
					default:
						break;
					}
				}
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Same extras test as init: a given userid filters by hostid, otherwise all rows are
		// shown; both are newest first by time.
		if(getIntent().getExtras() != null){
			return new CursorLoader(this, DynamicProvider.DYNAMIC_URI, null, "hostid=?", new String[]{userid}, "time desc");
		}else{
			return new CursorLoader(this, DynamicProvider.DYNAMIC_URI, null, null, null, "time desc");
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The adapter drops the old cursor without closing it; CursorLoader closes the cursors it
		// delivered.
		dynamicAdapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the reference before the loader closes its cursor.
		dynamicAdapter.swapCursor(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in init; without it the receiver would outlive the activity.
		unregisterReceiver(msgReceiver);
	}
}
