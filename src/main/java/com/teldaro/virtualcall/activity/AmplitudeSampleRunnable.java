/*
 * Runnable whose run only calls sampleAmplitude on the RecordingActivity given at construction.
 */
package com.teldaro.virtualcall.activity;

class AmplitudeSampleRunnable implements Runnable {
	final RecordingActivity activity;

	AmplitudeSampleRunnable(RecordingActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.sampleAmplitude();
	}
}
