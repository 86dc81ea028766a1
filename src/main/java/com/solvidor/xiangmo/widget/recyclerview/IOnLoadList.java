/*
 * Receives the value of PageState.getPage for the page to load.
 */
package com.solvidor.xiangmo.widget.recyclerview;

public interface IOnLoadList {

	void onLoadList(int pageState);
}
