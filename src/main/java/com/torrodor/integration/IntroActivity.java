/*
 * Entry activity: it registers for push messages only on a fresh start. It then either forwards to
 * Main and finishes, or shows the intro pager.
 */
package com.torrodor.integration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.galnovio.wonderfie.apn.gcm.GcmRegistrar;
import com.galnovio.wonderfie.apn.rabbitmq.RabbitmqServiceController;

/**
 * The launcher. It starts the push registration, then shows the seven intro pages on the first
 * start; once page 7's skip stored "FirstSkip", it goes straight on to the camera screen.
 */
public final class IntroActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// savedInstanceState is null only on a first create, so a recreated screen does not
		// register again; a false result from register starts the fallback service.
		if (savedInstanceState == null && !new GcmRegistrar().register(this)) {
			// Without Play services the messages come over RabbitMQ instead.
			new RabbitmqServiceController(this).startServiceAsync();
		}
		// The flag is read from the same FieBot_Integration preferences that Setting and
		// ViewHelper use.
		if (getSharedPreferences("FieBot_Integration", MODE_PRIVATE).getBoolean("FirstSkip", false)) {
			Intent goHome = new Intent(this, Main.class);
			goHome.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(goHome);
			overridePendingTransition(0, 0);
			// finish removes the intro from the back stack, and return skips the pager setup.
			finish();
			return;
		}
		setContentView(R.layout.intro);
		ViewPager pager = findViewById(R.id.introPager);
		// The pager takes the support fragment manager because its pages are fragments.
		pager.setAdapter(new PageAdapter(getSupportFragmentManager()));
	}
}
