/*
 * Runnable used by RabbitmqServiceController.startServiceAsync to start RabbitmqService from a
 * separate thread. It uses the controller's context and does nothing when that context is null.
 */
package com.galnovio.wonderfie.apn.rabbitmq;

import android.content.Intent;

final class ServiceStartTask implements Runnable {

	final RabbitmqServiceController controller;

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClassName(controller.context, RabbitmqService.class.getName());
		if (controller.context != null) {
			controller.context.startService(intent);
		}
	}

	ServiceStartTask(RabbitmqServiceController controller) {
		this.controller = controller;
	}

}
