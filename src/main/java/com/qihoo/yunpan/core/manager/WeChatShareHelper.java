/*
 * Wraps the WeChat SDK's IWXAPI for sharing. The constructor creates the API with APP_ID and
 * registers the app; getInstance keeps one helper, built from the first context it receives.
 * isWxInstalled and isWxApiSupported check the client and show a toast on failure. Each share
 * method builds a WXMediaMessage around a webpage, image or text object, sets a transaction id,
 * chooses a scene and calls sendReq. bitmapToBytes turns thumbnails into PNG bytes and recycles
 * the bitmap it was given.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.qihoo.yunpannew.R;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Tencent 微信分享辅助类.
 * 接入微信相关接口
 *
 */
public class WeChatShareHelper {
    public static final String APP_ID = "YOUR_WX_APP_ID"; //微信AppID

    public static final int THUMB_SIZE = 100; //缩略图大小

    /**
     * Set on the first getInstance call; later calls return it, and the contexts they pass are
     * ignored.
     */
    static WeChatShareHelper instance;
    IWXAPI wxApi;
    /**
     * Compared with getWXAppSupportAPI in isWxApiSupported.
     */
    final int minWxApiVersion = 0x21020001; //支持微信API的最低版本
    Context context;

    public WeChatShareHelper(Context aContext) {
        wxApi = WXAPIFactory.createWXAPI(aContext, APP_ID, true);
        context = aContext;
        wxApi.registerApp(APP_ID);//到微信服务器上注册应用程序（注册到腾讯）
    }

    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper(context);
        }

        return instance;
    }

    /**
     * Passes the intent to the SDK, which reports results to handler.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        wxApi.handleIntent(intent, handler);
    }

    /**
     * is the wx installed in the phone.
     */
    public boolean isWxInstalled() {
        boolean wxInstalled = wxApi.isWXAppInstalled();
        if (!wxInstalled) {
            CommonUtils.showToastRes(context, R.string.not_install_wx);
        }
        return wxInstalled;
    }

    /**
     * 检查微信是否支持API.
     *
     * @return true 检查微信支持API
     */
    public boolean isWxApiSupported() {
        boolean supported = wxApi.getWXAppSupportAPI() >= minWxApiVersion;
        if (!supported) {
            CommonUtils.showToastRes(context, R.string.wx_ver_too_low);
        }
        return supported;
    }

    /**
     * 分享网页 to wx or session.
     *
     * @param aIcon thumb icon
     * @param aUrl  webpage url
     * @param aToWx to wx or session
     */
    public void shareWebpage(Bitmap aIcon, String aUrl, String subject, String body, boolean aToWx) {
        WXWebpageObject webpage = new WXWebpageObject(); //网页对象
        webpage.webpageUrl = aUrl;//网页uri
        WXMediaMessage msg = new WXMediaMessage(webpage);//消息的一些基本信息
        msg.title = subject;
        msg.description = body;//描述
        Bitmap bmp = aIcon;
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);//图片缩放
        // createScaledBitmap can return the source itself when it is already the target size;
        // recycling it here would then ruin the thumbnail, which bitmapToBytes recycles anyway.
        if (thumb != bmp) {
            bmp.recycle();
        }
        msg.thumbData = this.bitmapToBytes(thumb, true);//将缩放后的图片转化成为二进制数组, 缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();//微信请求对象
        req.transaction = this.buildTransactionId("webpage");
        req.message = msg;
        if (aToWx) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    /**
     * 分享IMAGE url to wx or session.
     *
     * @param aIcon   小图标
     * @param aImgUrl 大图片地址
     * @param aToWx   to wx or session
     */
    public void shareImage(Bitmap aIcon, String aImgUrl, boolean aToWx) {
        WXImageObject image = new WXImageObject(); //图片对象
        image.imageUrl = aImgUrl; //图片最终地址
        WXMediaMessage msg = new WXMediaMessage(); //消息的一些基本信息
        msg.mediaObject = image;//消息内容
        msg.thumbData = this.bitmapToBytes(aIcon, true);//小图标
        SendMessageToWX.Req req = new SendMessageToWX.Req(); //微信请求对象
        req.transaction = this.buildTransactionId("img");
        req.message = msg;
        if (aToWx) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        wxApi.sendReq(req);
    }


    /**
     * 发送文字给好友.
     *
     * @param aContent 文字内容
     * @param aToWx    发给微信好友or朋友圈
     */
    public void shareText(String aContent, String tittle, boolean aToWx) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = aContent;
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.title = tittle;
        msg.description = "分享一段文字";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis() + tittle);
        req.message = msg;
        if (aToWx) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxApi.sendReq(req);
    }

    /**
     * Scales each axis by its own factor: for example, 200x100 to 100x100 uses 0.5 and 1.0. The
     * result is a new bitmap, and the source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap aBitmap, double aDstWidth, double aDstHeight) {
        float srcWidth = aBitmap.getWidth();
        float srcHeight = aBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) aDstWidth / srcWidth, (float) aDstHeight / srcHeight);
        return Bitmap.createBitmap(aBitmap, 0, 0, (int) srcWidth, (int) srcHeight, matrix, true);
    }

    /**
     * bitmap to byte array.
     *
     * @param aCompress 是否回收原图
     * @return byte data
     */
    byte[] bitmapToBytes(Bitmap aBmp, boolean aCompress) {
        ByteArrayOutputStream outs = new ByteArrayOutputStream();//字节输出流，因为不知道总大小所以用字节输出流
        aBmp.compress(Bitmap.CompressFormat.PNG, 100, outs); //以PNG格式把图片写入stream
        if (aCompress) {
            aBmp.recycle();
        }
        byte[] datas = outs.toByteArray();//新建一个字节数据，并将stream内容copy到字节数据中
        try {
            outs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    //创建一个唯一的标识
    private String buildTransactionId(String aTransaction) {
        String result = null;
        if (aTransaction == null) {
            result = String.valueOf(System.currentTimeMillis());
        } else {
            result = aTransaction + System.currentTimeMillis();
        }

        return result;
    }
}
