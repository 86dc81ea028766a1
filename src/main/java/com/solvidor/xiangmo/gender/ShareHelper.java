/*
 * Configures and opens the social SDK share panel for an Article. openShareMenu limits the panel
 * to five platforms and opens it. shareItem sets a default text and image, then one content object
 * each for WeChat, WeChat moments, QZone, QQ and Sina Weibo. initSso registers single-sign-on
 * handlers for these platforms. handleSsoResult forwards an Activity result to the handler
 * registered for that request code.
 */
package com.solvidor.xiangmo.gender;

import android.app.Activity;
import android.content.Intent;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.model.Article;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

	/**
	 * Created once per instance; openShareMenu, shareItem and initSso all configure this same
	 * service.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private Activity activity;

	public ShareHelper(Activity act) {
		activity = act;
	}

	public void openShareMenu() {
		// The platforms are set each time the menu opens, limiting the panel to these five.
		socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		socialService.openShare(activity, false);
	}

	public void shareItem(Article item) {
		final String targetUrl = ApiUrls.ArticleUrls.getShareUrl(item);
		final String title = item.getTitle();
		// The text is the brief, a '。' separator and the link. Every platform except Sina uses it;
		// Sina gets a length-limited version.
		final String shareText = String.format("%s。%s", item.getBrief(), targetUrl);
		final UMImage image = new UMImage(activity, item.getThumbUrlAlt());
		socialService.setShareContent(shareText);
		socialService.setShareMedia(image);

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(image);
		socialService.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareText);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(image);
		circleMedia.setTargetUrl(targetUrl);
		socialService.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareText);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(title);
		qzone.setShareMedia(image);
		socialService.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareText);
		qqShareContent.setTitle(title);
		qqShareContent.setShareMedia(image);
		qqShareContent.setTargetUrl(targetUrl);
		socialService.setShareMedia(qqShareContent);

		SinaShareContent sinaContent = new SinaShareContent();
		// Built by buildShareText so that the title, brief and link fit in 140 characters.
		sinaContent.setShareContent(buildShareText(title, item.getBrief(), targetUrl));
		sinaContent.setShareImage(image);
		socialService.setShareMedia(sinaContent);
	}

	/**
	 * targetUrl is used only by the QQ handler; Sina uses its own handler with a fixed callback.
	 */
	public void initSso(String targetUrl) {
		// 配置SSO
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		socialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
		addQqSso(targetUrl);
		addWeixinSso();
	}

	private void addQqSso(String targetUrl) {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
		qqSsoHandler.setTargetUrl(targetUrl);
		qqSsoHandler.addToSocialSDK();

		// The QQ and QZone handlers share the same app id and key.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	private void addWeixinSso() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台，参数1为当前Activity，参数2为AppID，参数3为AppSecret
		new UMWXHandler(activity, appId, appSecret).addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxHandler = new UMWXHandler(activity, appId, appSecret);
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();
	}

	public void handleSsoResult(int requestCode, int resultCode, Intent data) {
		// Only results whose request code maps to a registered SSO handler are forwarded; others
		// are ignored.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private String buildShareText(String prefix, String origin, String targetUrl) {
		String shareText;
		// The 3 covers the 【, 】 and 。 that the format adds, so a result that fits is at most 140
		// characters. For example, a 10-char title and a 40-char link give 87, so a 100-char brief
		// becomes its first 84 chars plus '...', 139 in total. At 3 or less, the brief is dropped
		// and only 【title】 plus the link is returned.
		int maxStrLength = 140 - prefix.length() - targetUrl.length() - 3;
		if (maxStrLength >= origin.length()) {
			shareText = String.format("【%s】%s。%s", prefix, origin, targetUrl);
		} else {
			if (maxStrLength > 3)
				shareText = String.format("【%s】%s...%s", prefix, origin.substring(0, maxStrLength - 3), targetUrl);
			else
				shareText = String.format("【%s】%s", prefix, targetUrl);
		}
		return shareText;
	}
}
