// Stand-in for the app's backend: companies (list, search, star companies, detail) and activity pages.
package com.milalix.dev.myjob.stub;

import com.alibaba.fastjson.JSONObject;

/**
 * Companies come from the seed. The list without a keyword parameter is the star companies (the star
 * screen sends none); with one, the companies whose name holds it. Post counts follow the jobs.
 */
class Companies {
	static void register() {
		Rest.on("GET", "Home/companys", r -> {
			String keyword = r.param("keyword");
			return Rest.page(Db.select("companies", c -> keyword == null ? c.getBooleanValue("is_star")
					: c.getString("name").contains(keyword.trim()), "click_num"), r, Companies::toCompany);
		});
		Rest.on("GET", "Enter/companyDetail/{id}", r -> {
			JSONObject company = Db.find("companies", "id", r.param("id"));
			return company == null ? Rest.fail("该企业不存在") : Rest.ok(toCompany(company));
		});
		Rest.on("GET", "activityDetail", r -> {
			JSONObject activity = Db.find("activities", "id", r.param("id"));
			return activity == null ? Rest.fail("该活动不存在") : Rest.ok(activity);
		});
	}

	/** A company (bean CompanyListBean). */
	private static JSONObject toCompany(JSONObject company) {
		int posts = 0;
		int partTime = 0;
		for (JSONObject job : Db.table("jobs"))
			if (job.getIntValue("company_id") == company.getIntValue("id")) {
				posts++;
				partTime += job.getIntValue("job_type") == 2 ? 1 : 0;
			}
		JSONObject item = new JSONObject().fluentPut("companyid", company.get("id")).fluentPut("companyname", company.get("name"))
				.fluentPut("companylogourl", company.get("logo_url")).fluentPut("industryname", company.get("industry_name"))
				.fluentPut("post_num", posts).fluentPut("partjob_num", partTime);
		for (String key : new String[] { "city_name", "property_name", "introduce", "email", "deptaddress", "scale",
				"contactsperson", "mobilephone", "netaddress", "telephone", "latitude", "longitude", "click_num",
				"comment_num", "follow_num", "like_count" })
			item.put(key, company.get(key));
		return item;
	}
}
