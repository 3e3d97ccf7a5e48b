/*
 * Lets the user pick a school from a server list sorted by letter, and returns the choice with
 * result code 1. A letter side bar jumps through the list and a text field filters it. initView
 * builds the side bar, the list and its SortAdapter over an initially empty sourceList, hooks up
 * the filter field, then calls loadSchools. When the schools arrive, sourceList is replaced with
 * SortModel copies sorted by PinyinComparator and pushed to the adapter. filterSchools always
 * works from sourceList, so filtering before the load finishes shows nothing.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.School;
import com.milalix.dev.myjob.response.SchoolListResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.CharacterParser;
import com.milalix.dev.myjob.widget.ClearEditText;
import com.milalix.dev.myjob.widget.SortListView.PinyinComparator;
import com.milalix.dev.myjob.widget.SortListView.SideBar;
import com.milalix.dev.myjob.widget.SortListView.SortAdapter;
import com.milalix.dev.myjob.widget.SortListView.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_school)
public class SchoolActivity extends BaseSwipeBackActivity {
	
	@ViewInject(R.id.header_center_tv)
	private TextView titleText;
	
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout goBackLayout;

    private CharacterParser characterParser;
    /**
     * Full sorted school list that filtering starts from; it is replaced, not refilled, when the
     * load completes.
     */
    private List<SortModel> sourceList;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private ListView schoolList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleText.setText(getResources().getString(R.string.choose_school));
		goBackLayout.setVisibility(View.VISIBLE);

        initView();
	}

    private void initView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sourceList = new ArrayList<>();
        SideBar sideBar = (SideBar) findViewById(R.id.sidebar);
        TextView dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // Uses adapter and schoolList, which are assigned further down. The listener runs only
            // on a touch after initView returns, so both are set by then.
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no school starts with that letter, so the list stays where it is.
                if(position != -1){
                    schoolList.setSelection(position);
                }

            }
        });

        schoolList = (ListView) findViewById(R.id.schools_lv);
        schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, not from sourceList, so the position refers to
                // the filtered list on screen.
                SortModel school = (SortModel) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("id", school.getId());
                data.putExtra("name", school.getName());
                // Result code 1 carries the "id" and "name" extras, and finishing without
                // animation returns straight to the caller.
                setResult(1, data);
                finishWithoutAnimation();
            }
        });

        adapter = new SortAdapter(this, sourceList);
        schoolList.setAdapter(adapter);

        ClearEditText filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, always against the full list.
                filterSchools(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadSchools();
    }

    /**
     * Builds one SortModel per School, copying the id and name and using the server's first letter
     * as the sort and section letter.
     */
    private List<SortModel> convertToSortModels(List<School> data) {
        List<SortModel> models = new ArrayList<>();
        for (School school : data) {
            SortModel model = new SortModel();
            model.setId(school.getId());
            model.setName(school.getName());
            model.setSortLetters(school.getFirst_letter());
            models.add(model);
        }
        return  models;
    }

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterSchools(String filterStr) {
		List<SortModel> filterList = new ArrayList<>();
		
		// Empty input shows the whole list. filterList is then sourceList itself, so the sort
		// below reorders sourceList in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterList = sourceList;
		} else {
			filterList.clear();
			for (SortModel sortModel : sourceList) {
				String name = sortModel.getName();
				// A school matches if its name contains the input anywhere, or if the string
				// characterParser.getSelling returns for the name starts with the input.
				if (name.indexOf(filterStr) != -1 ||
						characterParser.getSelling(name).startsWith(filterStr)) {
					filterList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterList, pinyinComparator);
		adapter.updateListView(filterList);
	}
	
	@Event({R.id.header_goback_ll})
	private void onClickListener(View target) {
		switch (target.getId()) {
		case R.id.header_goback_ll:
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * A GET with no parameters through ApiRequest; nothing is sent until send() at the end of the
     * chain.
     */
    private void loadSchools() {
        new ApiRequest<SchoolListResponse>(this, HttpMethod.GET, "https://jobs.example/ysx/Rest/Public/getAllUnivsWithFirstLetter")
        .setCallback(new CommonCallback<SchoolListResponse>() {
            @Override
            public void onSuccess(SchoolListResponse response) {
                // Code 0 shows the server's message, code 1 carries the list, and other codes are
                // ignored.
                int code = response.getRspCode();
                if (code == 0) {
                    showShortToast(response.getRspMsg());
                } else if (code == 1) {
                    List<School> data = response.getResult();

                    sourceList = convertToSortModels(data);

                    // 根据a-z进行排序
                    Collections.sort(sourceList, pinyinComparator);
                    adapter.updateListView(sourceList);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load only shows a toast, leaving the list empty; unlike the resume
                // screens, it does not call doReLogin.
                showShortToast(getResources().getString(R.string.system_error));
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
