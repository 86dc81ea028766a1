/*
 * Receives whether the adapter's item list is empty after a change.
 */
package com.solvidor.xiangmo.widget.recyclerview;

public interface IOnDataChange {

	public void onDataChange(boolean isDataEmpty);
}
