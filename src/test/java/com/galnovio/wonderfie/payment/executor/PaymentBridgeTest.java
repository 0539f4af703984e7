/*
 * Drives PaymentBridge against a StubServer, with the app's server URL pointed at it and the
 * zh-rCN locale, under which the current currency loads as CNY. load() uses the synchronous
 * execute form with no request. It returns the data map the other tests build on: the currency
 * list, the current currency and its storage items. The order test passes the chosen currency and
 * item into an order. It then passes the returned order info into a payment record and checks what
 * the server received each time.
 */
package com.galnovio.wonderfie.payment.executor;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galnovio.res.Colors;
import com.galnovio.res.Ids;
import com.galnovio.res.Strings;
import com.galnovio.wonderfie.apn.Await;
import com.galnovio.wonderfie.payment.StorageHost;
import com.galnovio.wonderfie.payment.adapter.CurrencyAdapter;
import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.StorageItem;
import com.galnovio.wonderfie.request.RequestCallback;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.request.TemplateListRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PaymentBridgeTest {

	/**
	 * Started before each test and stopped after it; serverDownReportsLoadFailed also stops it
	 * early.
	 */
	StubServer server;
	StorageHost host;
	PaymentBridge bridge;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port.
		server = StubServer.start(0);
		// Set before the host and bridge are built, so their requests go to this server.
		StorageHost.useServer(server.url());
		host = Robolectric.buildActivity(StorageHost.class).setup().get();
		bridge = new PaymentBridge(host);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	Map<String, Object> load() {
		// The two-argument execute returns its result directly, and this code accepts a null
		// request.
		RequestResult result = bridge.execute(2014120801, null);
		assertFalse(result.hasError());
		return (Map<String, Object>) result.getData();
	}

	@Test
	public void loadsTheAreasCurrencyAndItsItems() {
		Map<String, Object> data = load();
		assertEquals(5, ((List<?>) data.get("currencyList")).size());
		Currency currency = (Currency) data.get("currentCurrency");
		assertEquals("CNY", currency.getCurrency());
		List<StorageItem> items = (List<StorageItem>) data.get("storageItems");
		assertEquals(3, items.size());

		// The adapter shows each item priced in the given currency; position 2 is marked as
		// selected.
		CurrencyAdapter adapter = new CurrencyAdapter(host, currency, items);
		adapter.setSelectedPosition(2);
		View month = adapter.getView(0, null, null);
		View selected = adapter.getView(2, null, null);
		assertEquals("50GB", text(month, Ids.title));
		// Row 0 is a monthly item: 6.0 with the ¥ sign and /month, drawn in black because it is
		// not selected.
		assertEquals("¥ 6.0/month", text(month, Ids.detail));
		assertEquals(Color.BLACK, ((TextView) month.findViewById(Ids.detail)).getCurrentTextColor());
		// The selected row is yearly at 648.0; its title takes the highlight colour and its
		// selected icon is visible.
		assertEquals("¥ 648.0/year", text(selected, Ids.detail));
		assertEquals(host.getResources().getColor(Colors.highlight), ((TextView) selected.findViewById(Ids.title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, selected.findViewById(Ids.selectedIcon).getVisibility());
	}

	/**
	 * Reads the text of the view with this id in a row; the cast fails if that view is not a
	 * TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersTwoItemsAndRecordsThePayment() throws Exception {
		Map<String, Object> data = load();
		Map<String, Object> buy = new HashMap<String, Object>();
		buy.put("currency", data.get("currentCurrency"));
		// Two of item 1 give a SoAmount of 36.0, that is, 18.0 each in CNY.
		buy.put("storageitem", ((List<?>) data.get("storageItems")).get(1));
		buy.put("num", 2);
		final RequestResult[] order = new RequestResult[1];
		// The callback form finishes later, so its result goes into a one-slot array that the
		// anonymous class can write to, and the test waits on it.
		bridge.execute(2014120901, new TemplateListRequest(buy), new RequestCallback() {
			@Override
			public void onRequestFinished(RequestResult result) {
				order[0] = result;
			}
		});
		Await.until(() -> order[0] != null);
		assertFalse(order[0].hasError());
		Map<String, Object> orderInfo = (Map<String, Object>) order[0].getData();
		assertEquals(36.0, ((Number) orderInfo.get("SoAmount")).doubleValue(), 1e-9);
		// The server keeps every order it receives; item 1 was ordered under ItemCode S200M.
		assertEquals("S200M", server.orders().get(0).get("ItemCode"));

		Map<String, Object> pay = new HashMap<String, Object>();
		// orderInfo goes back as a JSONObject and paymentResult as raw JSON text.
		pay.put("orderInfo", new JSONObject(orderInfo));
		pay.put("paymentResult", "{\"trade_no\":\"T1\"}");
		pay.put("payment_way", "alipay");
		assertFalse(bridge.execute(2014120902, new TemplateListRequest(pay)).hasError());
		assertEquals(1, server.payments().size());
		Map<String, String> payment = server.payments().get(0);
		// The payment record takes SoNbr and SoAmount from orderInfo, with the amount sent as the
		// text 36.0. PaymentInfo holds the trade_no from paymentResult.
		assertEquals(orderInfo.get("SoNbr"), payment.get("SoNbr"));
		assertEquals("36.0", payment.get("SoAmount"));
		assertEquals("alipay", payment.get("Payment"));
		assertEquals("T1", new JSONObject(payment.get("PaymentInfo")).getString("trade_no"));
	}

	@Test
	public void findByAreaCodeFallsBackToTheDefaultRow() {
		load();
		// Called after load(). FR maps to EUR, while an unknown code, or one that holds quote
		// characters, falls back to the default USD row.
		assertEquals("EUR", Currency.findByAreaCode("FR").getCurrency());
		assertEquals("USD", Currency.findByAreaCode("ZZ").getCurrency());
		assertEquals("USD", Currency.findByAreaCode("x' or '1'='1").getCurrency());
	}

	@Test
	public void serverDownReportsLoadFailed() {
		// With the server stopped, the synchronous call returns an error whose message is the
		// loadFailed string instead of throwing.
		server.stop();
		RequestResult result = bridge.execute(2014120801, null);
		assertTrue(result.hasError());
		assertEquals(host.getString(Strings.loadFailed), result.getMessage());
	}
}
