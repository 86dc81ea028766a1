/*
 * Maps listen-option display names, read from string-array resources, to their index and to the
 * voice string at the same index, falling back to a default index read from an integer resource.
 */
package com.solvidor.xiangmo.gender;

import android.content.Context;

import com.solvidor.xiangmo.R;

public class ListenOptions {

	private final String[] optionNames;
	private final String[] optionVoices;
	private final int defaultIndex;

	public ListenOptions(Context cxt) {
		optionNames = cxt.getResources().getStringArray(R.array.setting_listen_options);
		optionVoices = cxt.getResources().getStringArray(R.array.setting_listen_sp);
		defaultIndex = cxt.getResources().getInteger(R.integer.listen_type_normal_index);
	}

	/**
	 * Uses an exact, case-sensitive match on option names. No match, including null, gives the
	 * default index rather than -1.
	 */
	public int indexOfOption(String url) {
		for (int i = 0; i < optionNames.length; i++) {
			if (optionNames[i].equals(url)) {
				return i;
			}
		}
		return defaultIndex;
	}

	public String getOptionName(int index) {
		// Out-of-range indexes, negative ones included, fall back to the default entry. Each
		// getter checks against its own array.
		return index < optionNames.length && index >= 0 ? optionNames[index] : optionNames[defaultIndex];
	}
	
	public String getOptionVoice(int index) {
		return index < optionVoices.length && index >= 0 ? optionVoices[index] : optionVoices[defaultIndex];
	}
}
