/*
 * An image button that keeps its own checked flag and, on each toggle, flips it and swaps the
 * background between a checked and an unchecked drawable.
 */
package com.solvidor.xiangmo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.solvidor.xiangmo.R;

public class DanmakuImageButton extends ImageButton
{
	/**
	 * Starts false, but only toggle sets a background, so the look before the first toggle comes
	 * from the layout or style.
	 */
	private boolean checked = false;

	public DanmakuImageButton(Context context)
	{
		super(context);
	}

	public DanmakuImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DanmakuImageButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 切换
	 * @return 切换后的选中状态
	 */
	public boolean toggle()
	{
		if (checked)
		{
			checked = false;
			setBackgroundResource(R.drawable.icon_autoplay_danmu_btn_unchecked);
		}
		else
		{
			checked = true;
			setBackgroundResource(R.drawable.icon_autoplay_danmu_btn_checked);
		}
		return checked;
	}

	public boolean isChecked()
	{
		return checked;
	}
}
