/*
 * Mutable pair of a name and a count, defaulting to an empty name and zero.
 */
package com.solvidor.xiangmo.model;

public class CountedItem {
	private int count = 0;
	private String name = "";

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
