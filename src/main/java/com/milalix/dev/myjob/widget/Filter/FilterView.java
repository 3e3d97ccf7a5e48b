package com.milalix.dev.myjob.widget.Filter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.widget.Filter.model.FilterData;
import com.milalix.dev.myjob.widget.Filter.model.FilterEntity;
import com.milalix.dev.myjob.widget.Filter.model.FilterTwoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏：类别、薪资、学历、更多四个标签（tv_category、tv_salary、tv_degree、tv_more），点标签由调用者决定是否
 * showFilterLayout 展开该面板；面板是选项列表加一层半透明遮罩，选一项或点遮罩即收起。
 */
public class FilterView extends LinearLayout {

	private static final int[] TAB_IDS = { R.id.tv_category, R.id.tv_salary, R.id.tv_degree, R.id.tv_more };

	private View panel;
	private ListView optionList;
	private FilterData filterData;
	/** 展开的面板（0 类别、1 薪资、2 学历、3 更多）及其各行对应的选项 **/
	private int shownPosition;
	private List<FilterEntity> shownEntities = new ArrayList<FilterEntity>();
	private List<FilterTwoEntity> shownTypes = new ArrayList<FilterTwoEntity>();

	private OnFilterClickListener onFilterClickListener;
	private OnMaskClickListener onMaskClickListener;
	private OnItemCategoryClickListener onItemCategoryClickListener;
	private OnItemSalaryClickListener onItemSalaryClickListener;
	private OnItemDegreeClickListener onItemDegreeClickListener;
	private OnItemMoreClickListener onItemMoreClickListener;

	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.filter_view, this);
		panel = findViewById(R.id.filter_panel_fl);
		optionList = (ListView) findViewById(R.id.filter_lv);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int position = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFilterClickListener != null) {
						onFilterClickListener.onFilterClick(position);
					}
				}
			});
		}
		findViewById(R.id.filter_mask_v).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setVisibility(GONE);
				if (onMaskClickListener != null) {
					onMaskClickListener.onMaskClick();
				}
			}
		});
		optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
				panel.setVisibility(GONE);
				onOptionClick(shownEntities.get(row), shownTypes.get(row));
			}
		});
	}

	public void setFilterData(Activity activity, FilterData filterData) {
		this.filterData = filterData;
	}

	/**
	 * 展开第 position 个面板，列出它的选项（“更多”里每行为“类别：选项”）
	 */
	public void showFilterLayout(int position) {
		shownPosition = position;
		shownEntities.clear();
		shownTypes.clear();
		List<String> texts = new ArrayList<String>();
		if (position == 3) {
			for (FilterTwoEntity type : filterData.getMore()) {
				for (FilterEntity entity : type.getList()) {
					shownEntities.add(entity);
					shownTypes.add(type);
					texts.add(type.getType() + "：" + entity.getValue());
				}
			}
		} else {
			List<FilterEntity> entities = position == 0 ? filterData.getCategory()
					: position == 1 ? filterData.getSalaries() : filterData.getDegrees();
			for (FilterEntity entity : entities) {
				shownEntities.add(entity);
				shownTypes.add(null);
				texts.add(entity.getValue());
			}
		}
		optionList.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.filter_option_item, texts));
		panel.setVisibility(VISIBLE);
	}

	private void onOptionClick(FilterEntity entity, FilterTwoEntity type) {
		if (shownPosition == 0 && onItemCategoryClickListener != null) {
			onItemCategoryClickListener.onItemCategoryClick(entity);
		} else if (shownPosition == 1 && onItemSalaryClickListener != null) {
			onItemSalaryClickListener.onItemSalaryClick(entity);
		} else if (shownPosition == 2 && onItemDegreeClickListener != null) {
			onItemDegreeClickListener.onItemDegreeClick(entity);
		} else if (shownPosition == 3 && onItemMoreClickListener != null) {
			type.setSelectedFilterEntity(entity);
			onItemMoreClickListener.onItemMoreClick(type);
		}
	}

	public void setOnFilterClickListener(OnFilterClickListener listener) {
		onFilterClickListener = listener;
	}

	public void setOnMaskClickListener(OnMaskClickListener listener) {
		onMaskClickListener = listener;
	}

	public void setOnItemCategoryClickListener(OnItemCategoryClickListener listener) {
		onItemCategoryClickListener = listener;
	}

	public void setOnItemSalaryClickListener(OnItemSalaryClickListener listener) {
		onItemSalaryClickListener = listener;
	}

	public void setOnItemDegreeClickListener(OnItemDegreeClickListener listener) {
		onItemDegreeClickListener = listener;
	}

	public void setOnItemMoreClickListener(OnItemMoreClickListener listener) {
		onItemMoreClickListener = listener;
	}

	public interface OnFilterClickListener {
		void onFilterClick(int position);
	}

	public interface OnMaskClickListener {
		void onMaskClick();
	}

	public interface OnItemCategoryClickListener {
		void onItemCategoryClick(FilterEntity entity);
	}

	public interface OnItemSalaryClickListener {
		void onItemSalaryClick(FilterEntity entity);
	}

	public interface OnItemDegreeClickListener {
		void onItemDegreeClick(FilterEntity entity);
	}

	public interface OnItemMoreClickListener {
		void onItemMoreClick(FilterTwoEntity entity);
	}

}
