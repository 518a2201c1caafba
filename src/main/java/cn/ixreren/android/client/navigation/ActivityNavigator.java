/*
 * Keeps an in-window screen history. Each screen is a child activity started through a
 * LocalActivityManager, its decor view is a child of one ViewFlipper, and its id sits in a
 * StringStack with the newest on top. init must run before push, back or getTopActivity, because
 * those use the static manager and flipper. push adds a view and an id and updates the tab bar,
 * and back removes the last view, pops ids and refreshes the new top.
 */
package cn.ixreren.android.client.navigation;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import cn.ixreren.android.client.R;
import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.activity.IxrerenMain;
import cn.ixreren.android.client.base.ActivityBase;

public final class ActivityNavigator {

    private static Context context;
    private static LocalActivityManager activityManager;
    private static ViewFlipper flipper;
    private static StringStack stack = new StringStack();
    private static boolean useAnimation = false;
    
   /**
    * Returns 0 before init, because the flipper is still null. When the stack and the flipper
    * disagree, the shorter one counts.
    */
   public static int getStackSize() {
        if(stack != null && flipper != null) {
            return Math.min(stack.size(), flipper.getChildCount());
        } else {
            return 0;
        }
    }

    public static void init(Context context, LocalActivityManager activityManager, ViewFlipper flipper) {
        ActivityNavigator.context = context;
        ActivityNavigator.activityManager = activityManager;
        ActivityNavigator.flipper = flipper;
    }

    /**
     * With SINGLE_TOP the manager may hand back the window of an activity already running under
     * this id, so its view can already be in the flipper. Removing it first moves it to the end
     * instead of adding it twice, and the id is removed before pushing in the same way, so each id
     * appears at most once. index goes to IxrerenMain's tab selection.
     */
    public static void push(String activityName, int index, Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppUtils.logInfo("AppInfo.PARAMS_GO_ACTIVITY_INDEX=" + intent.getIntExtra("go_activity_index", -1));
        Window secondWindow = activityManager.startActivity(activityName, intent);
        View newView = secondWindow.getDecorView();
        newView.dispatchWindowFocusChanged(true);
        if (useAnimation) {
            try {
                flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        flipper.removeView(newView);
        flipper.addView(newView);
        flipper.showNext();
        if (stack.contains(activityName)) {
            stack.remove(activityName);
        }
        stack.push(activityName);

        AppUtils.debugLog("push:" + activityName + ", " + getStackSize());
        IxrerenMain ixrerenMain = IxrerenMain.getInstance();
        ixrerenMain.updateTabSelection(index);
    }

    public static void back() {

        AppUtils.debugLog("IxrerenBaseGroup---->  back: " + stack.size() + ", " + flipper.getChildCount());
        int size = getStackSize();

        // With one screen or none, back does nothing except log.
        if (size > 1) {

            try {
                ActivityBase currentBase = (ActivityBase) activityManager.getCurrentActivity();
                currentBase.onReady();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (useAnimation) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
            }

            try {
                flipper.showPrevious();
                // Removes the last child, which push always places at the end.
                flipper.removeViewAt(size - 1);
                // Pops until the stack holds size - 1 ids. For example, a stack of 4 with 3
                // flipper children gives size 3 and leaves 2 ids.
                while (stack.size() >= size)
                    stack.pop();
            } catch (Exception e) {
                AppUtils.logError("error when back :" + e);
                return;
            }

            String top = stack.peek();
            AppUtils.debugLog("top = " + top);

            // Register and login pages are skipped when going back
            if (!"tab_register".equals(top) && !"tab_login".equals(top)) {
                try {
                    ActivityBase topActivity = (ActivityBase) activityManager.getActivity(top);
                    if (topActivity != null) {
                        topActivity.onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                back();
            }
        }
        AppUtils.debugLog("size = " + getStackSize() + ", " + stack.size());
    }

    /**
     * An empty navigator (size 0) is not at root.
     */
    public static boolean isAtRoot() {

        return getStackSize() == 1;
    }

    public static ActivityBase getTopActivity() {
        ActivityBase activityBase = null;
        Activity activity = activityManager.getActivity(stack.peek());
        if (activity != null) {
            try {
                activityBase = (ActivityBase) activity;
            } catch (Exception e) {
                // not an ActivityBase: return null
            }
        }

        return activityBase;
    }

    /**
     * Unwinds to root through back so each screen gets its callbacks, then drops every hosted
     * activity. An empty navigator has nothing to unwind.
     */
    public static void clearAll() {
        while (ActivityNavigator.getStackSize() > 1) {
            back();
        }
        activityManager.removeAllActivities();
    }
}
