/*
 * Tests the RabbitMQ path end to end: the service started by its controller connects to the local
 * broker, a message published to its client queue becomes an unread stored message with a
 * notification, and its encrypted registration id reaches the stub server.
 */
package com.galnovio.wonderfie.apn.rabbitmq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.apn.Await;
import com.galnovio.wonderfie.apn.db.ApnMessage;
import com.galnovio.wonderfie.apn.db.ApnMessageDao;
import com.galnovio.wonderfie.util.EncryptUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubserver.StubServer;

/** Needs the local broker: bash .ci/rabbitmq.sh start */
@RunWith(RobolectricTestRunner.class)
public class RabbitmqServiceTest {

	@Test
	public void publishedMessageBecomesUnreadMessageAndNotification() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		StubServer server = StubServer.start(0);
		app.getSharedPreferences("server", 0).edit().putString("url", server.url()).commit();
		// Points the service at the local broker before it starts.
		app.getSharedPreferences("apn", 0).edit().putString("rabbitmq_host", "127.0.0.1").commit();
		new RabbitmqServiceController(app).startServiceAsync();
		final Intent[] started = new Intent[1];
		Await.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		// Only create() is run, and the client queue name is read right after it, so create() must
		// already have stored that name.
		ServiceController<RabbitmqService> service = Robolectric.buildService(RabbitmqService.class, started[0]).create();

		String queue = app.getSharedPreferences("apn", 0).getString("rabbitmq_clientID", "");
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost("127.0.0.1");
		factory.setPort(5655);
		factory.setUsername("YOUR_RABBITMQ_USERNAME");
		factory.setPassword("YOUR_RABBITMQ_PASSWORD");
		Connection connection = factory.newConnection();
		Channel channel = connection.createChannel();
		// Declared non-durable, non-exclusive and auto-delete; a broker refuses a declare whose
		// settings differ from an existing queue of that name.
		channel.queueDeclare(queue, false, false, true, null);
		// The empty exchange name is the default exchange, which routes by queue name.
		channel.basicPublish("", queue, null,
				"{\"content\":{\"title\":\"Sale\",\"message\":\"Half price today\"}}".getBytes("UTF-8"));
		connection.close();
		Await.until(() -> new ApnMessageDao().queryAll().size() > 0);
		// The service is destroyed once a message is stored, before the assertions.
		service.destroy();
		server.stop();

		List<ApnMessage> stored = new ApnMessageDao().queryAll();
		assertEquals(1, stored.size());
		assertEquals("Sale", stored.get(0).getTitle());
		assertEquals("Half price today", stored.get(0).getMessage());
		assertFalse(stored.get(0).isRead());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		String regId = app.getSharedPreferences("apn", 0).getString("rabbitmq_clientID_reg", "");
		// The registration may reach the server after the message, hence the wait.
		Await.until(() -> server.registrations().contains(regId));
		// The id is the queue name and the app name joined by a semicolon, then encrypted.
		assertEquals(EncryptUtils.encrypt(queue + ";" + app.getString(Strings.app_name), "YOUR_ENCRYPTION_KEY"), regId);
	}

}
