/*
 * Robolectric tests of the feedback and rating screens. Empty feedback is refused without a
 * request. A post is written to the server's feedback file, and a stopped server leads to a
 * failure toast. The rating page loads from the local server.
 */
package com.garnorio.a1b4c7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import com.garnorio.a1b4c7.activity.FeedBackActivity;
import com.garnorio.a1b4c7.activity.GiveMarkActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndMarkTest extends AppTest {

	@Test
	public void feedbackRefusesEmptyContentThenPostsAndStoresIt() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		activity.findViewById(R.id.fb_btn).performClick();
		assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
		// No dialog is shown when the content is empty.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		((EditText) activity.findViewById(R.id.fb_content)).setText("希望增加更多特产");
		((EditText) activity.findViewById(R.id.fb_phone)).setText("13800000000");
		activity.findViewById(R.id.fb_btn).performClick();
		waitUntil(() -> dialogSays("提交成功,感谢您的反馈!"));
		String stored = new String(Files.readAllBytes(feedbackFile), StandardCharsets.UTF_8);
		// The server stores the phone and the content joined by a tab.
		assertTrue(stored.contains("13800000000\t希望增加更多特产"));
	}

	@Test
	public void feedbackThatTheServerDoesNotTakeShowsAToast() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.fb_content)).setText("希望增加更多特产");
		// Stops the server so that the post fails.
		server.stop();
		try {
			activity.findViewById(R.id.fb_btn).performClick();
			waitUntil(() -> "提交失败!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restarts on the same port and files so that later tests still find a server; the
			// field gets the new instance.
			server = StandInServer.start(18080, Paths.get("stubs/server/data"), feedbackFile);
		}
	}

	@Test
	public void rateUsLoadsTheServersScorePage() throws Exception {
		GiveMarkActivity activity = Robolectric.buildActivity(GiveMarkActivity.class).setup().get();
		final WebView web = (WebView) activity.findViewById(R.id.a_content);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The loaded URL uses the same host and port as the server that AppTest starts.
		assertEquals("http://127.0.0.1:18080/page/score", shadowOf(web).getLastLoadedUrl());
	}
}
