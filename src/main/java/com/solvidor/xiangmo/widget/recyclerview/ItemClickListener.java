package com.solvidor.xiangmo.widget.recyclerview;

/**
 * A tap on the list row at this adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
