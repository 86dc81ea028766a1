/*
 * Menu entry whose title, summary, hint, target and tag are fixed at construction; only its state
 * can change afterwards. State is held as the strings "0" and "1". isOn is true only for "1", so
 * any other state passed to the constructor reads as off until setOn rewrites it.
 */
package com.solvidor.xiangmo.model;

public class MenuItem {

	private final String OFF_VALUE = "0";
	private final String ON_VALUE = "1";
	
	private String title = "";
	private String summary = "";
	private String hint = "";
	private String target = "";
	private String state = "";	// 0:OFF， 1:ON
	private String tag = "";
	
	public MenuItem(String title, String summary, String hint, String target, String state, String tag) {
		this.title = title;
		this.summary = summary;
		this.hint = hint;
		this.target = target;
		this.state = state;
		this.tag = tag;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public String getHint() {
		return hint;
	}
	
	public String getTarget() {
		return target;
	}
	
	public boolean isOn() {
		return state.equals(ON_VALUE);
	}
	
	public String getState() {
		return state;
	}
	
	public void setOn(boolean value) {
		this.state = value ? ON_VALUE : OFF_VALUE;
	}
	
	public String getTag() {
		return tag;
	}
}
