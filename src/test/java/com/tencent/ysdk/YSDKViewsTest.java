/*
 * Drives YSDK's launch ad, floating icon and feature pages under Robolectric by feeding cloud
 * settings through the backend and checking the windows and dialogs that result. start sets the
 * settings JSON, launches GameActivity, calls YSDKApi.init and waits until the named key has
 * arrived; ad then waits for the ad window, found by its skip label. Time moves forward only
 * through idleFor on the main looper, and page reads the URL that the latest web dialog loaded.
 * The ad tests use a generated PNG so the image loads, or a missing.png URL on the loopback server
 * for the failure case.
 */
package com.tencent.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.shell.libware.ui.res.Res;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.shell.module.cloud.CloudSettingApiImpl;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.YsdkCoreBackend;

public class YSDKViewsTest extends YSDKTestBase {
    private static final String PAGE = "http://127.0.0.1:18765/page/";

    private static String png() throws Exception {
        File f = File.createTempFile("ysdk_ad", ".png");
        f.deleteOnExit();
        // Writes an 8x8 RGB PNG to a temp file and returns its file: URI, giving the ad a local
        // image that decodes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.toURI().toString();
    }

    private static List<View> windows(Activity a) {
        // Reads the views added through the window manager, which is where the ad window is looked
        // for, rather than the activity's own decor view.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    /** Starts YSDK with the given cloud settings and waits until they have arrived. */
    private static Activity start(String settings, String key) throws Exception {
        YsdkCoreBackend.cloudSettings = settings;
        Activity game = launch(GameActivity.class).get();
        YSDKApi.init();
        // Settings arrive asynchronously, so the wait is on a non-empty value for key rather than
        // on init returning.
        await(() -> !CloudSettingApiImpl.getInstance().getSetting(key).isEmpty());
        return game;
    }

    private static View ad(Activity game) throws Exception {
        await(() -> {
            for (View v : windows(game)) {
                TextView skip = v.findViewById(Res.id("com_tencent_ysdk_ad_jumpover"));
                // The label reads "跳过 " plus a number once the countdown is showing, which marks
                // the ad as ready; the last added window is then returned as the ad, so this
                // relies on the ad being the newest window.
                if (skip != null && skip.getText().toString().startsWith("跳过 ")) {
                    return true;
                }
            }
            return false;
        });
        return windows(game).get(windows(game).size() - 1);
    }

    private static void idleFor(int ms) {
        // Advances the main looper's clock by ms and runs the delayed messages that fall due, such
        // as countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchAdCountsDownAndClosesAfterThreeSeconds() throws Exception {
        Activity game = start("{\"ad_image\":\"" + png() + "\",\"ad_action\":\"" + PAGE + "ad\"}", "ad_image");
        View ad = ad(game);
        TextView skip = ad.findViewById(Res.id("com_tencent_ysdk_ad_jumpover"));
        // Countdown trace: 2 when shown, 1 after 1000 ms, 0 after 2000 ms with the window still
        // attached, and removed after 3000 ms.
        assertEquals("跳过 2", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 1", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 0", skip.getText().toString());
        assertTrue(windows(game).contains(ad));
        idleFor(1000);
        assertFalse(windows(game).contains(ad));
        // The close at the end of the countdown must also reach the backend as a jump-over event.
        await(() -> event("YSDK_AD_JUMP_OVER_AD") != null);
    }

    @Test
    public void tappingTheAdOpensItsAction() throws Exception {
        Activity game = start("{\"ad_image\":\"" + png() + "\",\"ad_action\":\"" + PAGE + "ad\"}", "ad_image");
        View ad = ad(game);
        ad.findViewById(Res.id("com_tencent_ysdk_ad_imageView")).performClick();
        // One tap both removes the ad and opens ad_action in a web dialog; the click event then
        // carries that same URL as msg.
        assertFalse(windows(game).contains(ad));
        assertEquals(PAGE + "ad", page());
        await(() -> event("YSDK_AD_CLICK_AD") != null);
        assertEquals(PAGE + "ad", event("YSDK_AD_CLICK_AD").get("msg"));
    }

    @Test
    public void skipClosesTheAd() throws Exception {
        Activity game = start("{\"ad_image\":\"" + png() + "\"}", "ad_image");
        View ad = ad(game);
        ad.findViewById(Res.id("com_tencent_ysdk_ad_jumpover")).performClick();
        assertFalse(windows(game).contains(ad));
    }

    @Test
    public void adThatFailsToLoadClosesAtOnce() throws Exception {
        Activity game = start("{\"ad_image\":\"" + PAGE + "missing.png\"}", "ad_image");
        // The failure is seen through a YSDK_AD log entry; the extra idle lets queued UI work run
        // before checking that no window holds the skip label.
        await(() -> !ShadowLog.getLogsForTag("YSDK_AD").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : windows(game)) {
            assertNull(v.findViewById(Res.id("com_tencent_ysdk_ad_jumpover")));
        }
    }

    private static String page() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("web window shown", d != null && d.isShowing());
        WebView web = find((ViewGroup) d.getWindow().getDecorView());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static WebView find(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            // Depth-first: a direct WebView child wins, otherwise its subtree is searched; the
            // first hit in child order is returned, or null if there is none.
            WebView w = v instanceof WebView ? (WebView) v : v instanceof ViewGroup ? find((ViewGroup) v) : null;
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private static ImageView icon(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The icon is taken to be the last child added to the decor view; null when that child is
        // not an ImageView, as for OtherActivity.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof ImageView ? (ImageView) last : null;
    }

    @Test
    public void floatingIconFollowsTheAllowedActivity() throws Exception {
        // Only the class named as main activity gets the icon, which the OtherActivity check below
        // relies on.
        sys().setMainActivity(GameActivity.class.getName());
        YsdkCoreBackend.cloudSettings = "{\"icon_page\":\"" + PAGE + "icon\"}";
        ActivityController<GameActivity> game = launch(GameActivity.class);
        YSDKApi.init();
        await(() -> !CloudSettingApiImpl.getInstance().getSetting("icon_page").isEmpty());
        // The icon is checked only after a pause and resume that come after icon_page has arrived.
        game.pause().resume();
        ImageView icon = icon(game.get());
        assertEquals(View.VISIBLE, icon.getVisibility());

        ActivityController<OtherActivity> other = launch(OtherActivity.class);
        assertNull("not the main activity", icon(other.get()));
        other.pause().stop().destroy();

        game.pause();
        // Pausing the game hides the icon as GONE instead of removing it; only destroying the
        // activity detaches it, leaving no parent.
        assertEquals(View.GONE, icon.getVisibility());
        game.resume();
        icon.performClick();
        assertEquals(PAGE + "icon", page());
        game.pause().stop().destroy();
        assertNull(icon.getParent());
    }

    @Test
    public void featuresOpenTheirCloudPages() throws Exception {
        start("{\"bbs\":\"" + PAGE + "bbs\",\"vplayer\":\"" + PAGE + "video\"}", "bbs");
        ImmersiveIconApi.getInstance().performFeature("bbs");
        assertEquals(PAGE + "bbs", page());
        ImmersiveIconApi.getInstance().performFeature("vplayer");
        assertEquals(PAGE + "video", page());
        // mall has no page in these settings, so the expected outcome is an error log under
        // YSDK_ICON naming it, not a dialog.
        ImmersiveIconApi.getInstance().performFeature("mall");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_ICON")) {
            // Any one error-level entry that mentions mall is enough.
            logged |= item.type == Log.ERROR && item.msg.contains("mall");
        }
        assertTrue(logged);
    }
}
