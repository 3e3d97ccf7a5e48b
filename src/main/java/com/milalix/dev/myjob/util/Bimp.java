package com.milalix.dev.myjob.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态时已选图片的路径（最多6张，由调用方控制）
 */
public class Bimp {
	
	public static List<String> selectedPaths = new ArrayList<String>();

}
