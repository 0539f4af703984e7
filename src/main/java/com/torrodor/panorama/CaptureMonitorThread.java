/*
 * Drives a panorama capture. Every 4.5 s it counts one step and steps the dock; once the count
 * passes the threshold, it stops capturing and stitches the collected frames on this thread.
 */
package com.torrodor.panorama;

import com.torrodor.bluetooth.ble.DeviceConstants;

final class CaptureMonitorThread extends Thread {
    final PanoramaController controller;

    CaptureMonitorThread(PanoramaController panoramaController) {
        controller = panoramaController;
    }

    @Override
    public final void run() {
        while (controller.capturing) {
            try {
                controller.frameCount++;

                // With threshold 11, passes 1–11 each send one step command, and pass 12, about
                // 49.5 s after the start, stitches. The count is then 12, so stopCapture reports
                // nothing incomplete.
                if (controller.frameCount > controller.threshold) {
                    // stopCapture clears capturing and interrupts this thread, so the loop ends
                    // after this pass.
                    controller.stopCapture();
                    controller.stitcher.setFrames(controller.frames);
                    controller.stitcher.stitch();
                } else {
                    // A dock with no name counts as FieBot-Dock. For that dock, version 16 and up
                    // uses sendCommand and lower versions use sendLegacyCommand; other docks
                    // always use sendCommand. Camera 0 gets CMD_STEP and any other camera gets
                    // CMD_STEP_FRONT.
                    String dockName = "FieBot-Dock";
                    if (controller.deviceManager.getDock().getName() != null) {
                        dockName = controller.deviceManager.getDock().getName();
                    }
                    if (dockName.equals("FieBot-Dock")) {
                        if (controller.cameraController.getCameraId() == 0) {
                            if (controller.deviceManager.version >= 16) {
                                controller.deviceManager.getDock().sendCommand(DeviceConstants.CMD_STEP);
                            } else {
                                controller.deviceManager.getDock().sendLegacyCommand(DeviceConstants.CMD_STEP);
                            }
                        } else if (controller.deviceManager.version >= 16) {
                            controller.deviceManager.getDock().sendCommand(DeviceConstants.CMD_STEP_FRONT);
                        } else {
                            controller.deviceManager.getDock().sendLegacyCommand(DeviceConstants.CMD_STEP_FRONT);
                        }
                    } else if (controller.cameraController.getCameraId() == 0) {
                        controller.deviceManager.getDock().sendCommand(DeviceConstants.CMD_STEP);
                    } else {
                        controller.deviceManager.getDock().sendCommand(DeviceConstants.CMD_STEP_FRONT);
                    }
                }

                Thread.sleep(4500L);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
    }
}
