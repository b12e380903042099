/*
 * Drives the DatePicker service. Show must open the dialog at the given date and answer the chosen
 * one as a JSON object. Wechat and Weibo take a thread id, a text and a Base64 PNG; they must
 * start the sharing app with the thread's page and the image, or refuse too few arguments. A
 * launch carrying a Weibo error code must show the success toast only for ERR_OK.
 */
package cn.briverio.apps.briverio.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.DatePicker;

import cn.briverio.apps.briverio.BriveRioApp;
import cn.briverio.apps.briverio.Page;

import com.sina.weibo.sdk.constant.WBConstants;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The date picker plugin, and sharing to WeChat and Weibo, played as those apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	/**
	 * The thread page the shares must carry for the id g-1, which ends its path.
	 */
	static final String THREAD = "http://app.petshare.example/Web/ThreadView/g-1";

	BriveRioApp app;
	Page page;
	String png;

	@Before
	public void launch() throws Exception {
		app = Robolectric.buildActivity(BriveRioApp.class).setup().get();
		page = new Page(app);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8 x 6 PNG, Base64 without line breaks, passed as the third argument.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		png = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Idles the main looper so the shown dialog exists, then takes its picker.
	 */
	DatePicker shown() {
		shadowOf(Looper.getMainLooper()).idle();
		return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
	}

	@Test
	public void showAnswersTheChosenDate() throws Exception {
		String call = page.exec("DatePicker", "Show", "[{\"year\":2015,\"month\":4,\"day\":20}]");
		DatePicker picker = shown();
		assertEquals(2015, picker.getYear());
		// Months are zero-based as in DatePicker, and the value passes through unchanged in both
		// directions.
		assertEquals(4, picker.getMonth());
		assertEquals(20, picker.getDayOfMonth());
		// 2016 is a leap year, so day 29 of month 1 is a valid date.
		picker.updateDate(2016, 1, 29);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("S01 {\"year\":2016,\"month\":1,\"day\":29}", page.answer(call));

		page.exec("DatePicker", "Show", "[]");
		picker = shown();
		assertEquals(2000, picker.getYear());
		assertEquals(0, picker.getMonth());
		assertEquals(1, picker.getDayOfMonth());
	}

	/**
	 * The shared image must decode at its full 8 x 6 size, not scaled.
	 */
	static void assertImage(byte[] bytes) {
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(8, image.getWidth());
		assertEquals(6, image.getHeight());
	}

	@Test
	public void wechatGetsTheThreadPage() throws Exception {
		String call = page.exec("DatePicker", "Wechat", "[\"g-1\",\"Rex at the park\",\"" + png + "\"]");
		assertEquals("S01 sOK", page.answer(call));
		// The WeChat intent is started from the application context, so it is looked for there and
		// not on the activity.
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.tencent.mm", wechat.getPackage());
		assertEquals(THREAD, wechat.getStringExtra("webpage_url"));
		assertEquals("Rex at the park", wechat.getStringExtra("title"));
		assertEquals(1, wechat.getIntExtra("scene", -1));
		assertImage(wechat.getByteArrayExtra("thumb"));

		// One argument is too few for a share.
		assertEquals("F09 sInvalid arguments.", page.answer(page.exec("DatePicker", "Wechat", "[\"g-1\"]")));
	}

	@Test
	public void weiboGetsTextImageAndThreadPage() throws Exception {
		String call = page.exec("DatePicker", "Weibo", "[\"g-1\",\"Rex at the park\",\"" + png + "\"]");
		assertEquals("S01 sOK", page.answer(call));
		Intent weibo = shadowOf(app).getNextStartedActivity();
		assertEquals("com.sina.weibo", weibo.getPackage());
		assertEquals("Rex at the park", weibo.getStringExtra("text"));
		assertImage(weibo.getByteArrayExtra("image"));
		// The page title is a fixed string, while the description repeats the text.
		assertEquals("宠友", weibo.getStringExtra("webpage_title"));
		assertEquals("Rex at the park", weibo.getStringExtra("webpage_description"));
		assertEquals(THREAD, weibo.getStringExtra("webpage_url"));
		assertImage(weibo.getByteArrayExtra("webpage_thumb"));

		assertEquals("F09 sInvalid arguments.",
				page.answer(page.exec("DatePicker", "Weibo", "[\"g-1\",\"Rex at the park\"]")));
	}

	/**
	 * Launches a fresh activity with the given error code and passes a saved-state Bundle, so
	 * onCreate runs as for a recreated activity.
	 */
	static void recreateWith(int errCode) {
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), BriveRioApp.class)
				.putExtra(WBConstants.Response.ERRCODE, errCode);
		Robolectric.buildActivity(BriveRioApp.class, answer).setup(new Bundle());
	}

	@Test
	public void weiboAnswerShowsItsToast() {
		recreateWith(WBConstants.ErrorCode.ERR_OK);
		assertEquals("R.string.weibosdk_demo_toast_share_success", ShadowToast.getTextOfLatestToast());

		// Reset so the check below sees only toasts from the second launch.
		ShadowToast.reset();
		// An error code other than ERR_OK shows no toast.
		recreateWith(7);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
