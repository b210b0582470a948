package com.teldaro.virtualcall.activity;

/**
 * Samples the recording amplitude once per post.
 */
class RecordingStartRunnable implements Runnable {
	final RecordingActivity activity;

	RecordingStartRunnable(RecordingActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.sampleAmplitude();
	}
}
