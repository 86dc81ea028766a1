/*
 * Holds six fixed text labels and one tag string as public constants; the class has no behavior.
 */
package com.youku.cache;

public class StageLabels {
	
	public static final String label1 = "详情页";
	public static final String label2 = "播放器加载";
	public static final String label3 = "请求前贴广告";
	public static final String label4 = "前贴广告加载";
	public static final String label5 = "请求视频信息";
	public static final String label6 = "视频加载";
	
	public static final String cloudFlowTag = "cloudFlow";

}
