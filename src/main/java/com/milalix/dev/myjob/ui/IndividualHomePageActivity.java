/*
 * Shows another user's home page from a Connection or a Person passed in the intent. From there
 * the viewer can follow or unfollow that user, open their resume or dynamic feed, or recommend
 * them. onCreate calls findViewById, then init, then setListener, so the views exist before init
 * fills them and before the listeners attach. The entity_type extra decides which of
 * connectionEntity or personEntity is filled, and every click branch checks it again so it reads
 * from the same one. A follow toggle is posted to the server, and only a reply with state 0 flips
 * the local flag, relabels the button, writes the local connection table and notifies observers.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.ConnectionDao;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.CharacterParser;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 个人用户主页
 */
public class IndividualHomePageActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	
	private RoundImageView homepage_avatar_iv;
	private TextView username_tv;
	private RelativeLayout homepage_resume_rl;
	private RelativeLayout homepage_dynamic_rl;
	private Button homepage_attention_btn,homepage_recommend_btn;
	/**
	 * entity_type is matched case-insensitively against "connection" and "person"; any other value
	 * leaves both entities null and every branch that reads them is skipped. userid holds the
	 * signed-in user's id, read from preferences in init.
	 */
	private String entity_type,userid;
	
	/**
	 * Static, so it is shared by all instances; init assigns it and the follow success callback
	 * uses it to work out the stored first letter.
	 */
	private static CharacterParser characterParser;
	private Connection connectionEntity;
	private Person personEntity;
	private DataHelper dataHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.individual_homepage_activity);
		
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl=(RelativeLayout)findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text=(TextView)findViewById(R.id.common_head_layout_text);
		
		homepage_avatar_iv=(RoundImageView)findViewById(R.id.homepage_avatar_iv);
		username_tv=(TextView)findViewById(R.id.username_tv);
		homepage_resume_rl=(RelativeLayout)findViewById(R.id.homepage_resume_rl);
		homepage_dynamic_rl=(RelativeLayout)findViewById(R.id.homepage_dynamic_rl);
		homepage_attention_btn=(Button)findViewById(R.id.homepage_attention_btn);
		homepage_recommend_btn=(Button)findViewById(R.id.homepage_recommend_btn);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.individual_homepage));
		
		// Falls back to "0" when no user id is stored, and that "0" is then sent as followerid in
		// the follow request.
		SharedPreferences sp=getSharedPreferences("myjob_common",Context.MODE_PRIVATE);
		userid=sp.getString("pref_key_user_userid", "0");
		
		dataHelper=DataHelper.getHelper(IndividualHomePageActivity.this);
		characterParser=CharacterParser.getInstance();
		
		entity_type=getIntent().getStringExtra("entity_type");
		if("connection".equalsIgnoreCase(entity_type)){
			connectionEntity=getIntent().getParcelableExtra("entity");
			
			String thumbnailName=CommonUtils.lastName(connectionEntity.getThumbnail());
			try {
				// The known default avatar file name shows the bundled placeholder without
				// touching the local file. Any exception while loading the local image also ends
				// in the placeholder.
				if("noavatar_big.gif".equals(thumbnailName)){
					homepage_avatar_iv.setResourseId(R.drawable.pic_default);
				}
				else{
					// The image is looked up by file name alone under IMAGE_PATH_ROOT, so it shows
					// only if a file with that name is already stored there.
					homepage_avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT+File.separator+thumbnailName));
				}
			} catch (Exception e) {
				homepage_avatar_iv.setResourseId(R.drawable.pic_default);
			}
			
			username_tv.setText(connectionEntity.getUsername());
			// Gender 0 puts the male icon after the name and 1 the female icon; any other value
			// leaves no icon.
			if(connectionEntity.getGender()==0){
				username_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_male), null);
			}
			else if(connectionEntity.getGender()==1){
				username_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.female_icon), null);
			}
			
			// The label shows the current state: followed 1 shows the unfollow text and any other
			// value the follow text. toggleFollow uses the same 1-or-other split to choose the
			// request.
			if(connectionEntity.getFollowed()==1){
				homepage_attention_btn.setText("取消关注");
			}
			else{
				homepage_attention_btn.setText("关注");
			}
		}
		
		else if("person".equalsIgnoreCase(entity_type)){
			personEntity=getIntent().getParcelableExtra("entity");
			
			// Unlike the connection branch, there is no check for the default avatar name here;
			// only an exception falls back to the placeholder.
			String thumbnailName=CommonUtils.lastName(personEntity.getThumbnail());
			try {
				homepage_avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT+File.separator+thumbnailName));
			} catch (Exception e) {
				homepage_avatar_iv.setResourseId(R.drawable.pic_default);
			}
			
			username_tv.setText(personEntity.getUsername());
			if(personEntity.getGender()==0){
				username_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_male), null);
			}
			else if(personEntity.getGender()==1){
				username_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.female_icon), null);
			}
			
			if(personEntity.getIsFollowed()==1){
				homepage_attention_btn.setText("取消关注");
			}
			else{
				homepage_attention_btn.setText("关注");
			}
		}
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		homepage_resume_rl.setOnClickListener(this);
		homepage_dynamic_rl.setOnClickListener(this);
		homepage_attention_btn.setOnClickListener(this);
		homepage_recommend_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.homepage_attention_btn:
			// The dialog stays up until toggleFollow's callback dismisses it in onSuccess or
			// onFailure.
			showProgressDialog("正在请求服务器，请稍候");
			if("connection".equalsIgnoreCase(entity_type)){
				toggleFollow(connectionEntity.getUserid(),userid,connectionEntity.getFollowed(),connectionEntity.getType());
			}
			else if("person".equalsIgnoreCase(entity_type)){
				toggleFollow(personEntity.getUserid(),userid,personEntity.getIsFollowed(),personEntity.getType());
			}
			break;
		case R.id.homepage_resume_rl:
			Bundle b_resume=new Bundle();
			if("connection".equalsIgnoreCase(entity_type)){
				b_resume.putString("userid", connectionEntity.getUserid());
			}
			else if("person".equalsIgnoreCase(entity_type)){
				b_resume.putString("userid", personEntity.getUserid());
			}
			// A fixed type of 0 is sent to ResumeActivity along with the viewed user's id.
			b_resume.putInt("type", 0);
			startActivity(ResumeActivity.class, b_resume);
			break;
		case R.id.homepage_dynamic_rl:
			Bundle b_dynamic=new Bundle();
			if("connection".equalsIgnoreCase(entity_type)){
				b_dynamic.putString("userid", connectionEntity.getUserid());
			}
			else if("person".equalsIgnoreCase(entity_type)){
				b_dynamic.putString("userid", personEntity.getUserid());
			}
			startActivity(DynamicActivity.class, b_dynamic);
			break;
		case R.id.homepage_recommend_btn:
			Bundle b_recommend=new Bundle();
			if("connection".equalsIgnoreCase(entity_type)){
				// IndividualRecommendActivity reads these two keys in its init and uses them in
				// its dialog title and request.
				b_recommend.putString("targetid", connectionEntity.getUserid());
				b_recommend.putString("targetname", connectionEntity.getUsername());
			}
			else if("person".equalsIgnoreCase(entity_type)){
				b_recommend.putString("targetid", personEntity.getUserid());
				b_recommend.putString("targetname", personEntity.getUsername());
			}
			startActivity(IndividualRecommendActivity.class, b_recommend);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加关注
	 * @param followedid  被关注人的ID
	 * @param followerid  当前用户ID
	 * @param follow      0-->关注   1-->取消关注
	 * @param type        类型
	 */
	private void toggleFollow(String followedid,String followerid,int follow,String type){
		// The new value is the inverse of the current one: follow 0 sends 1, and any other value
		// sends 0. The initial -1 is always overwritten before use.
		int newFollow=-1;
		if(follow==0){
			newFollow=1;
		}
		else{
			newFollow=0;
		}
		RequestParams params = new RequestParams();
		params.put("followerid", followerid);
		params.put("followedid", followedid);
		params.put("follow", String.valueOf(newFollow));
		params.put("type", type);
		// The post is asynchronous, and its handler runs the callbacks below. Both callbacks
		// dismiss the progress dialog opened in onClick.
		HttpUtil.post("https://jobs.example/shixibao/mobileapi/do.php?function=follow", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				// The body is decoded with the platform default charset. A null result from
				// decodeJson is treated as unusable data and shows the data-exception toast.
				String result=new String(responseBody);
				Log.i("IndividualHomePage",result);
				BaseResult objResult=CommonResult.decodeJson(result);
				if(objResult==null){
					showLongToast(R.string.data_exception);
				}
				else{
					switch (objResult.getState()) {
					case 0:
						CommonResult commonResult=(CommonResult)objResult;
						showShortToast(commonResult.getMsg());
						if("connection".equalsIgnoreCase(entity_type)){
							// The local flag is flipped to mirror the toggle instead of being read
							// from the reply; for example, followed 1 becomes 0 and the label
							// becomes the follow text.
							if(connectionEntity.getFollowed()==1){
								connectionEntity.setFollowed(0);
								homepage_attention_btn.setText("关注");
							}
							else{
								connectionEntity.setFollowed(1);
								homepage_attention_btn.setText("取消关注");
							}
							
							// Saves the changed flag to the local connection table, then notifies
							// observers of the connection content URI so lists over it can reload.
							// A database error is only printed, and the label has already changed
							// by then.
							ConnectionDao connectionDao=new ConnectionDao();
							try {
								Dao<Connection, Integer> dao=dataHelper.getConnectionDao();
								connectionDao.updateConnection(dao, connectionEntity);
								getContentResolver().notifyChange(Uri.parse("content://com.milalix.dev.myjob.myjobh/connection"), null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else if("person".equalsIgnoreCase(entity_type)){
							// For an empty username the first letter stays "#". Otherwise it is
							// the first character of getSelling's result, uppercased with the
							// English locale; for example, a result of "zhang" gives "Z".
							String pinyin="#";
							if(!"".equalsIgnoreCase(personEntity.getUsername())){
								pinyin = characterParser.getSelling(personEntity.getUsername());
							}
							String firstLetter = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
							
							// Follow and unfollow both save a connection row with
							// saveConnectionToDB and differ only in the values passed (0, 0, 0
							// against 1, 0, 1) and in the label. Here the label changes only if
							// the save did not throw.
							if(personEntity.getIsFollowed()==1){
								personEntity.setIsFollowed(0);
								ConnectionDao connectionDao=new ConnectionDao();
								try {
									Dao<Connection, Integer> dao=dataHelper.getConnectionDao();
									connectionDao.saveConnectionToDB(dao, personEntity.getUserid(), personEntity.getUsername(), firstLetter, personEntity.getThumbnail(), personEntity.getGender(),
											0, 0, 0, "0", "");
									homepage_attention_btn.setText("关注");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else{
								personEntity.setIsFollowed(1);
								ConnectionDao connectionDao=new ConnectionDao();
								try {
									Dao<Connection, Integer> dao=dataHelper.getConnectionDao();
									connectionDao.saveConnectionToDB(dao, personEntity.getUserid(), personEntity.getUsername(), firstLetter, personEntity.getThumbnail(), personEntity.getGender(),
											1, 0, 1, "0", "");
									homepage_attention_btn.setText("取消关注");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The broadcast with action Refesh.Attention carries the new
							// isFollowed value so receivers can refresh. It is sent whether or not
							// the database save succeeded.
							Intent intent=new Intent();
							intent.putExtra("follow", personEntity.getIsFollowed());
							intent.setAction("Refesh.Attention");
							sendBroadcast(intent);
							
							getContentResolver().notifyChange(Uri.parse("content://com.milalix.dev.myjob.myjobh/connection"), null);
						}
						break;
					// State -1 shows the data-exception toast. Any state other than 0 or -1 does
					// nothing beyond the dialog dismissal already done.
					case -1:
						showShortToast(R.string.data_exception);
						break;
					default:
						break;
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				dismissProgressDialog();
				// A failed request changes no local state, so the flag and the button label keep
				// their old values.
				showShortToast("请求失败");
			}
		});
	}
}
