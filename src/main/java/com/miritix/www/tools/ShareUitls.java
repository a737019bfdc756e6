/*
 * Opens the ShareSDK one-key share dialog for a URL, with a fixed title and text. shareUrl only
 * forwards to share. share initializes the SDK and fills an OnekeyShare with the URL as the title
 * link, the share link and the site link. It also registers a callback that adjusts the parameters
 * for each platform just before sharing.
 */
package com.miritix.www.tools;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 
 *  ClassName: ShareUitls
 *  Description: 分享的工具类
 */
public class ShareUitls {
    /**
     * 描述：分享一个链接
     * @param mContext
     * @param url 分享链接
     */
    public static void shareUrl(Context mContext, String url) {
        share(mContext, url);
    }

    /**
     * 描述：分享
     * @param mContext
     * @param url
     */
    private static void share(Context mContext, String url) {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();//设置后，将不再使用SSO的方式分享，而是调用网页版分享
        oks.setDialogMode();

        //标题的图文连结
        oks.setTitle("示例应用");
        //连接
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("欢迎查看示例应用");
        
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        
        // The callback matches platform names exactly. Only "Wechat", "WechatMoments" and "QQ" are
        // changed, each switched to a web-page share, and every other platform keeps the values
        // set above.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    // 在微信、易信中，此字段为消息标题，仅在分享网页时使用，用于替换title的值；
                    // 在Laiwang、微信好友、微信朋友圈中，此字段为分享内容的详细描述，可以分享文字消息时使用，不填使用默认的详细描述内容
                    paramsToShare.setExtInfo("示例应用");
                    // Wechat gets the same fixed string as both its extra info and its text.
                    paramsToShare.setText("示例应用");
                }
                
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);//在易信、微信、Facebook等平台上分享文字时使用此字段
                    paramsToShare.setTitle("示例应用");//其他平台的标题
                    paramsToShare.setText("示例应用");//朋友圈
                }
                if ("QQ".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });

        // 启动分享
        oks.show(mContext);
    }
}
