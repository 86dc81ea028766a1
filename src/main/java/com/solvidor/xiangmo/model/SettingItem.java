/*
 * Row model for a settings list, holding an index, checked and visible flags, an optional integer
 * value, a title, a subtitle and a level. hasValue records whether setValue was ever called,
 * because value defaults to zero and cannot tell "unset" apart from a stored zero.
 */
package com.solvidor.xiangmo.model;

import com.solvidor.xiangmo.R;

public class SettingItem {	
	private int index;
	private boolean checked;
	private boolean hasValue = false;
	private int value;
	private String title = "";
	private String subtitle = "";
	private boolean visible = false;
	private int level = 0;
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean value) {
		this.visible = value;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean value) {
		this.checked = value;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;		
		hasValue = true;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * Returns the same arrow drawable for every item, whatever its state.
	 */
	public int getArrowIconRes() {
		return R.drawable.icon_arrow_more;
	}
	
	public boolean isValueSet() {
		return hasValue;
	}
}
