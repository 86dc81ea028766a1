package com.youku.player.log;

/**
 * What the host reports about a play.
 */
public class PlayInfo {

	public static class PlayInfoData {
		private String videoId;
		private String p2pVersion;
		private String p2p;

		public String getVideoId() {
			return videoId;
		}

		public void setVideoId(String videoId) {
			this.videoId = videoId;
		}

		public String getP2pVersion() {
			return p2pVersion;
		}

		public void setP2pVersion(String p2pVersion) {
			this.p2pVersion = p2pVersion;
		}

		/**
		 * Whether the play goes over P2P, as the host sends it.
		 */
		public String getP2p() {
			return p2p;
		}

		public void setP2p(String p2p) {
			this.p2p = p2p;
		}
	}
}
