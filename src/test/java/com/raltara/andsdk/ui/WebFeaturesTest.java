/*
 * Covers the SDK's web-backed features against the test server: the customer-service page, the
 * payment link opened in an external browser, popup cards and rich-text parsing. Tests log in or
 * only initialize through SdkTestSupport. They then check the started intents, toasts, listener
 * results collected in results, and the URLs the SDK builds from the server's address and the
 * session's user id.
 */
package com.raltara.andsdk.ui;

import static com.raltara.andsdk.SdkTestSupport.await;
import static com.raltara.andsdk.SdkTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.raltara.andsdk.RaltaRaSDK;
import com.raltara.andsdk.SdkTestSupport;
import com.raltara.andsdk.external.PopupType;
import com.raltara.andsdk.ui.dialog.PanelKind;
import com.raltara.andsdk.ui.dialog.WebCardDialog;
import com.raltara.andsdk.ui.wrapper.FragmentActivityWrapper;
import com.raltara.andsdk.utils.RichTextUtils;
import com.raltara.andsdk.utils.SafeUrlSpan;
import com.raltara.andsdk.utils.SdkSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebFeaturesTest {

    /** (success, text) pairs reported to the listeners. */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        SdkTestSupport.reset();
    }

    @After
    public void tearDown() {
        // The server config is shared across tests, so the tpp flag one test turns on is turned
        // off again here.
        server().startConfig.put("tppEnabled", false);
    }

    @Test
    public void customerServiceOpensTheTicketPage() {
        SdkTestSupport.loginGuest();
        Application app = RuntimeEnvironment.getApplication();

        RaltaRaSDK.showCustomerServiceDialog();

        // peek waits without consuming the intent, so the following get still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentActivityWrapper.class.getName(), started.getComponent().getClassName());
        assertEquals(PanelKind.WEBVIEW, started.getSerializableExtra("kind"));
        Map<?, ?> params = (Map<?, ?>) started.getSerializableExtra("params");
        // The ticket page URL is the server URL plus "/page/ticket?userId=" and the session's user
        // id, passed in the "params" map.
        assertEquals(server().url() + "/page/ticket?userId=" + SdkSession.getUserId(), params.get("url"));
    }

    @Test
    public void customerServiceWithoutSessionShowsTheServerMessage() {
        assertTrue(SdkTestSupport.initSdk());

        RaltaRaSDK.showCustomerServiceDialog();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Without a session, the server's error text is shown as a toast and no page is opened.
        assertEquals("The login token is invalid or has expired, please sign in again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void tppIsRefusedWhenNotEnabled() {
        assertTrue(SdkTestSupport.initSdk());

        RaltaRaSDK.showTpp((success, params) -> results.add(new Object[]{success, params}));

        // The single result is checked without waiting, so the refusal is reported during the call
        // and no "/user/link" request is made.
        assertEquals(1, results.size());
        assertFalse((Boolean) results.get(0)[0]);
        assertTrue(server().requestsTo("/user/link").isEmpty());
    }

    @Test
    public void tppOpensTheLinkInTheBrowser() {
        server().startConfig.put("tppEnabled", true);
        SdkTestSupport.loginGuest();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // An activity that handles http VIEW intents is registered so the SDK's browser intent can
        // resolve to something.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        RaltaRaSDK.showTpp((success, params) -> results.add(new Object[]{success, params}));

        await(() -> !results.isEmpty());
        // The expected link is the server URL plus "/page/pay" with the user id and
        // linkType=website. The same string must reach both the listener and the VIEW intent's
        // data.
        String url = server().url() + "/page/pay?userId=" + SdkSession.getUserId() + "&linkType=website";
        assertEquals(true, results.get(0)[0]);
        assertEquals(url, results.get(0)[1]);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(url, started.getDataString());
    }

    @Test
    public void popupOpensItsPageAndReportsTheType() {
        assertTrue(SdkTestSupport.initSdk());
        // The popup needs a game activity on screen to attach its WebCardDialog to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RaltaRaSDK.showPopupDialog(PopupType.GUIDE_OFFICIAL_WEB, (success, name) -> results.add(new Object[]{success, name}));

        await(() -> !results.isEmpty());
        assertEquals(true, results.get(0)[0]);
        assertEquals("GUIDE_OFFICIAL_WEB", results.get(0)[1]);
        // Pending fragment transactions are run so the dialog tagged "web" can be found.
        activity.getFragmentManager().executePendingTransactions();
        WebCardDialog dialog = (WebCardDialog) activity.getFragmentManager().findFragmentByTag("web");
        assertEquals(server().url() + "/page/popup?type=1&name=GUIDE_OFFICIAL_WEB",
                shadowOf(dialog.webView).getLastLoadedUrl());
        assertNotNull(dialog.purchaseListener);
    }

    @Test
    public void popupOfAnUnknownTypeReportsFalse() {
        assertTrue(SdkTestSupport.initSdk());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RaltaRaSDK.showPopupDialog(PopupType.PACKAGE_ONE, (success, name) -> results.add(new Object[]{success, name}));

        await(() -> !results.isEmpty());
        assertEquals(false, results.get(0)[0]);
        // A type with no popup reports false with the server's text, and no dialog is added.
        assertEquals("No popup for type 3", results.get(0)[1]);
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("web"));
    }

    @Test
    public void richTextGivesNestedColourSpansAndASafeLink() {
        // The inner colour tag uses backslash-escaped quotes around a three-digit colour, and the
        // parser is expected to accept both.
        String raw = "<color=#ff0000>a<color value=\\\"#0f0\\\">b</color>c</color> <a href=\"https://example.com/help\">help</a>";
        TextView textView = new TextView(RuntimeEnvironment.getApplication());

        RichTextUtils.setRichText(textView, raw);

        Spanned text = (Spanned) textView.getText();
        // The tags are stripped to "abc help": red covers 0 to 3 ("abc"), green covers 1 to 2
        // ("b") inside it, and the link covers 4 to 8 ("help") after the space at 3.
        assertEquals("abc help", text.toString());
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        for (ForegroundColorSpan span : colours) {
            if (span.getForegroundColor() == Color.RED) {
                assertEquals(0, text.getSpanStart(span));
                assertEquals(3, text.getSpanEnd(span));
            } else {
                assertEquals(Color.GREEN, span.getForegroundColor());
                assertEquals(1, text.getSpanStart(span));
                assertEquals(2, text.getSpanEnd(span));
            }
        }
        SafeUrlSpan[] links = text.getSpans(0, text.length(), SafeUrlSpan.class);
        assertEquals(1, links.length);
        // The link becomes a SafeUrlSpan that keeps its href unchanged.
        assertEquals("https://example.com/help", links[0].getURL());
        assertEquals(4, text.getSpanStart(links[0]));
        assertEquals(8, text.getSpanEnd(links[0]));
    }
}
