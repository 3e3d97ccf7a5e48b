package com.milalix.dev.myjob.widget.Filter.model;

import com.milalix.dev.myjob.config.DefaultTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 职位搜索的筛选项。类别第 k+1 项为 job_type k；学历的 key 为学历 id；薪资按文字发送，“不限”为不筛选
 */
public class FilterDataSource {

	public static List<FilterEntity> getCategoryData() {
		List<FilterEntity> list = entities("全部");
		for (int i = 0; i < DefaultTags.JOB_TYPES.length; i++) {
			list.add(new FilterEntity(i, DefaultTags.JOB_TYPES[i]));
		}
		return list;
	}

	public static List<FilterEntity> getSalaryData() {
		return entities("不限", "100元/天以下", "100-150元/天", "150-200元/天", "200元/天以上");
	}

	public static List<FilterEntity> getDegreeData() {
		List<FilterEntity> list = entities("不限");
		for (int i = 0; i < DefaultTags.DEGREES.length; i++) {
			list.add(new FilterEntity(i, DefaultTags.DEGREES[i]));
		}
		return list;
	}

	public static List<FilterTwoEntity> getMoreData() {
		return Arrays.asList(new FilterTwoEntity("行业", entities("不限", "互联网", "咨询", "教育", "金融")),
				new FilterTwoEntity("实习时长", entities("不限", "每周1天", "每周2天", "每周3天", "每周4天", "每周5天")),
				new FilterTwoEntity("公司性质", entities("不限", "民营", "外资", "国企")));
	}

	/**
	 * @return 各项依次取 key -1、1、2…（第一项为不限）
	 */
	private static List<FilterEntity> entities(String... values) {
		List<FilterEntity> list = new ArrayList<FilterEntity>();
		for (int i = 0; i < values.length; i++) {
			list.add(new FilterEntity(i == 0 ? -1 : i, values[i]));
		}
		return list;
	}

}
