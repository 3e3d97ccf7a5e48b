/*
 * Shows a read-only view of one resume, chosen by the resumeid extra. onCreate first fills the
 * avatar and user name from the local database row that matches the stored uid, then GETs the
 * resume detail. On success, the basic info, education, internship, skill and self-description
 * sections are each rendered into their own views. A section container becomes visible only when
 * it has data. Server timestamps are seconds and are multiplied by 1000 before being formatted as
 * yyyy.MM.dd.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.UserInfo;
import com.milalix.dev.myjob.bean.ResumeBasicInfoBean;
import com.milalix.dev.myjob.bean.ResumeDetailBean;
import com.milalix.dev.myjob.bean.ResumeEducationBean;
import com.milalix.dev.myjob.bean.ResumeInternBean;
import com.milalix.dev.myjob.bean.ResumeSkillBean;
import com.milalix.dev.myjob.response.ResumeDetailResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.widget.TimeLineLayout;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_resume_preview)
public class ResumePreviewActivity extends BaseSwipeBackActivity {

    @ViewInject(R.id.header_goback_ll)
    private LinearLayout backLayout;

    @ViewInject(R.id.header_center_tv)
    private TextView titleView;

    @ViewInject(R.id.avatar_iv)
    private ImageView avatarView;

    @ViewInject(R.id.username_tv)
    private TextView usernameView;

    @ViewInject(R.id.gender_tv)
    private TextView genderView;

    @ViewInject(R.id.birth_tv)
    private TextView birthView;

    @ViewInject(R.id.city_tv)
    private TextView cityView;

    @ViewInject(R.id.degree_tv)
    private TextView degreeView;

    @ViewInject(R.id.phone_tv)
    private TextView phoneView;

    @ViewInject(R.id.email_tv)
    private TextView emailView;

    @ViewInject(R.id.qq_tv)
    private TextView qqView;

    @ViewInject(R.id.education_list_container)
    private LinearLayout educationContainer;

    @ViewInject(R.id.intern_list_container)
    private LinearLayout internContainer;

    @ViewInject(R.id.skill_list_container)
    private LinearLayout skillContainer;

    @ViewInject(R.id.assessment_container)
    private LinearLayout assessmentContainer;

    @ViewInject(R.id.education_timeline)
    private TimeLineLayout educationTimeline;

    @ViewInject(R.id.intern_list_ll)
    private LinearLayout internListLayout;

    @ViewInject(R.id.skill_list_ll)
    private LinearLayout skillListLayout;

    @ViewInject(R.id.assessment_content_tv)
    private TextView assessmentContentView;

    /**
     * Set to the activity in onCreate and used as the Context for the TextViews built in
     * showInterns and showSkills.
     */
    private Context context;
    private Resources resources;

    /**
     * Holds the most recently loaded sections; loadResume stores each one before rendering it.
     */
    private ResumeBasicInfoBean basicInfo;
    private List<ResumeEducationBean> educations;
    private List<ResumeInternBean> interns;
    private List<ResumeSkillBean> skills;
    /**
     * Starts empty, so the assessment section stays hidden until the server supplies text.
     */
    private String selfDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // 接收前一Activity传递的数据
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent; the request is still sent with that id.
        int resumeid = intent.getIntExtra("resumeid", 0);

        resources = getResources();

        int uid = getSharedPreferences("YSX", Context.MODE_PRIVATE).getInt("uid", 0);

        backLayout.setVisibility(View.VISIBLE);

        titleView.setText(resources.getString(R.string.resume_preview));

        // Any failure here is caught and printed, including when no row exists for uid. The resume
        // request below still runs, and the avatar and name keep whatever the layout shows.
        try {
            UserInfo userInfo = x.getDb(BaseApplication.getDaoConfig()).selector(UserInfo.class)
                    .where("uid", "=", uid).findFirst();
            // The avatar dimension sets both sides of the loaded image, and the corner radius is
            // 1.5 times that height. Both loading and failure show avatar_default.
            float avatarHeight = resources.getDimension(R.dimen.user_avatar_height);
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.avatar_default)
                    .setFailureDrawableId(R.drawable.avatar_default)
                    .setCrop(true)
                    .setSize((int) avatarHeight, (int) avatarHeight)
                    .setRadius((int) (avatarHeight * 1.5))
                    .setIgnoreGif(false)
                    .setImageScaleType(ImageView.ScaleType.CENTER)
                    .build();
            x.image().bind(avatarView, userInfo.getAvatarRemote(), imageOptions);
            usernameView.setText(userInfo.getUsername());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadResume(resumeid);
    }

    /**
     * Only the back layout is bound here, and it closes the screen.
     */
    @Event(value = {R.id.header_goback_ll})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * GETs the resume detail for resumeid. rspCode 0 shows the server message, and rspCode 1
     * renders each section. Network errors and cancellation leave the screen as onCreate set it.
     */
    private void loadResume(int resumeid) {
        ApiRequest<ResumeDetailResponse> apiRequest = new ApiRequest<>(this, HttpMethod.GET,
                "https://api.example/ysx/Rest/Home/resume/" + resumeid);
        apiRequest.setCallback(new Callback.CommonCallback<ResumeDetailResponse>() {
            @Override
            public void onSuccess(ResumeDetailResponse response) {
                int rspCode = response.getRspCode();
                if (rspCode == 0) {
                    showShortToast(response.getRspMsg());
                } else if (rspCode == 1) {
                    ResumeDetailBean resumeDetail = response.getResult();

                    // 个人基本信息
                    try {
                        // Each section has its own try, so a missing or malformed section is
                        // skipped without stopping the ones after it.
                        basicInfo = resumeDetail.getBasic();
                        showBasicInfo(basicInfo);
                    } catch (Exception e) {
                    }

                    // 教育经历
                    try {
                        educations = resumeDetail.getEducations();
                        showEducations(educations);
                    } catch (Exception e) {
                    }

                    // 实习经历
                    try {
                        interns = resumeDetail.getExternships();
                        showInterns(interns);
                    } catch (Exception e) {
                    }

                    // 技能
                    try {
                        skills = resumeDetail.getSkills();
                        showSkills(skills);
                    } catch (Exception e) {
                    }

                    // 自我描述
                    selfDescription = resumeDetail.getCustomizations().getSelf_def_desc();
                    showSelfDescription(selfDescription);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }).send();
    }

    /**
     * Birthday is in seconds and is multiplied by 1000 to get milliseconds; a value of 86400
     * becomes 86,400,000 ms, one day after the epoch. An empty city, mobile, email or QQ falls
     * back to the unknown string. Sex and degree codes are turned into text by ClickUtils.
     */
    private void showBasicInfo(ResumeBasicInfoBean basicInfo) {
        genderView.setText(ClickUtils.getSexStr(basicInfo.getSex()));
        birthView.setText(DateUtil.getFormatDateTime(new Date(1000L * basicInfo.getBirthday()), "yyyy.MM.dd"));
        cityView.setText(TextUtils.isEmpty(basicInfo.getLiving_city()) ? resources.getString(R.string.unknown)
                : basicInfo.getLiving_city());
        degreeView.setText(ClickUtils.getDegreeStr(basicInfo.getDegree()));
        phoneView.setText(TextUtils.isEmpty(basicInfo.getMobile()) ? resources.getString(R.string.unknown)
                : basicInfo.getMobile());
        emailView.setText(TextUtils.isEmpty(basicInfo.getEmail()) ? resources.getString(R.string.unknown)
                : basicInfo.getEmail());
        qqView.setText(TextUtils.isEmpty(basicInfo.getQq()) ? resources.getString(R.string.unknown)
                : basicInfo.getQq());
    }

    /**
     * Inflates one timeline item per education into educationTimeline, which serves only as the
     * parent for layout params; each view is then added explicitly. The title is the start-end
     * date range, the subtitle is the school, and the content is the degree text and major
     * separated by two spaces. A null or empty list leaves the section hidden.
     */
    private void showEducations(List<ResumeEducationBean> educations) {
        // 教育经历
        if (educations != null && educations.size() > 0) {
            for (ResumeEducationBean education : educations) {
                View timeLineItemView = LayoutInflater.from(this)
                        .inflate(R.layout.timeline_vertical_item, educationTimeline, false);

                String startDate = DateUtil.getFormatDateTime(new Date(education.getStart_time() * 1000L), "yyyy.MM.dd");
                String endDate = DateUtil.getFormatDateTime(new Date(education.getFinish_time() * 1000L), "yyyy.MM.dd");
                ((TextView) timeLineItemView.findViewById(R.id.title_tv)).setText(startDate + "-" + endDate);
                ((TextView) timeLineItemView.findViewById(R.id.subtitle_tv)).setText(education.getSchool_name());
                ((TextView) timeLineItemView.findViewById(R.id.content_tv)).setText(ClickUtils.getDegreeStr(education
                        .getDegree()) + "  " + education.getMajor());

                educationTimeline.addView(timeLineItemView);
            }
            educationContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showInterns(List<ResumeInternBean> interns) {
        if (interns != null && interns.size() > 0) {
            // Clears any earlier rows, then adds two TextViews per internship: the date range,
            // then the company name. A list of three therefore yields six children.
            internListLayout.removeAllViews();
            for (ResumeInternBean intern : interns) {
                TextView timeView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A bottom margin of 10 pixels separates each date line from the company line
                // beneath it.
                params.setMargins(0, 0, 0, 10);

                String start = DateUtil.getFormatDateTime(new Date(intern.getStarttime() * 1000L), "yyyy.MM.dd");
                String end = DateUtil.getFormatDateTime(new Date(intern.getEndtime() * 1000L), "yyyy.MM.dd");
                timeView.setText(start + "-" + end);

                timeView.setLayoutParams(params);
                TextView companyView = new TextView(context);
                companyView.setText(intern.getCompany_name());
                internListLayout.addView(timeView);
                internListLayout.addView(companyView);
            }
            internContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showSkills(List<ResumeSkillBean> skills) {
        if (skills != null && skills.size() > 0) {
            // Clears old rows, then adds one TextView per skill showing the name and level text
            // separated by four spaces.
            skillListLayout.removeAllViews();
            for (ResumeSkillBean skill : skills) {
                TextView skillTextView = new TextView(context);

                String skillLevel;
                // Levels 0, 1 and 2 map to understand, familiar and master. Any other value, such
                // as 5, shows as familiar.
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
                skillTextView.setText(skill.getSkill_name() + "    " + skillLevel);

                skillListLayout.addView(skillTextView);
            }
            skillContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty text leaves the assessment section hidden. Otherwise the text is trimmed and
     * passed through Html.fromHtml to strip markup, so "<b>Hi</b>" shows as "Hi". If that
     * conversion throws, the original untrimmed string is shown instead.
     */
    private void showSelfDescription(String selfDescription) {
        if (!TextUtils.isEmpty(selfDescription)) {
            try {
                selfDescription = Html.fromHtml(selfDescription.trim()).toString();
            } catch (Exception e) {
            }
            assessmentContentView.setText(selfDescription);
            assessmentContainer.setVisibility(View.VISIBLE);
        }
    }
}
