/*
 * Hosts a Cordova web view that loads the bundled page and passes native events into it as jQuery
 * events. onCreate registers WeChat, reads the package version into the page URL, builds the Weibo
 * share API and registers a broadcast receiver for push messages. Push data arrives either as
 * extras on the launching or new intent, which become "threadupdated" or "messageopened" events,
 * or through Write, which emits "messageupdated". Every event is delivered by loading a
 * javascript: URL into appView. openWechat and openWeibo share a thread link with a Base64
 * thumbnail.
 */
package cn.briverio.apps.briverio;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.briverio.apps.briverio.notification.IntentMessage;
import cn.briverio.apps.briverio.notification.IntentNotification;
import cn.briverio.apps.briverio.notification.JPushMessageReceiver;
import cn.briverio.apps.briverio.notification.MessageOutputInterface;
import cn.jpush.android.api.JPushInterface;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public
class BriveRioApp extends CordovaActivity implements MessageOutputInterface, IWeiboHandler.Response {

	public final String TAG = "BriveRio";
	/**
	 * The %s takes the package versionName and %d the versionCode; versionName "1.2" and
	 * versionCode 5 give "...version=1.2&svn=5".
	 */
	public final String URL = "file:///android_asset/www/index_simple.html?mobile=true&version=%s&svn=%d";
	/**
	 * Compared with the int "ActionType" extra in handleNotificatedCallback.
	 */
	public static final int ACTION_NOTIFICATION_OPENED = 0;
	public static final int ACTION_MESSAGE_RECEIVED = 1;
	public final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Key read from the JSON in the JPush extra to get the thread identity.
	 */
	public final String NOTIFICATION_ID = "NotificationIdentity";
	/**
	 * The first %s is the event name and the second a JSON array, which jQuery passes to handlers
	 * as extra arguments after the event object; the page must define $ as jQuery.
	 */
	public final String JS_MSG_COMMAND = "javascript:$(document).trigger(\"%s\", %s);";
	public final String JS_MSG_THREAD_UPDATED = "threadupdated";
	public final String JS_MSG_MESSAGE_UPDATED = "messageupdated";
	public final String JS_MSG_MESSAGE_OPENED = "messageopened";

	/**
	 * Created in registerMessageReceiver during onCreate and unregistered in onDestroy; onPause
	 * and enableMessageNotification dereference it, so they depend on onCreate having run.
	 */
	private JPushMessageReceiver receiver;
	private IWXAPI wxApi;
	private DatePickerFragment datePickerFragment;
	/**
	 * Set by initPackageInfo and read by loadPages, so initPackageInfo must run first.
	 */
	private PackageInfo info;
	
	private final String WB_APP_KEY = "YOUR_WB_APP_KEY";
	/**
	 * 微博API接口
	 */
	public IWeiboShareAPI weiboShareAPI;

	@Override
	public
	void Write(IntentMessage message) {
		// Handlers receive sender id, name, content, sent time, avatar and mime in this order;
		// JSONArray.toString escapes quotes, so each value lands in the script as a valid string
		// literal.
		JSONArray params = new JSONArray();
		params.put(message.getSenderId());
		params.put(message.getSenderName());
		params.put(message.getContent());
		params.put(message.getSentTime());
		params.put(message.getAvatar());
		params.put(message.getMime());
		String command = String.format(JS_MSG_COMMAND, JS_MSG_MESSAGE_UPDATED,
				params.toString());
		Log.d(TAG, command);
		appView.loadUrl(command);
	}

	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates appView, so it must come before any appView use below.
		super.init();
		// 强制使用软件渲染
		appView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 启用调试模式
		JPushInterface.setDebugMode(true);
		// 启用推送通知服务
		JPushInterface.init(this);

		registerWechat();

		datePickerFragment = new DatePickerFragment();

		initPackageInfo();
		loadPages();

		// 通知点击操作用户响应
		handleNotificatedCallback(getIntent());

		registerMessageReceiver();

		// 注册至新浪微博
		weiboShareAPI = WeiboShareSDK
				.createWeiboAPI(this, WB_APP_KEY);
		weiboShareAPI.registerApp();

		// On recreation the intent is handed to the Weibo API so that a pending share result
		// reaches onResponse.
		if (savedInstanceState != null) {
			weiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

	}

	@Override
	public
	void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 通知点击操作用户响应
		handleNotificatedCallback(intent);
	}

	@Override
	public
	void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public
	void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public
	void onPause() {
		receiver.enable();

		JPushInterface.onPause(this);
		super.onPause();
	}

	/**
	 * file:///android_asset/www/XXX.html?mobile=true&version=XXX&svn=XXX
	 * version - Package version name. svn - Package version code.
	 * */
	private
	void loadPages() {

		// 加载网页
		String url = String.format(URL, info.versionName, info.versionCode);
		Log.d(TAG, url);
		super.loadUrl(url);
	}

	@Override
	public
	void onResponse(BaseResponse baseResp) {
        // Only the OK, cancel and fail codes show a toast; any other code is ignored.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, "R.string.weibosdk_demo_toast_share_success", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, "R.string.weibosdk_demo_toast_share_canceled", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(this, "ERR_FAIL", Toast.LENGTH_LONG).show();
                break;
        }
	}

	private
	void initPackageInfo() {

		// 取得版本号（versionName）和 versionCode。
		try {
			// Flags 0 request no optional sections; versionName and versionCode are still filled.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e.getMessage());
			// With this fallback the page URL ends "version=&svn=-1".
			info = new PackageInfo();
			info.versionName = "";
			info.versionCode = -1;
		}
	}

	private
	IntentNotification getIntentNotification(Bundle bundle) {

		// Stays null unless title, alert and extra are all present and the extra parses as JSON
		// holding NotificationIdentity; the whole extra string is kept as the notification's
		// additional data.
		IntentNotification notification = null;
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String cont = bundle.getString(JPushInterface.EXTRA_ALERT);
		String addition = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if (title != null && cont != null && addition != null) {
			try {
				JSONObject json = new JSONObject(addition);
				String guid = json.getString(NOTIFICATION_ID);

				notification = new IntentNotification(guid, title, cont, addition);
			}

			catch (JSONException e) {
				Log.w(TAG,
						"Intent extra cannot parse as JSON, or some field is not found.");
				Log.d(TAG, e.getMessage());
			}
		}
		return notification;
	}
	
	private
	IntentMessage getIntentMessage(Bundle bundle) {

		IntentMessage message = null;
		JSONObject json;
		String senderId;
		String senderName;
		String content;
		String time;
		String avatar;
		String mime;
		try {
			// The "" default makes a missing extra fail to parse, so the JSONException path
			// returns null.
			json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, ""));
			senderId = json.getString("sender_identity");
			senderName = json.getString("sender_username");
			// Content comes from the message extra, not the JSON, and a missing value does not
			// cause failure.
			content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			time = json.getString("sent_time");
			mime = json.getString("mime");
			// Any missing key throws, so message stays null and only the log lines are written.
			avatar = json.getString("avatar");

			message = new IntentMessage(senderId, senderName, content, time, avatar, mime);
		}

		catch (JSONException e) {
			Log.w(TAG,
					"Intent extra cannot parse as JSON, or some field is not found.");
			Log.d(TAG, e.getMessage());
		}
			
		return message;
	}

	private
	void handleNotificatedCallback(Intent intent) {

		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A "messageopened" key wins over "ActionType"; sender id and name are then read
				// from "guid" and "username".
				if (bundle.containsKey(JS_MSG_MESSAGE_OPENED)) {
					String senderId = bundle.getString("guid");
					String senderName = bundle.getString("username");
					showMessage(senderId, senderName);
				} else if(bundle.containsKey("ActionType")){
					
					// Only ACTION_NOTIFICATION_OPENED is acted on; a null notification is ignored
					// in openNotification.
					switch (bundle.getInt("ActionType")) {
					case ACTION_NOTIFICATION_OPENED:
						IntentNotification notification = getIntentNotification(bundle);

						openNotification(notification);
						break;

					default:
						break;
					}
				}
			}
		}
	}
	
	private
	void openNotification(IntentNotification notification){
		
		if (notification != null) {
			showUpdatedThread(notification.getIdentity(), notification.getTitle(), notification.getContent());
		}
	}
	
	public
	void registerWechat() {

		// The app id is given through registerApp below; its result is only logged.
		wxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), null);

		if (wxApi.registerApp(WX_APP_ID)) {
			Log.d("Wechat", "Register successfully.");
		} else {
			Log.d("Wechat", "Register failure.");
		}
	}

	public
	void openWechat(String guid, String title, String img) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = String.format(
				"http://app.petshare.example/Web/ThreadView/%s", guid);

		WXMediaMessage wxMedia = new WXMediaMessage();
		wxMedia.mediaObject = webpage;
		wxMedia.title = title;
		// img is Base64 image data; a malformed string makes Base64.decode throw
		// IllegalArgumentException, and undecodable bytes make decodeByteArray return null.
		byte[] imgData = Base64.decode(img, Base64.DEFAULT);
		Bitmap pic = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		wxMedia.setThumbImage(pic);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Current time in milliseconds, used as the request's transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = wxMedia;
		// Shares to the WeChat timeline scene instead of a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		if (wxApi.sendReq(req)) {
			Log.d("IWXAPI", "SendReq() returns true.");
		} else {
			Log.d("IWXAPI", "SendReq() returns false.");
		}
	}
	
	/**
	 * 微博
	 * **/
	public
	void openWeibo(String guid, String title, String img) {
		byte[] imgData = Base64.decode(img, Base64.DEFAULT);
		Bitmap pic = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = title;
        
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies the web page object on each share.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "宠友";
        mediaObject.description = title;
        // 设置缩略图
        mediaObject.setThumbImage(pic);
        mediaObject.actionUrl = String.format(
				"http://app.petshare.example/Web/ThreadView/%s", guid);
        mediaObject.defaultText = title;
        
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(pic);
        
        // 初始化微博分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        weiboMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // The share result comes back through onResponse.
        weiboShareAPI.sendRequest(this, request);
	}

	public
	void enableMessageNotification(Boolean enable) {
		// Unboxing a null Boolean throws NullPointerException.
		if (enable) {
			receiver.enable();
		} else {
			receiver.disable();
		}
	}

	public
	DatePickerFragment getDatePickerFragment() {
		return datePickerFragment;
	}

	private
	void showUpdatedThread(String guid, String title, String cont) {
		// The event arguments are ordered guid, title, content.
		JSONArray params = new JSONArray();
		params.put(guid).put(title).put(cont);
		String command = String.format(JS_MSG_COMMAND, JS_MSG_THREAD_UPDATED,
				params.toString());
		Log.d(TAG, command);
		appView.loadUrl(command);
	}

	private
	void showMessage(String senderId, String senderName) {

		JSONArray params = new JSONArray();
		// Handlers receive the sender id, then the sender name.
		params.put(senderId).put(senderName);
		String command = String.format(JS_MSG_COMMAND, JS_MSG_MESSAGE_OPENED,
				params.toString());
		Log.d(TAG, command);
		appView.loadUrl(command);
	}

	private
	void registerMessageReceiver() {

		// 注册推送通知广播接收器
		receiver = new JPushMessageReceiver(this);
		receiver.enable();
		IntentFilter filter = new IntentFilter();
		// 注册消息过滤器，仅处理和响应特定的JPush服务推送事件。
		filter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
		// Only broadcasts with this action and this category, from a sender holding the JPush
		// message permission, reach the receiver.
		filter.addCategory("cn.briverio.apps.briverio");
		// A null scheduler runs onReceive on the main thread.
		registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
	}
}
