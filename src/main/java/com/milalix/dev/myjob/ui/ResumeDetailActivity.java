/*
 * Shows one resume and lets the user edit it section by section. onCreate reads the resume id from
 * the launching intent, and loadResume fetches the resume asynchronously. On success it stores the
 * basic info, education, internship, skill and self-assessment data in fields and draws each into
 * its own section. Tapping a section opens its editing screen with the id and the current data.
 * onActivityResult then reads the returned data by result code, stores it, redraws that section
 * and recomputes the header count of empty required sections.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.ResumeBasicInfoBean;
import com.milalix.dev.myjob.bean.ResumeCustomizationBean;
import com.milalix.dev.myjob.bean.ResumeDetailBean;
import com.milalix.dev.myjob.bean.ResumeEducationBean;
import com.milalix.dev.myjob.bean.ResumeEducationParcelable;
import com.milalix.dev.myjob.bean.ResumeInternBean;
import com.milalix.dev.myjob.bean.ResumeInternParcelable;
import com.milalix.dev.myjob.bean.ResumeSkillBean;
import com.milalix.dev.myjob.bean.ResumeSkillParcelable;
import com.milalix.dev.myjob.response.ResumeDetailResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_detail)
public class ResumeDetailActivity extends BaseSwipeBackActivity {

    /**
     * Header views: titleText carries the count from updateRequiredHint, goBackLayout closes the
     * screen and forwardImage opens the preview.
     */
    @ViewInject(R.id.header_goback_title) private TextView titleText;
    @ViewInject(R.id.header_center_tv) private TextView centerText;
    @ViewInject(R.id.header_goback_ll) private LinearLayout goBackLayout;
    @ViewInject(R.id.header_forward_iv) private ImageView forwardImage;

    /**
     * One TextView per basic-info field, each filled by showBasicInfo.
     */
    @ViewInject(R.id.username_tv) private TextView usernameText;
    @ViewInject(R.id.gender_tv) private TextView genderText;
    @ViewInject(R.id.birth_tv) private TextView birthText;
    @ViewInject(R.id.city_tv) private TextView cityText;
    @ViewInject(R.id.degree_tv) private TextView degreeText;
    @ViewInject(R.id.phone_tv) private TextView phoneText;
    @ViewInject(R.id.email_tv) private TextView emailText;
    @ViewInject(R.id.qq_tv) private TextView qqText;

    /**
     * Each section has three views: a clickable layout holding the filled list, a container that
     * the show methods clear and refill with rows, and an empty layout shown in place of the list
     * when there is no data.
     */
    @ViewInject(R.id.education_list_rl) private RelativeLayout educationListLayout;
    @ViewInject(R.id.list_ll) private LinearLayout educationListContainer;
    @ViewInject(R.id.education_empty_ll) private LinearLayout educationEmptyLayout;

    @ViewInject(R.id.intern_list_rl) private RelativeLayout internListLayout;
    @ViewInject(R.id.intern_list_ll) private LinearLayout internListContainer;
    @ViewInject(R.id.intern_empty_ll) private LinearLayout internEmptyLayout;

    @ViewInject(R.id.skill_list_rl) private RelativeLayout skillListLayout;
    @ViewInject(R.id.skill_list_ll) private LinearLayout skillListContainer;
    @ViewInject(R.id.skill_empty_ll) private LinearLayout skillEmptyLayout;

    @ViewInject(R.id.assessment_content_rl) private RelativeLayout assessmentLayout;
    @ViewInject(R.id.assessment_content_ll) private LinearLayout assessmentContentContainer;
    @ViewInject(R.id.assessment_empty_ll) private LinearLayout assessmentEmptyLayout;

    /**
     * Used as the parent Context for the TextViews that the show methods build at runtime.
     */
    private Context context;
    private Resources resources;

    /**
     * Taken from the intent and passed on to every editing screen and to the preview, so they all
     * act on the same resume.
     */
    private int resumeId;
    /**
     * Hold the latest data, from the server load or from an editing screen's result. basicInfo and
     * customization travel as Serializable extras, and the three lists are wrapped in Parcelable
     * types before they are sent.
     */
    private ResumeBasicInfoBean basicInfo;
    private List<ResumeEducationBean> educations;
    private List<ResumeInternBean> interns;
    private List<ResumeSkillBean> skills;
    private ResumeCustomizationBean customization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // If the intent has no "resumeid" extra, the id is 0 and loadResume still requests resume
        // 0.
        resumeId = getIntent().getIntExtra("resumeid", 0);
        resources = getResources();

        centerText.setText(resources.getString(R.string.resume_edit));
        goBackLayout.setVisibility(View.VISIBLE);
        forwardImage.setVisibility(View.VISIBLE);
        // The eye icon is the entry point to the preview screen, handled under header_forward_iv
        // in onClickListener.
        forwardImage.setImageResource(R.drawable.password_eye_show);

        // The request is asynchronous, so the sections are only filled once the callback in
        // loadResume runs.
        loadResume(resumeId);
    }

    /**
     * One handler serves every clickable id. A filled-section layout sends the current data to its
     * editing screen, while the matching empty layout sends only the id. Request codes are 1 basic
     * info, 2 education, 3 internship, 4 skills and 5 assessment.
     */
    @Event({R.id.basic_info_rl, R.id.education_list_rl, R.id.education_empty_ll, R.id.intern_list_rl,
            R.id.intern_empty_ll, R.id.skill_list_rl, R.id.skill_empty_ll, R.id.assessment_content_rl,
            R.id.assessment_empty_ll, R.id.header_goback_ll, R.id.header_forward_iv})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.header_goback_ll:
                finish();
                break;
            case R.id.header_forward_iv:
                Bundle previewBundle = new Bundle();
                previewBundle.putInt("resumeid", resumeId);
                openActivityPushLeftWithExtras(ResumePreviewActivity.class, previewBundle);
                break;
            case R.id.education_list_rl:
                // Each bean is wrapped in its Parcelable so the whole list fits in the bundle
                // under "educations", and the editing screen starts with the entries now shown.
                ArrayList<ResumeEducationParcelable> educationParcelables = new ArrayList<>();
                for (ResumeEducationBean educationBean : educations)
                    educationParcelables.add(new ResumeEducationParcelable(educationBean));
                Bundle educationListBundle = new Bundle();
                educationListBundle.putInt("resumeid", resumeId);
                educationListBundle.putParcelableArrayList("educations", educationParcelables);
                openActivityForResult(ResumeEducationListActivity.class, educationListBundle, 2);
                break;
            case R.id.intern_list_rl:
                // Same as the education case, with the list stored under "interns" and request
                // code 3.
                ArrayList<ResumeInternParcelable> internParcelables = new ArrayList<>();
                for (ResumeInternBean internBean : interns)
                    internParcelables.add(new ResumeInternParcelable(internBean));
                Bundle internListBundle = new Bundle();
                internListBundle.putInt("resumeid", resumeId);
                internListBundle.putParcelableArrayList("interns", internParcelables);
                openActivityForResult(ResumeInternListActivity.class, internListBundle, 3);
                break;
            case R.id.skill_list_rl:
                // Same pattern for skills under "skills", with request code 4.
                ArrayList<ResumeSkillParcelable> skillParcelables = new ArrayList<>();
                for (ResumeSkillBean skillBean : skills)
                    skillParcelables.add(new ResumeSkillParcelable(skillBean));
                Bundle skillListBundle = new Bundle();
                skillListBundle.putInt("resumeid", resumeId);
                skillListBundle.putParcelableArrayList("skills", skillParcelables);
                openActivityForResult(ResumeSkillListActivity.class, skillListBundle, 4);
                break;
            case R.id.assessment_content_rl:
                Bundle assessmentBundle = new Bundle();
                assessmentBundle.putInt("resumeid", resumeId);
                // The customization bean is passed whole as a Serializable under "assessment".
                assessmentBundle.putSerializable("assessment", customization);
                openActivityForResult(ResumeAssessmentActivity.class, assessmentBundle, 5);
                break;
            case R.id.basic_info_rl:
                Bundle basicInfoBundle = new Bundle();
                basicInfoBundle.putInt("resumeid", resumeId);
                // The basic info bean is passed whole as a Serializable under "basicInfo".
                basicInfoBundle.putSerializable("basicInfo", basicInfo);
                openActivityForResult(ResumeBasicInfoActivity.class, basicInfoBundle, 1);
                break;
            case R.id.education_empty_ll:
                // The empty-state taps send no list, so the editing screen opens with no existing
                // entries.
                Bundle educationEmptyBundle = new Bundle();
                educationEmptyBundle.putInt("resumeid", resumeId);
                openActivityForResult(ResumeEducationListActivity.class, educationEmptyBundle, 2);
                break;
            case R.id.intern_empty_ll:
                Bundle internEmptyBundle = new Bundle();
                internEmptyBundle.putInt("resumeid", resumeId);
                openActivityForResult(ResumeInternListActivity.class, internEmptyBundle, 3);
                break;
            case R.id.skill_empty_ll:
                Bundle skillEmptyBundle = new Bundle();
                skillEmptyBundle.putInt("resumeid", resumeId);
                openActivityForResult(ResumeSkillListActivity.class, skillEmptyBundle, 4);
                break;
            case R.id.assessment_empty_ll:
                Bundle assessmentEmptyBundle = new Bundle();
                assessmentEmptyBundle.putInt("resumeid", resumeId);
                openActivityForResult(ResumeAssessmentActivity.class, assessmentEmptyBundle, 5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch below uses resultCode, not requestCode. The numbers 1 to 5 are the same ones
        // used as request codes in onClickListener.
        super.onActivityResult(requestCode, resultCode, data);

        // The editing screens report which section changed through the result code
        switch (resultCode) {
            case 1:
                // The returned bean replaces the field, so a later tap on the section sends the
                // edited version.
                basicInfo = (ResumeBasicInfoBean) data.getExtras().getSerializable("basicInfo");
                showBasicInfo(basicInfo);
                break;
            case 2:
                // The list is replaced by a new one and refilled, so it works as well when the
                // resume came without this list.
                try {
                    educations = new ArrayList<>();
                    ArrayList<ResumeEducationParcelable> educationParcelables = data.getParcelableArrayListExtra("educations");
                    if (educationParcelables != null && educationParcelables.size() > 0)
                        for (ResumeEducationParcelable educationParcelable : educationParcelables)
                            educations.add(educationParcelable.getEducation());
                    showEducations(educations);
                } catch (Exception e) {}
                break;
            case 3:
                try {
                    interns = new ArrayList<>();
                    ArrayList<ResumeInternParcelable> internParcelables = data.getParcelableArrayListExtra("interns");
                    if (internParcelables != null && internParcelables.size() > 0)
                        for (ResumeInternParcelable internParcelable : internParcelables)
                            interns.add(internParcelable.getIntern());
                    showInterns(interns);
                } catch (Exception e) {}
                break;
            case 4:
                try {
                    skills = new ArrayList<>();
                    ArrayList<ResumeSkillParcelable> skillParcelables = data.getParcelableArrayListExtra("skills");
                    if (skillParcelables != null && skillParcelables.size() > 0)
                        for (ResumeSkillParcelable skillParcelable : skillParcelables)
                            skills.add(skillParcelable.getSkill());
                    showSkills(skills);
                } catch (Exception e) {}
                break;
            case 5:
                // showCustomization stores a non-null bean in the field. If the extra is null, it
                // shows the empty layout and leaves the field as it was.
                showCustomization((ResumeCustomizationBean) data.getSerializableExtra("assessment"));
                break;
        }
        // Runs after every result, including codes outside 1 to 5 such as RESULT_CANCELED (0) or
        // RESULT_OK (-1), so the header count always matches the current lists.
        updateRequiredHint();
    }

    private void loadResume(int id) {
        // GET request with the resume id appended as the last path segment.
        ApiRequest<ResumeDetailResponse> request = new ApiRequest<>(this, HttpMethod.GET, "https://jobs.example/ysx/Rest/Home/resume/" + id);
        request.setCallback(new Callback.CommonCallback<ResumeDetailResponse>() {
            @Override
            public void onSuccess(ResumeDetailResponse result) {
                // Code 0 shows the server message as a toast, and code 1 carries the resume. Any
                // other code leaves the screen untouched.
                switch (result.getRspCode()) {
                    case 0:
                        showShortToast(result.getRspMsg());
                        break;
                    case 1:
                        ResumeDetailBean resume = result.getResult();
                        basicInfo = resume.getBasic();
                        educations = resume.getEducations();
                        interns = resume.getExternships();
                        skills = resume.getSkills();
                        customization = resume.getCustomizations();

                        // Called after the fields are assigned, because it reads the education and
                        // internship fields rather than the views.
                        updateRequiredHint();
                        showBasicInfo(basicInfo);
                        showEducations(educations);
                        showInterns(interns);
                        showSkills(skills);
                        showCustomization(customization);
                        break;
                }
            }

            // Errors, cancellation and completion do nothing here, so after a failed load the
            // sections stay as the layout first showed them.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Sent only after the callback is set, so the response always reaches the handler above.
        request.send();
    }

    private void showBasicInfo(ResumeBasicInfoBean basic) {
        // TextUtils.isEmpty is true for both null and "", so either case shows the "unknown"
        // string instead of a blank field.
        usernameText.setText(TextUtils.isEmpty(basic.getTruename()) ? resources.getString(R.string.unknown) : basic.getTruename());
        genderText.setText(ClickUtils.getSexStr(basic.getSex()));
        try {
            // The birthday is in seconds, and the long multiplier converts it to milliseconds
            // without int overflow. For example, 86400 becomes 86,400,000 ms, which is 1970.01.02
            // in UTC. If this throws, the trace is printed and the birth field keeps its previous
            // text.
            birthText.setText(DateUtil.getFormatDateTime(new Date(1000L * basic.getBirthday()), "yyyy.MM.dd"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cityText.setText(TextUtils.isEmpty(basic.getLiving_city()) ? resources.getString(R.string.unknown) : basic.getLiving_city());
        degreeText.setText(ClickUtils.getDegreeStr(basic.getDegree()));
        phoneText.setText(TextUtils.isEmpty(basic.getMobile()) ? resources.getString(R.string.unknown) : basic.getMobile());
        emailText.setText(TextUtils.isEmpty(basic.getEmail()) ? resources.getString(R.string.unknown) : basic.getEmail());
        qqText.setText(TextUtils.isEmpty(basic.getQq()) ? resources.getString(R.string.unknown) : basic.getQq());
    }

    private void showEducations(List<ResumeEducationBean> educations) {
        // Cleared first so that redrawing after an edit replaces the rows instead of adding
        // duplicates.
        educationListContainer.removeAllViews();

        if (educations != null && educations.size() > 0) {
            educationEmptyLayout.setVisibility(View.GONE);
            educationListLayout.setVisibility(View.VISIBLE);
            for (ResumeEducationBean educationBean : educations) {
                // A fresh params object per entry is shared by that entry's three rows. The 10 is
                // a bottom margin in pixels that separates the rows.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 10);

                TextView timeText = new TextView(context);
                // Start and finish seconds are formatted and joined with "-". For example, starts
                // of 0 and 86400 give "1970.01.01-1970.01.02" in UTC.
                timeText.setText(DateUtil.getFormatDateTime(new Date(educationBean.getStart_time() * 1000L), "yyyy.MM.dd")
                        + "-" + DateUtil.getFormatDateTime(new Date(educationBean.getFinish_time() * 1000L), "yyyy.MM.dd"));
                timeText.setLayoutParams(params);
                TextView schoolText = new TextView(context);
                schoolText.setText(educationBean.getSchool_name());
                schoolText.setLayoutParams(params);
                TextView degreeMajorText = new TextView(context);
                // The degree code becomes text, followed by two spaces and the major.
                degreeMajorText.setText(ClickUtils.getDegreeStr(educationBean.getDegree()) + "  " + educationBean.getMajor());
                degreeMajorText.setLayoutParams(params);

                educationListContainer.addView(timeText);
                educationListContainer.addView(schoolText);
                educationListContainer.addView(degreeMajorText);
            }
        } else {
            educationEmptyLayout.setVisibility(View.VISIBLE);
            educationListLayout.setVisibility(View.GONE);
        }
    }

    private void showInterns(List<ResumeInternBean> interns) {
        // Same clear-and-refill pattern as showEducations, with two rows per entry: the date range
        // and the company name.
        internListContainer.removeAllViews();

        if (interns != null && interns.size() > 0) {
            internEmptyLayout.setVisibility(View.GONE);
            internListLayout.setVisibility(View.VISIBLE);
            for (ResumeInternBean intern : interns) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, 10);

                TextView timeText = new TextView(context);
                timeText.setText(DateUtil.getFormatDateTime(new Date(intern.getStarttime() * 1000L), "yyyy.MM.dd")
                        + "-" + DateUtil.getFormatDateTime(new Date(intern.getEndtime() * 1000L), "yyyy.MM.dd"));
                timeText.setLayoutParams(params);
                TextView companyText = new TextView(context);
                companyText.setText(intern.getCompany_name());
                companyText.setLayoutParams(params);

                internListContainer.addView(timeText);
                internListContainer.addView(companyText);
            }
        } else {
            internEmptyLayout.setVisibility(View.VISIBLE);
            internListLayout.setVisibility(View.GONE);
        }
    }

    private void showSkills(List<ResumeSkillBean> skills) {
        skillListContainer.removeAllViews();

        if (skills != null && skills.size() > 0) {
            skillEmptyLayout.setVisibility(View.GONE);
            skillListLayout.setVisibility(View.VISIBLE);
            for (ResumeSkillBean skill : skills) {
                // Skill rows get no layout params or margin, so each uses the container's
                // defaults.
                TextView skillText = new TextView(context);
                String levelStr;
                // Level 0 is "understand", 1 is "familiar", and 2 or any other value, negative
                // ones included, is "master".
                switch (skill.getSkill_level()) {
                    case 0:
                        levelStr = resources.getString(R.string.understand);
                        break;
                    case 1:
                        levelStr = resources.getString(R.string.familiar);
                        break;
                    case 2:
                        levelStr = resources.getString(R.string.master);
                        break;
                    default:
                        levelStr = resources.getString(R.string.master);
                        break;
                }
                // The skill name and level text are separated by four spaces.
                skillText.setText(skill.getSkill_name() + "    " + levelStr);

                skillListContainer.addView(skillText);
            }
        } else {
            skillEmptyLayout.setVisibility(View.VISIBLE);
            skillListLayout.setVisibility(View.GONE);
        }
    }

    private void showCustomization(ResumeCustomizationBean customization) {
        // Only a non-null bean replaces the stored customization. A null one switches to the empty
        // layout and keeps the old field.
        if (customization != null) {
            this.customization = customization;

            assessmentEmptyLayout.setVisibility(View.GONE);
            assessmentLayout.setVisibility(View.VISIBLE);

            // The container is cleared only in this branch. In the null case its old text stays,
            // hidden with its layout.
            assessmentContentContainer.removeAllViews();

            TextView customizationText = new TextView(context);
            String desc;
            try {
                // The trimmed text is parsed as HTML and reduced to plain text, which removes tags
                // and decodes entities. If that throws, for example from trim on a null
                // description, the raw value is shown instead.
                desc = Html.fromHtml(customization.getSelf_def_desc().trim()).toString();
            } catch (Exception e) {
                desc = customization.getSelf_def_desc();
            }
            customizationText.setText(desc);

            assessmentContentContainer.addView(customizationText);
        } else {
            assessmentEmptyLayout.setVisibility(View.VISIBLE);
            assessmentLayout.setVisibility(View.GONE);
        }
    }

    // Shows how many required sections (education, internship) are still empty
    private void updateRequiredHint() {
        // Only education and internship count, so the value is 0, 1 or 2. With both empty, the
        // title shows "2" followed by the items_required_empty string, and with both filled it is
        // cleared to "".
        int count = 0;

        if (educations == null || educations.size() == 0)
            count++;
        if (interns == null || interns.size() == 0)
            count++;

        if (count > 0)
            titleText.setText(count + resources.getString(R.string.items_required_empty));
        else
            titleText.setText("");
    }
}
