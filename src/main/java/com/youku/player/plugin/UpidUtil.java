package com.youku.player.plugin;

import java.util.UUID;

/**
 * The play id the exposure report carries: one random id for the life of the process.
 */
public class UpidUtil {
	private static final String UPID = UUID.randomUUID().toString().replace("-", "");

	public static String getUpid() {
		return UPID;
	}
}
