/*
 * Turns camera and function status events into UI changes on the activity. Warnings become tips, a
 * disabled function pauses capture and clears its option, and an enabled function opens the
 * submenu, sets its option and shows a tip. The stateWho code picks which function is meant. Code
 * 700 is ignored on disable, and code 600 skips the submenu and option steps on enable but still
 * gets a tip.
 */
package com.torrodor.integration;

import android.view.View;

import com.torrodor.camera.CameraStatusCallback;

final class CameraStatusHandler implements CameraStatusCallback {

    final Main activity;

    CameraStatusHandler(Main main) {
        activity = main;
    }

    @Override
    public void onCameraWarning() {
        activity.showTip(activity.getString(StringRes.cameraWarningTitle), activity.getString(StringRes.cameraWarningMessage), DrawableRes.cameraWarningIcon);
    }

    @Override
    public void onFunctionDisabled(int stateWho) {
        // Code 700 is left untouched. Any other code pauses capture first and only then clears
        // that code's option.
        if (stateWho != 700) {
            activity.pauseCapture();
            Main.setFaceTrackingOption(activity, stateWho, false);
        }
    }

    // 倒入哪一個Service(stateWho)
    // 結果為何
    @Override
    public void onFunctionEnabled(int stateWho, int result) {
        // Every code except 600 sets its option to true. The submenu is only opened when it is
        // hidden, so a repeated enable leaves an open panel, its button selection and its tag as
        // they are.
        if (stateWho != 600) {
            if (activity.submenuPanel.getVisibility() == View.GONE) {
                activity.submenuPanel.setVisibility(View.VISIBLE);
                activity.showFaceTrackingMenu();
                activity.faceTrackingButton.setSelected(true);
                // 將 Tag 指定為觸發者
                activity.submenuPanel.setTag("FaceTracking");
            }
            Main.setFaceTrackingOption(activity, stateWho, true);
        }
        // A result of -1 shows the plain title. Any other result puts the status text in
        // parentheses before the title: for 502 the title becomes "(" + status prefix + ")" + HDR
        // title. Codes other than 501–504 and 600 show no tip.
        if (result == -1) {
            switch (stateWho) {
                case 501:
                    activity.showTip(activity.getString(StringRes.faceTrackingTitle), activity.getString(StringRes.faceTrackingMessage), DrawableRes.faceTrackingIcon);
                    break;
                case 502:
                    activity.showTip(activity.getString(StringRes.hdrTitle), activity.getString(StringRes.hdrMessage), DrawableRes.hdrIcon);
                    break;
                case 503:
                    activity.showTip(activity.getString(StringRes.antiShakingTitle), activity.getString(StringRes.antiShakingMessage), DrawableRes.antiShakingIcon);
                    break;
                case 504:
                    activity.showTip(activity.getString(StringRes.gyroscopeTitle), activity.getString(StringRes.gyroscopeMessage), DrawableRes.gyroscopeIcon);
                    break;
                case 600:
                    activity.showTip(activity.getString(StringRes.bleTitle), activity.getString(StringRes.bleMessage), DrawableRes.bleIcon);
                    break;
            }
        } else {
            switch (stateWho) {
                case 501:
                    activity.showTip("(" + activity.getString(StringRes.statusPrefix) + ")" + activity.getString(StringRes.faceTrackingTitle), activity.getString(StringRes.faceTrackingMessage), DrawableRes.faceTrackingIcon);
                    break;
                case 502:
                    activity.showTip("(" + activity.getString(StringRes.statusPrefix) + ")" + activity.getString(StringRes.hdrTitle), activity.getString(StringRes.hdrMessage), DrawableRes.hdrIcon);
                    break;
                case 503:
                    activity.showTip("(" + activity.getString(StringRes.statusPrefix) + ")" + activity.getString(StringRes.antiShakingTitle), activity.getString(StringRes.antiShakingMessage), DrawableRes.antiShakingIcon);
                    break;
                case 504:
                    activity.showTip("(" + activity.getString(StringRes.statusPrefix) + ")" + activity.getString(StringRes.gyroscopeTitle), activity.getString(StringRes.gyroscopeMessage), DrawableRes.gyroscopeIcon);
                    break;
                case 600:
                    activity.showTip("(" + activity.getString(StringRes.statusPrefix) + ")" + activity.getString(StringRes.bleTitle), activity.getString(StringRes.bleMessage), DrawableRes.bleIcon);
                    break;
            }
        }
    }
}
