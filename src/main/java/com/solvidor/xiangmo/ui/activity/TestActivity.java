/*
 * Sets up a screen with one test button and configures the social-sharing service held in
 * socialService. onCreate first registers sign-on handlers for Sina Weibo, QQ, QZone, WeChat and
 * WeChat Moments, then builds a separate share payload for each platform. Each payload is passed
 * to the same socialService through setShareMedia, next to the generic text set by
 * setShareContent. The button's listener, TestClickListener, gets this activity as its only
 * argument.
 */
package com.solvidor.xiangmo.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.solvidor.xiangmo.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class TestActivity extends AppCompatActivity {

    /**
     * The SSO setting and every share payload built below are written into this one service
     * instance.
     */
    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById on the next line, otherwise the button lookup
        // returns null.
        setContentView(R.layout.activity_test);
        ((Button) findViewById(R.id.test_button)).setOnClickListener(new TestClickListener(this));
        // Sign-on handlers are registered before the share contents are built.
        configureSso();
        configureShareContent();
    }

    private void configureShareContent(){
        // 配置SSO
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());

        // A second QZone handler is built and registered here, in addition to the one from
        // addQqSso, which runs earlier in onCreate.
        QZoneSsoHandler qZoneSsoHandler=new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 设置分享内容
        socialService.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能。http://www.umeng.com/social");
        new UMImage(this, R.drawable.bg_add_cover);
        // 网络图片
        UMImage urlImage = new UMImage(this, "http://www.umeng.com/images/pic/social/integrated_3.png");
// 设置分享视频
        UMVideo umVideo = new UMVideo("http://v.youku.com/v_show/id_XNTc0ODM4OTM2.html");
        // The video first gets urlImage as its thumbnail; a later step replaces it with a bundled
        // drawable.
        umVideo.setTitle("友盟社会化组件视频");
// 视频缩略图
        umVideo.setThumb(urlImage);
// 设置分享音乐
        UMusic uMusic = new UMusic("http://music.huoxing.com/upload/20130330/1364651263157_1085.mp3");
        uMusic.setAuthor("umeng");
        uMusic.setTitle("天籁之音");
// 设置音乐缩略图
        uMusic.setThumb("http://www.umeng.com/images/pic/social/chart_1.png");

//微信分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // The WeChat payload carries text, a title, a target link and the network image urlImage.
        weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-微信。http://www.umeng.com/social");
        weixinContent.setTitle("友盟社会化分享组件-微信");
        weixinContent.setTargetUrl("http://www.umeng.com/social");
        weixinContent.setShareMedia(urlImage);
        // Registers the WeChat payload; the Moments, QZone, QQ and Sina payloads below are
        // registered the same way.
        socialService.setShareMedia(weixinContent);

//朋友圈分享内容
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-朋友圈。http://www.umeng.com/social");
        circleContent.setTitle("友盟社会化分享组件-朋友圈");
        circleContent.setShareMedia(urlImage);
        circleContent.setTargetUrl("http://www.umeng.com/social");
        socialService.setShareMedia(circleContent);

        new UMImage(this, "http://www.umeng.com/images/pic/social/integrated_3.png")
                .setTargetUrl("http://www.umeng.com/images/pic/social/integrated_3.png");

        QZoneShareContent qzone = new QZoneShareContent();
//设置分享文字
        qzone.setShareContent("share test");
//设置点击消息的跳转URL
        qzone.setTargetUrl("http://www.umeng.com");
//设置分享内容的标题
        qzone.setTitle("QZone title");
//设置分享图片
        qzone.setShareMedia(urlImage);
        socialService.setShareMedia(qzone);

        // Replaces the video thumbnail set earlier with a bitmap decoded from a bundled drawable.
        umVideo.setThumb(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.bg_add_cover)));

        // QQ gets a locally decoded bitmap with its own title and network thumbnail, unlike QZone,
        // which reuses urlImage.
        UMImage localImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.bg_add_cover));
        localImage.setTitle("thumb title");
        localImage.setThumb("http://www.umeng.com/images/pic/social/integrated_3.png");
//QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
//设置分享文字
        qqShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能 -- QQ");
//设置分享title
        qqShareContent.setTitle("hello, title");
//设置分享图片
        qqShareContent.setShareMedia(localImage);
//设置点击分享内容的跳转链接
        qqShareContent.setTargetUrl("http://www.umeng.com/social");

        socialService.setShareMedia(qqShareContent);

        // The Sina payload attaches its image with setShareImage from a drawable resource, not
        // with setShareMedia.
        SinaShareContent sinaShareContent = new SinaShareContent();
//设置分享文字
        sinaShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能-新浪微博。http://www.umeng.com/social");
//设置分享图片
        sinaShareContent.setShareImage(new UMImage(this, R.drawable.ic_action_add_topic));

        socialService.setShareMedia(sinaShareContent);
    }

    /**
     * Sets the Sina handler on the service config, then adds the QQ/QZone and WeChat handlers to
     * the SDK.
     */
    private void configureSso() {
        // 配置SSO
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());


        addQqSso();

        addWeixinSso();
    }


    /**
     * The QQ and QZone handlers use the same app id and key pair; only the QQ handler gets a
     * target URL at handler level.
     */
    private void addQqSso(){
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(TestActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(TestActivity.this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * Builds two WeChat handlers with the same credentials; the second is flagged
     * setToCircle(true), so Moments is registered as a separate platform.
     */
    private void addWeixinSso() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(TestActivity.this,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(TestActivity.this,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
}
