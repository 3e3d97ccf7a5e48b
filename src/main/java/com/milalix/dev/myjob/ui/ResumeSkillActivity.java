/*
 * Edits or creates one professional-skill entry of a resume and hands the saved entry back to the
 * screen that opened it. onCreate reads the resume id, an optional existing skill and its list
 * position from the intent extras, then fills the name field and rating bar. The rating bar
 * listener keeps skillLevel in step with the stars. Tapping the save header text calls save, which
 * sends a PUT for an existing skill or a POST for a new one. On a success code, onSkillSaved packs
 * the updated bean and its position into a result with code 4 and closes the screen.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeSkillBean;
import com.milalix.dev.myjob.response.EducationResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_skill)
public class ResumeSkillActivity extends BaseSwipeBackActivity {
	
	@ViewInject(R.id.header_center_tv)
	private TextView titleText;
	
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout goBackLayout;
	
	@ViewInject(R.id.header_forward_tv)
	private TextView forwardText;

    @ViewInject(R.id.level_rb)
    private RatingBar levelBar;

    @ViewInject(R.id.name_et)
    private EditText nameEdit;

    /**
     * Resume id from the "resumeid" extra, 0 when the extra is absent; it is sent with every save.
     */
    private int resumeId;
    /**
     * Skill being edited; null means a new skill, which makes save use POST instead of PUT. It is
     * filled in once a save succeeds.
     */
    private ResumeSkillBean skill;
    /**
     * Level sent to the server, from 0 to 2; it stays 1 unless the rating bar changes or an
     * existing skill supplies a level.
     */
    private int skillLevel = 1;
    /**
     * Row index in the caller's list, -1 when the extra is missing, which the caller treats as an
     * append.
     */
    private int position;

    private Resources resources;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resources = getResources();
		
		goBackLayout.setVisibility(View.VISIBLE);
		forwardText.setText(resources.getString(R.string.save));
		titleText.setText(resources.getString(R.string.professional_skill));

        levelBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            // Stars map to levels by halving and subtracting one, clamped at zero: rating 2 gives
            // 0, 4 gives 1 and 6 gives 2, while 0, 1 or 3 give 0 and 5 gives 1. A fractional
            // rating such as 4.5 is truncated to 4 first.
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // technology level 0 1 2
                skillLevel = Math.max(((int) rating) / 2 - 1, 0);
                // Only even ratings show a toast naming the level; odd or zero ratings change
                // skillLevel silently.
                switch ((int) rating) {
                    case 2:
                        showShortToast(resources.getString(R.string.understand));
                        break;
                    case 4:
                        showShortToast(resources.getString(R.string.familiar));
                        break;
                    case 6:
                        showShortToast(resources.getString(R.string.master));
                        break;
                    default: break;
                }
            }
        });

        // The intent may carry none of these extras; any exception while reading them is printed,
        // and the screen keeps its empty defaults.
        try {
            resumeId = getIntent().getIntExtra("resumeid", 0);
            skill = (ResumeSkillBean)getIntent().getSerializableExtra("skill");
            position = getIntent().getIntExtra("position", -1);

            if (skill != null) {
                skillLevel = skill.getSkill_level();
                nameEdit.setText(skill.getSkill_name());
                // Inverse of the listener's mapping: level 0, 1 or 2 is shown as rating 2, 4 or 6.
                levelBar.setRating((skill.getSkill_level() + 1) * 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Event({R.id.header_goback_ll, R.id.header_forward_tv})
	private void onClickListener(View target) {
		switch (target.getId()) {
		case R.id.header_goback_ll:
			finish();
			break;
		case R.id.header_forward_tv:
			save();
			break;
		default:
			break;
		}
	}

    /**
     * The trimmed name must be non-empty; otherwise only a toast is shown and nothing is sent.
     */
    private void save() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(resources.getString(R.string.skill_empty_error));
        } else {
            if (skill != null) {
                // An existing skill is updated with a PUT to a path ending in the skill id. The
                // request is built directly with xUtils, so the session cookie from
                // ApiRequest.getCookie is added by hand.
                RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/resumeSkills/" + skill.getId());
                params.addHeader("Cookie", ApiRequest.getCookie(this));
                params.addParameter("resumeid", resumeId);
                params.addParameter("skill_name", name);
                params.addParameter("skill_level", skillLevel);
                x.http().request(HttpMethod.PUT, params, new CommonCallback<EducationResponse>(){
                    @Override
                    public void onSuccess(EducationResponse response) {
                        // Code 0 shows the server's message and keeps the screen open, and code 1
                        // means success. Any other code is ignored with no feedback.
                        int code = response.getRspCode();
                        if (code == 0) {
                            showShortToast(response.getRspMsg());
                        } else if (code == 1) {
                            onSkillSaved(response, name);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Any network or parsing failure shows a generic error toast and then
                        // calls ApiRequest.doReLogin.
                        showShortToast(getResources().getString(R.string.system_error));
                        ApiRequest.doReLogin(ResumeSkillActivity.this);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // A new skill goes through the ApiRequest wrapper as a POST with a parameter map;
                // nothing is sent until send() at the end of the chain.
                ApiRequest<EducationResponse> request = new ApiRequest<>(this, HttpMethod.POST, "https://jobs.example/ysx/Rest/Home/resumeSkills/");
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("resumeid", resumeId);
                params.put("skill_name", name);
                params.put("skill_level", skillLevel);
                request.setParams(params).setCallback(new CommonCallback<EducationResponse>() {
                    @Override
                    public void onSuccess(EducationResponse response) {
                        int code = response.getRspCode();
                        if (code == 0) {
                            showShortToast(response.getRspMsg());
                        } else if (code == 1) {
                            onSkillSaved(response, name);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        showShortToast(getResources().getString(R.string.system_error));
                        ApiRequest.doReLogin(ResumeSkillActivity.this);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }).send();
            }
        }
    }

    /**
     * Reuses the edited bean, or creates one for a new skill. It stamps the bean with the id from
     * the response result, the trimmed name and the current level, so the caller can show it
     * without reloading.
     */
    private void onSkillSaved(EducationResponse response, String name) {
        if (skill == null) {
            skill = new ResumeSkillBean();
        }
        skill.setId(response.getResult().getId());
        skill.setSkill_name(name);
        skill.setSkill_level(skillLevel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("skill", skill);
        // A position of -1 tells the list screen to append the skill rather than replace a row.
        bundle.putInt("position", position);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Result code 4 is the value ResumeSkillListActivity checks in onActivityResult.
        setResult(4, intent);
        finishWithoutAnimation();
    }

}
