package com.youku.download;

import com.youku.player.module.VideoUrlInfo;

/**
 * 
 * A callback interface for URLs request
 *
 */
public interface UrlCallback {

	/**
	 * Receives the resolved URL information for a request.
	 */
	void onUrlInfo(VideoUrlInfo videoUrlInfo);

	/**
	 * Reports a failed request with a code and message.
	 */
	void onError(int error, String msg);

}
