/*
 * Holds a piece of text together with the prefix, suffix and separator markers around it, plus
 * title, label, code and extra values. getCleanText strips all three markers from the text.
 */
package com.solvidor.xiangmo.model;

import java.io.Serializable;

public class ParsedText implements Serializable {
	/**
	 * Unlike the other fields, title has no default and stays null until setTitle is called.
	 */
	private String title;
	private String prefix = "";
	private String suffix = "";
	private String label = "";
	private String separator = "";
	private String text = "";
	private String code = "";
	private String extra = "";
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	
	public String getSeparator() {
		return separator;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}	
	
	/**
	 * Each replace removes every occurrence of a marker, not just the ones at the ends. For
	 * example, text "[a,b]" with prefix "[", suffix "]" and separator "," gives "ab". An empty
	 * marker leaves the text unchanged, and a null marker throws.
	 */
	public String getCleanText() {
		String retVal = text.replace(prefix, "");
		retVal = retVal.replace(suffix, "");
		retVal = retVal.replace(separator, "");
		return retVal;
	}
}
