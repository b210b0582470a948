/*
 * Runnable that uses CallServiceHelper to check whether UploadPOIService is running in the
 * receiver's context, and starts it only if it is not.
 */
package com.teldaro.virtualcall.service;

class ServiceStarter implements Runnable {
    final BootBroadcastReceiver receiver;
    ServiceStarter(BootBroadcastReceiver receiver){
        this.receiver = receiver;
    }
    /**
     * Starts the upload service unless it is already running.
     */
    @Override
    public void run() {
            // The service is matched by this fully qualified class name string, so moving or
            // renaming UploadPOIService means changing this literal too.
            if(!CallServiceHelper.isServiceRunning(receiver.context,
                    "com.teldaro.virtualcall.service.UploadPOIService")) {
                CallServiceHelper.startUploadService(receiver.context);
            }
    }

}
