/*
 * Drives MainActivity, WelComeActivity and WXEntryActivity from outside and checks what they show,
 * start, log and print. Each test redirects System.out into a buffer, because many checks search
 * the app's console messages. launch or loaded sets controller and main, which the helpers read,
 * so those come first. MainActivity.wxLoginRsp is static and outlives a test, so tests that touch
 * it reset or check it themselves.
 */
package com.ixbevo.auction.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import butterknife.Unbinder;

import com.ixbevo.auction.AppApplication;
import com.ixbevo.auction.BuildConfig;
import com.ixbevo.auction.R;
import com.ixbevo.auction.utils.SharedPreferenceUtil;
import com.ixbevo.auction.utils.WebViewUtils;
import com.ixbevo.auction.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Plays the page by yy:// URLs, WeChat by its package and answers, QQ by activity results. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The asset page MainActivity is expected to load first; the same URL is passed when the page
     * finish is reported by hand.
     */
    private static final String PAGE = "file:///android_asset/dist/index.html";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects all that the app prints during a test, for the console assertions.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so that restoreConsole can put it back after each test.
     */
    private final PrintStream console = System.out;
    /**
     * Set by launch and used by tests that pause and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void captureConsole() {
        // Autoflush makes each println show in out at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreConsole() {
        // System.out is global, so without this it would stay redirected for later test classes.
        System.setOut(console);
    }

    private void launch() {
        // The launch also asserts that the manifest's launcher intent names MainActivity before
        // setup runs it through create to resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        main = controller.get();
    }

    private void loaded() {
        launch();
        // Robolectric loads no pages, so the finish is reported by hand; going by the bridge's
        // client, this puts in the bridge script and flushes messages queued before it.
        client().onPageFinished(main.webView, PAGE);
    }

    private WebViewClient client() {
        // The client MainActivity set on the WebView, as the shadow recorded it.
        return shadowOf(main.webView).getWebViewClient();
    }

    private void page(String json) {
        client().shouldOverrideUrlLoading(main.webView, "yy://" + Uri.encode(json));
    }

    private void request(String name, String data) {
        // For example, request("clipBoard", "abc") sends handlerName clipBoard, callbackId
        // js_clipBoard and data "abc"; the data always travels as a quoted JSON string, even when
        // it holds JSON.
        page("{\"handlerName\":\"" + name + "\",\"callbackId\":\"js_" + name + "\",\"data\":" + JSONObject.quote(data) + "}");
    }

    private void answer(String js, String data) {
        // Takes the first java_N id from the app's javascript and answers it as the page would;
        // data goes in unescaped, so it must hold no quotes.
        Matcher id = Pattern.compile("java_\\d+").matcher(js);
        assertTrue(id.find());
        page("{\"responseId\":\"" + id.group() + "\",\"responseData\":\"" + data + "\"}");
    }

    private String lastJs() {
        // Bridge posts and page loads all go through loadUrl, so the last loaded URL is the newest
        // javascript sent to the page.
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private boolean logged(String message) {
        // Matches a whole log message under the TCAgent tag, such as onEvent share.
        return ShadowLog.getLogsForTag("TCAgent").stream().anyMatch(log -> log.msg.equals(message));
    }

    private void installWeChat() {
        // Registering a package named com.tencent.mm is what makes WeChat count as installed here;
        // without it wxLogin only prints.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private Intent sentToWeChat(Activity activity) {
        // Takes the next started intent; if nothing was started, this throws a
        // NullPointerException rather than failing an assertion.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return sent;
    }

    private void qqAnswers(Activity activity, int result, Intent data) {
        // The start must use request code 11101, and the result is then delivered with the same
        // intent, as if QQ had answered.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11101, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, result, data);
    }

    @Test
    public void launchStartsAppWithSdkHandlesAndMainActivity() {
        launch();
        // The application must have created both SDK handles by the time the activity is up, since
        // the Utils helpers use them.
        assertTrue(app instanceof AppApplication);
        assertNotNull(AppApplication.mWxApi);
        assertNotNull(AppApplication.mTencent);
        assertNotNull(main.webView);
    }

    @Test
    public void firstLaunchShowsPagerUntilLastPageIsClicked() {
        launch();
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertEquals(View.GONE, main.webView.getVisibility());
        assertEquals(4, main.viewPager.getAdapter().getCount());
        // The welcome flag is already cleared during this first launch, before the user leaves the
        // pager.
        assertFalse(SharedPreferenceUtil.getRecordBoolean("isShowWelCome", true));
        // Jumping straight to the last of the four pages, without animation, lets the ll_click
        // click hide the pager.
        main.viewPager.setCurrentItem(3, false);
        main.findViewById(R.id.ll_click).performClick();
        assertEquals(View.GONE, main.viewPager.getVisibility());
        assertEquals(View.VISIBLE, main.webView.getVisibility());
        // Leaving the welcome pages must reload the WebView exactly once.
        assertEquals(1, shadowOf(main.webView).getReloadInvocations());
    }

    @Test
    public void laterLaunchShowsWebViewAtOnce() {
        // Setting the flag beforehand imitates an earlier launch.
        SharedPreferenceUtil.setRecordBoolean("isShowWelCome", false);
        launch();
        assertEquals(View.GONE, main.viewPager.getVisibility());
        assertEquals(View.VISIBLE, main.webView.getVisibility());
    }

    @Test
    public void pageLoadsWithSettingsAndReportsIndexStart() {
        launch();
        // The launch alone must already have loaded the asset page.
        assertEquals(PAGE, lastJs());
        WebSettings settings = main.webView.getSettings();
        // JavaScript on, file access off, and the default cache mode while a network is connected.
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
        client().onPageFinished(main.webView, PAGE);
        // setWebViewFlag must be the last javascript, after the bridge script and any queued
        // messages, and the page start is reported to TCAgent as index.html.
        assertEquals("javascript:setWebViewFlag()", lastJs());
        assertTrue(logged("onPageStart index.html"));
    }

    @Test
    public void withoutNetworkPageLoadsFromCache() {
        // A null active network means offline, and then the activity is expected to pick
        // LOAD_CACHE_ELSE_NETWORK.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, main.webView.getSettings().getCacheMode());
    }

    @Test
    public void resumeSendsChannelToPageAndTakesItsAnswer() {
        loaded();
        // A pause and resume must make the activity call the page's functionInJs with the build
        // flavor as the channel.
        controller.pause().resume();
        assertTrue(lastJs().contains("functionInJs") && lastJs().contains(BuildConfig.FLAVOR));
        // The page's answer must reach the Java callback, which prints it after data::::.
        answer(lastJs(), "ok");
        assertTrue(out.toString().contains("data::::ok"));
    }

    @Test
    public void clipBoardCopiesTextAndSaysSoEvenForBadJson() {
        loaded();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text that is not JSON is not copied, yet the copied toast still appears.
        request("clipBoard", "abc");
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        // Valid JSON copies its params field.
        request("clipBoard", "{\"params\":\"abc\"}");
        assertEquals("abc", clipboard.getText().toString());
    }

    @Test
    public void messageForUnregisteredNameGetsOnlyTheDefaultAnswer() {
        loaded();
        // A name with no registered handler still gets an answer to js_nothing, but no toast and
        // no started activity.
        request("nothing", "x");
        assertTrue(lastJs().contains("js_nothing"));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void linksGoToPayAppsAnalyticsOrTheWebView() {
        launch();
        // Pay schemes must open outside apps through ACTION_VIEW with the link as data, analytics
        // links go to TCAgent, and ordinary links load in the WebView itself.
        client().shouldOverrideUrlLoading(main.webView, "alipays://platformapi/startapp?appId=1");
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(main).getNextStartedActivity().getDataString());
        client().shouldOverrideUrlLoading(main.webView, "weixin://wap/pay?prepayid=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        client().shouldOverrideUrlLoading(main.webView, "talkingdata://onEvent?id=share");
        assertTrue(logged("onEvent share"));
        client().shouldOverrideUrlLoading(main.webView, "https://example.com/a");
        assertEquals("https://example.com/a", lastJs());
        // Only the two pay links started activities; the analytics and https links started none.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backWalksWebHistoryThenLeaves() {
        launch();
        ShadowWebView web = shadowOf(main.webView);
        // Two history entries let the WebView go back, so the first back press is consumed by one
        // goBack.
        web.pushEntryToHistory("a");
        web.pushEntryToHistory("b");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        // With the history now at its first entry, a full back press through dispatch must finish
        // the activity instead of going back again.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sendDataReachesPageDefaultHandlerAndReturnsItsAnswer() {
        loaded();
        List<String> received = new ArrayList<>();
        // A separate WebViewUtils over the same WebView; only onReceiveValue matters, and it
        // records method and data joined by a bar.
        new WebViewUtils(new WebViewUtils.WebViewInterface() {
            @Override
            public void callBack(String method, CallBackFunction function, String data) {
            }

            @Override
            public void onReceiveValue(String method, String data) {
                received.add(method + "|" + data);
            }
        }, main.webView).sendData("hello");
        // sendData posts with no handlerName, so the page script gives it to its default handler.
        assertTrue(lastJs().contains("hello") && !lastJs().contains("handlerName"));
        answer(lastJs(), "ok");
        // Exactly one answer arrives, with an empty method and the data ok.
        assertEquals(List.of("|ok"), received);
    }

    @Test
    public void wxShareSendsLinkCardToWeChatUnlessJsonIsBad() {
        installWeChat();
        loaded();
        // The share URL comes in the params field of the JSON data.
        request("wxShare", "{\"params\":\"https://example.com/s\"}");
        // The sent intent's extras are read back into a request to check what WeChat would
        // receive.
        SendMessageToWX.Req req = new SendMessageToWX.Req(sentToWeChat(main).getExtras());
        assertEquals("https://example.com/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertFalse(req.message.title.isEmpty());
        assertTrue(req.message.thumbData.length > 0);
        // The transaction tag must begin with papajingpai_.
        assertTrue(req.transaction.startsWith("papajingpai_"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Data that is not JSON sends nothing to WeChat.
        request("wxShare", "https://example.com/s");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wxLoginSendsAuthAndAnswersPageOnceOnNextResume() {
        installWeChat();
        loaded();
        request("wxLogin", "");
        assertEquals("snsapi_userinfo", new SendAuth.Req(sentToWeChat(main).getExtras()).scope);
        // The page's callback is answered at once, before WeChat replies.
        assertTrue(lastJs().contains("js_wxLogin"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code42";
        // WeChat's reply comes through WXEntryActivity, which must keep the code where
        // MainActivity can read it.
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        controller.pause().resume();
        // The code reaches the page on the next resume through js_wxLogin.
        assertTrue(lastJs().contains("js_wxLogin") && lastJs().contains("code42"));
        controller.pause().resume();
        // It is sent only once, so a second resume leaves it out.
        assertFalse(lastJs().contains("code42"));
    }

    @Test
    public void wxLoginWithoutWeChatOnlySaysSo() {
        loaded();
        // Without the com.tencent.mm package, wxLogin prints its notice and starts nothing.
        request("wxLogin", "");
        assertTrue(out.toString().contains("您还未安装微信客户端"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void qqLoginPassesSignInResultToPageButNotAnEmptyOrCancelledOne() {
        loaded();
        request("qqLogin", "");
        // Starting QQ login does not answer the page; only QQ's result does.
        assertFalse(lastJs().contains("js_qqLogin"));
        // A RESULT_OK intent with a response extra stands for a completed sign-in, and its openid
        // must reach js_qqLogin.
        qqAnswers(main, Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"q7\"}"));
        assertTrue(lastJs().contains("js_qqLogin") && lastJs().contains("q7"));
        String answered = lastJs();
        request("qqLogin", "");
        // A cancel prints the cancel notice and leaves the page's last javascript as it was.
        qqAnswers(main, Activity.RESULT_CANCELED, null);
        assertTrue(out.toString().contains("QQ登录取消"));
        assertEquals(answered, lastJs());
    }

    @Test
    public void welcomeButtonsCallWeChatAndQq() {
        installWeChat();
        WelComeActivity welcome = Robolectric.setupActivity(WelComeActivity.class);
        // The three welcome buttons must start WeChat login, WeChat share and QQ login.
        welcome.bt_wx.performClick();
        assertEquals("snsapi_userinfo", new SendAuth.Req(sentToWeChat(welcome).getExtras()).scope);
        welcome.bt_wxfx.performClick();
        SendMessageToWX.Req share = new SendMessageToWX.Req(sentToWeChat(welcome).getExtras());
        assertTrue(((WXWebpageObject) share.message.mediaObject).webpageUrl.startsWith("http://m.auction.example"));
        welcome.bt_qq.performClick();
        qqAnswers(welcome, Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"q7\"}"));
        // WelComeActivity prints a completed QQ response after str:::::.
        assertTrue(out.toString().contains("str:::::{\"openid\":\"q7\"}"));
    }

    @Test
    public void weChatLoginAndShareAnswersCloseTheEntry() {
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        entry.onResp(resp);
        // A successful auth answer must close the entry and leave the code in
        // MainActivity.wxLoginRsp.
        assertTrue(entry.isFinishing());
        assertTrue(MainActivity.wxLoginRsp.contains("c1"));
        // wxLoginRsp is static and outlives the test, so it is reset here by hand.
        MainActivity.wxLoginRsp = "";
        Robolectric.setupActivity(WelComeActivity.class);
        // Even with wxLoginRsp cleared, a WelComeActivity start after the success must print
        // code::::received.
        assertTrue(out.toString().contains("code::::received"));
        entry = Robolectric.setupActivity(WXEntryActivity.class);
        // A share answer with the default error code counts as a success.
        entry.onResp(new SendMessageToWX.Resp());
        assertTrue(out.toString().contains("微信分享成功"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void deniedOrCancelledWeChatAnswersAreRecordedAsErrorsAndCloseTheEntry() {
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied login and a cancelled share each print a failure, and the entry still finishes.
        entry.onResp(denied);
        assertTrue(entry.isFinishing());
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        assertTrue(out.toString().contains("登录失败") && out.toString().contains("分享失败"));
        // A failed login stores nothing for MainActivity.
        assertEquals("", MainActivity.wxLoginRsp);
        Robolectric.setupActivity(WelComeActivity.class);
        // The welcome start then reports no code, and -2 is the cancelled share's code, the last
        // answer received.
        assertTrue(out.toString().contains("code::::none") && out.toString().contains("errcode::::-2"));
    }

    @Test
    public void welcomeBindingUnbindsOnce() {
        WelComeActivity welcome = Robolectric.setupActivity(WelComeActivity.class);
        // A fresh binding over the activity's own decor view; unbinding it must null all three
        // button fields.
        Unbinder binding = new WelComeActivity_ViewBinding<>(welcome, welcome.getWindow().getDecorView());
        binding.unbind();
        assertNull(welcome.bt_wx);
        assertNull(welcome.bt_wxfx);
        assertNull(welcome.bt_qq);
        // A second unbind must throw, since the binding no longer holds its target.
        assertThrows(IllegalStateException.class, binding::unbind);
    }
}
