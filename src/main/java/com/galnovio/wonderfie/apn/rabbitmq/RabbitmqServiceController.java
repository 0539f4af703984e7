/*
 * Starts and stops RabbitmqService by explicit class name on the held context. Stopping happens on
 * the calling thread, while starting runs on a new thread through ServiceStartTask.
 */
package com.galnovio.wonderfie.apn.rabbitmq;

import android.content.Context;
import android.content.Intent;

public final class RabbitmqServiceController {

	/**
	 * ServiceStartTask reads this field directly to start the service.
	 */
	Context context;

	public RabbitmqServiceController(Context context) {
		this.context = context;
	}

	public final void startServiceAsync() {
		Thread thread = new Thread(new ServiceStartTask(this));
		thread.start();
	}

	public final void stopService() {
		Intent intent = new Intent();
		intent.setClassName(context, RabbitmqService.class.getName());
		if (context != null) {
			context.stopService(intent);
		}
	}

}
