/*
 * Shows a resume's professional skills as rows and lets the user open ResumeSkillActivity to add
 * or edit one. It also deletes a skill on the server after confirmation and returns the whole list
 * on exit. The list arrives as Parcelable extras and is kept in skills, the single source for the
 * rows: every change (an edit result, an added skill or a delete) updates skills first and then
 * rebuilds the rows with showSkills. Row positions are captured when the rows are built, so
 * rebuilding after each change keeps the indices sent to the edit screen and to deleteSkill in
 * line with the list. Leaving by the header back button or the system back key sends the list back
 * with result code 4.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.CommonDialog;
import cn.com.milalix.library.dialog.DialogClickListener;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeSkillBean;
import com.milalix.dev.myjob.bean.ResumeSkillParcelable;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.ui.base.BaseActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.ArrayList;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_skill_list)
public class ResumeSkillListActivity extends BaseActivity {
	
	@ViewInject(R.id.header_center_tv)
	private TextView titleText;
	
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout goBackLayout;

    @ViewInject(R.id.list_ll)
    private LinearLayout listLayout;

    private Resources resources;
    /**
     * Passed to the edit screen so that new skills are attached to the same resume.
     */
    private int resumeId;
    /**
     * Working copy of the skills. It may be null if the opener passed none, in which case it is
     * created when the first skill is added.
     */
    private ArrayList<ResumeSkillParcelable> skills;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resources = getResources();
		
		goBackLayout.setVisibility(View.VISIBLE);
		titleText.setText(resources.getString(R.string.professional_skill));

        // A missing or malformed extra is only logged, and the screen then starts with no rows.
        try {
            resumeId = getIntent().getIntExtra("resumeid", 0);
            skills = getIntent().getParcelableArrayListExtra("skills");

            showSkills(skills);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Event({R.id.header_goback_ll, R.id.add_more_ll})
	private void onClickListener(View target) {
		switch (target.getId()) {
		case R.id.header_goback_ll:
            finishWithSkills();
			break;
		case R.id.add_more_ll:
            // No skill or position extra is sent here, so the edit screen treats this as a new
            // skill and returns position -1.
            Bundle bundle = new Bundle();
            bundle.putInt("resumeid", resumeId);
            openActivityForResult(ResumeSkillActivity.class, bundle, 4);
            break;
		default:
			break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4, a successful save in ResumeSkillActivity, is handled; backing out of
        // the edit screen leaves the list unchanged.
        switch (resultCode) {
            case 4:
                ResumeSkillBean bean = (ResumeSkillBean) data.getSerializableExtra("skill");
                int position = data.getIntExtra("position", -1);
                ResumeSkillParcelable parcelable = new ResumeSkillParcelable(bean);
                // A non-negative position means an existing row was edited, and its entry is
                // replaced in place; -1 means a new skill is appended at the end.
                if (position >= 0) {
                    skills.set(position, parcelable);
                } else {
                    if (skills == null) {
                        skills = new ArrayList<>();
                    }
                    skills.add(parcelable);
                }
                // Rebuilds every row so the new or changed skill appears with up-to-date
                // positions.
                showSkills(skills);
                break;
            default: break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSkills();
    }

    /**
     * The parent receives the possibly edited list under "skills". Result code 4 is sent even when
     * nothing changed, and skills may still be null.
     */
    private void finishWithSkills() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("skills", skills);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(4, intent);
        finish();
    }

    /**
     * Inflates one row per skill after clearing the old rows. With a null or empty list it leaves
     * the layout untouched, so a caller removing the last skill must drop that row itself, as
     * deleteSkill does.
     */
    private void showSkills(ArrayList<ResumeSkillParcelable> parcelables) {
        if (parcelables != null && parcelables.size() > 0) {
            listLayout.removeAllViews();
            for (int i = 0; i < parcelables.size(); i ++) {
                final View skillView = getLayoutInflater().inflate(R.layout.resume_skill_item, null);
                TextView content = (TextView) skillView.findViewById(R.id.content_tv);
                TextView delete = (TextView) skillView.findViewById(R.id.delete_tv);
                final ResumeSkillBean skill = parcelables.get(i).getSkill();
                String skillLevel = "";
                // Levels 0, 1 and 2 map to the understand, familiar and master labels; any other
                // value is shown as familiar.
                switch (skill.getSkill_level()) {
                    case 0:
                        skillLevel = resources.getString(R.string.understand);
                        break;
                    case 1:
                        skillLevel = resources.getString(R.string.familiar);
                        break;
                    case 2:
                        skillLevel = resources.getString(R.string.master);
                        break;
                    default:
                        skillLevel = resources.getString(R.string.familiar);
                        break;
                }
                content.setText(skill.getSkill_name() + "    " + skillLevel);
                // Copied into a final local so that each row's listeners keep their own index. The
                // index is valid only until the list changes, which is why every change rebuilds
                // all the rows.
                final int position = i;
                skillView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("resumeid", resumeId);
                        bundle.putSerializable("skill", skill);
                        bundle.putInt("position", position);
                        openActivityForResult(ResumeSkillActivity.class, bundle, 4);
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCenterDialog(ResumeSkillListActivity.this,
                                getResources().getString(R.string.delete_intern_question),
                                new DialogClickListener() {
                                    @Override
                                    public void onClick(CommonDialog dialog, View view) {
                                        // The dialog closes on either button; only the confirm
                                        // button triggers the delete.
                                        dialog.dismiss();
                                        if (view.getId() == R.id.dialogplus_footer_confirm_btn) {
                                            deleteSkill(skill.getId(), skillView, position);
                                        }
                                    }
                                });
                    }
                });
                listLayout.addView(skillView);
            }
        }
    }

    /**
     * Deletes on the server first. The row and the list entry are removed only when the response
     * code is 1, so a failed call leaves the screen as it was.
     */
    private void deleteSkill(int id, final View view, final int position) {
        RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/resumeSkills/" + id);
        // The cookie header is added by hand because the request is built directly with xUtils
        // rather than through ApiRequest.
        params.addHeader("Cookie", ApiRequest.getCookie(this));
        x.http().request(HttpMethod.DELETE, params, new CommonCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                int code = response.getRspCode();
                if (code == 0) {
                    showShortToast(response.getRspMsg());
                } else if (code == 1) {
                    // Removing the view directly matters when this was the last row, because
                    // showSkills does nothing for an empty list.
                    listLayout.removeView(view);
                    skills.remove(position);
                    // rebuild the rows so the remaining items get their new positions
                    showSkills(skills);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the save screen, a failure here shows no toast; it only calls
                // ApiRequest.doReLogin.
                ApiRequest.doReLogin(ResumeSkillListActivity.this);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
	
}
