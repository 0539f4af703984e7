package com.torrodor.camera;

/**
 * What a FaceTracker reports about the camera functions. Codes: 501 face tracking, 502 HDR, 503
 * anti-shake, 504 gyroscope, 600 BLE, 700 ignored. A result of -1 is a plain report.
 */
public interface CameraStatusCallback {

	/** The camera cannot do what the chosen function needs. */
	void onCameraWarning();

	/** The function with this code was turned off. */
	void onFunctionDisabled(int stateWho);

	/** The function with this code runs; result -1 is plain, FaceTracker.RESULT_RESTORED a restore. */
	void onFunctionEnabled(int stateWho, int result);
}
