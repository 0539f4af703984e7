/*
 * Keeps a RabbitMQ consumer alive as an Android service and rebroadcasts each received message
 * inside the app. onCreate derives a client ID and an encrypted registration ID and caches both in
 * the "apn" preferences. It registers the registration ID with ApnManager, configures the
 * connection factory and starts a TaskRunner that calls CallBack_connect by name. CallBack_connect
 * blocks consuming the client-ID queue until a delivery fails, then closes the connection.
 * onDestroy deactivates the runner and cancels the consumer, then has the controller stop and
 * restart the service.
 */
package com.galnovio.wonderfie.apn.rabbitmq;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.apn.ApnManager;
import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.EncryptUtils;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.util.TaskRunner;
import com.galnovio.wonderfie.util.Utils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RabbitmqService extends Service {

	/**
	 * Configured once in onCreate and reused for every connection attempt.
	 */
	private ConnectionFactory connectionFactory;
	private TaskRunner connector;
	/**
	 * Equals the client ID, so each device consumes its own queue.
	 */
	private String queueName;

	/**
	 * Kept so onDestroy can cancel the consumer of the current connection.
	 */
	private QueueingConsumer consumer;

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(this.getClass(), "onBind()...");
		// Returns null, so clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {

		Logger.debug(this.getClass(), "onCreate");
		Context context = this.getApplicationContext();

		// Generate a clientID
		SharedPreferences prefs = context.getSharedPreferences("apn",
				Context.MODE_PRIVATE);
		// The client ID is generated once and then read back, so the queue name stays stable
		// across restarts.
		String clientID = prefs.getString("rabbitmq_clientID", "");
		if (TextUtils.isEmpty(clientID)) {
			// The device ID joined with today's date as yyyyMMdd, then encoded and encrypted.
			String base = Utils.getDeviceId() + Utils.formatDate(new Date(), "yyyyMMdd");
			String encoded = JsonUtils.encode(base.getBytes());
			Logger.debug(RabbitmqService.class, "before encrypt:" + encoded);
			clientID = EncryptUtils.encrypt(encoded, "YOUR_ENCRYPTION_KEY");
			Logger.debug(RabbitmqService.class, "after encrypt:" + clientID);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("rabbitmq_clientID", clientID);
			editor.commit();
		}

		// The registration ID is the encrypted "clientID;app name" string, cached separately from
		// the client ID.
		String regID = prefs.getString("rabbitmq_clientID_reg", "");
		if (TextUtils.isEmpty(regID)) {
			regID = clientID + ";" + context.getString(Strings.app_name);
			Logger.debug(RabbitmqService.class, "before enc:" + regID);
			regID = EncryptUtils.encrypt(regID, "YOUR_ENCRYPTION_KEY");
			Logger.debug(RabbitmqService.class, "after enc:" + regID);

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("rabbitmq_clientID_reg", regID);
			editor.commit();
		}

		ApnManager apn = ApnManager.getInstance();
		// Registers on every onCreate, even when both IDs came from the cache.
		apn.register(context, regID);
		queueName = clientID;

		connectionFactory = new ConnectionFactory();
		try {
			// Only the host can be changed, through the "rabbitmq_host" preference; port,
			// credentials and virtual host are fixed.
			connectionFactory.setHost(prefs.getString("rabbitmq_host", "push220.example"));
			connectionFactory.setPort(5655);
			connectionFactory.setUsername("YOUR_RABBITMQ_USERNAME");
			connectionFactory.setPassword("YOUR_RABBITMQ_PASSWORD");
			connectionFactory.setVirtualHost("/");
		} catch (Exception e) {
			e.printStackTrace();
		}

		connector = TaskRunner.create("hv_apn_service");
		// The runner looks up CallBack_connect by this string, so renaming the method breaks the
		// link.
		connector.setCallback(this, "CallBack_connect");
		Map<String, Object> pkt = new HashMap<String, Object>();
		connector.setParams(pkt);
		connector.setRepeat();
		connector.setBackground();
		connector.setInterval(60);
		connector.prepare();
		Logger.debug(this.getClass(), "connect");
		connector.start();
	}

	/** Invoked by name from the task runner; consumes messages until a delivery fails. */
	public void CallBack_connect(Map<String, Object> ret_header,
                                 Map<String, Object> ret_body) {

		// Declared outside the try so the cleanup below can close it after either a delivery
		// failure or an IOException.
		Connection connection = null;
		try {
			connection = connectionFactory.newConnection();
			Channel channel = connection.createChannel();
			// Non-durable, non-exclusive and auto-deleted, so the broker removes the queue once
			// its last consumer is gone.
			channel.queueDeclare(queueName, false, false, true, null);
			Logger.debug(this.getClass(),
					" [*] Waiting for messages. heartbeat is " + connection.getHeartbeat());
			consumer = new QueueingConsumer(channel);
			// autoAck is true, so each message counts as handled once delivered, even if
			// broadcastMessage drops it. The consumer tag is the queue name, which onDestroy
			// passes to handleCancel.
			channel.basicConsume(queueName, true, queueName, consumer);

			// The only exit is a failed nextDelivery, such as after the connection shuts down or
			// the consumer is cancelled.
			while (true) {
				Logger.debug(this.getClass(), "running rabbitmq delivery");
				QueueingConsumer.Delivery delivery;
				try {
					delivery = consumer.nextDelivery();
				} catch (Exception e) {
					Logger.error(this.getClass(), "error nextDelivery");
					e.printStackTrace();
					break;
				}
				// Decodes the body with the platform default charset.
				String message = new String(delivery.getBody());
				Logger.debug(this.getClass(), " [x] Received '"
						+ message + "'");
				broadcastMessage(message);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			if (connection != null && connection.isOpen()) {
				Logger.error(this.getClass(), "connect");
				// Closes with a 10 ms timeout.
				connection.close(10);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger.error(this.getClass(), "end");
	}


	@Override
	public void onDestroy() {
		Logger.debug(this.getClass(), "onDestroy()...");
		connector.setActive(false);
		try {
			if (consumer != null) {
				// Cancels with the consumer tag used in basicConsume, ending the blocked loop in
				// CallBack_connect.
				consumer.handleCancel(queueName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Stops the service, then starts it again on another thread, so destroying the service
		// leads to a restart.
		RabbitmqServiceController controller = new RabbitmqServiceController(this);
		controller.stopService();
		controller.startServiceAsync();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.debug(this.getClass(), "onRebind()...");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Does nothing beyond logging, because all setup happens in onCreate.
		Logger.debug(this.getClass(), "onStart()...");
	}

	/**
	 * Expects a JSON object holding a "content" object, and each entry becomes a string extra. For
	 * example, {"content":{"title":"Hi"}} gives the extra title=Hi. Malformed JSON or a missing
	 * "content" is logged and the message is dropped.
	 */
	private void broadcastMessage(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			Intent intent = new Intent("com.galnovio.wonderfie.rabbitmq.intent.RECEIVE");
			// Restricts delivery to receivers in this app's package.
			intent.setPackage(getPackageName());
			Bundle bundle = new Bundle();
			JSONObject content = jsonObject.getJSONObject("content");
			for (Iterator<String> it = content.keys(); it.hasNext(); ) {
				String key = it.next();
				bundle.putString(key, content.getString(key));
			}
			intent.putExtras(bundle);
			sendBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
