package com.garnorio.shadows;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default ShadowTabActivity / ShadowActivityGroup / ShadowTabHost / ShadowTabSpec
 * fake the tab machinery (getTabHost() returns a new detached TabHost, addTab() only records the
 * spec, no child activity is started, getCurrentActivity() is null). Registering these empty
 * shadows for the same classes replaces the defaults, so the real framework code runs.
 */
public final class RealTabShadows {
    private RealTabShadows() {}

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}

    @SuppressWarnings("deprecation")
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * On SDK 34+ ActivityThread.performLaunchActivity (reached from LocalActivityManager) asks
     * SdkSandboxActivityAuthority.isSdkSandboxActivityIntent(mSystemContext, intent); under
     * Robolectric mSystemContext is null, so that NPEs for any intent without the sandbox action.
     * No tab child activity is an SDK-sandbox activity.
     */
    @Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false,
        minSdk = 34)
    public static class NoSdkSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
