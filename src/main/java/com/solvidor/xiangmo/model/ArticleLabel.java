/*
 * Serializable pair of a display title and a code; SharedPreferenceUtil stores lists of these
 * through Java serialization.
 */
package com.solvidor.xiangmo.model;

import java.io.Serializable;

public class ArticleLabel implements Serializable {
	private String title = "";
	private String code = "";
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
}
