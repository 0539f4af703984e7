/*
 * Runs the payment bridge through three requests against a stub server and prints each result: it
 * lists currencies and storage items, orders two of the first item, then submits an approved
 * payment for that order. Each request feeds the next, so they must run in this order.
 */
package com.galnovio.wonderfie.payment;

import com.galnovio.wonderfie.payment.executor.PaymentBridge;
import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.StorageItem;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.request.TemplateListRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The README's example of the payment library calls against the stub server: mvn -q test -Dtest=PaymentExample */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start(0);
		try {
			// The server URL is set before the host activity is built.
			StorageHost.useServer(server.url());
			PaymentBridge bridge = new PaymentBridge(Robolectric.buildActivity(StorageHost.class).setup().get());

			// currencies and the storage items of the area's currency
			Map<String, Object> data = (Map<String, Object>) bridge.execute(2014120801, null).getData();
			// The first request takes no body; its data is a map keyed currencyList,
			// currentCurrency and storageItems.
			Currency currency = (Currency) data.get("currentCurrency");
			List<StorageItem> items = (List<StorageItem>) data.get("storageItems");
			System.out.println("2014120801: " + ((List<?>) data.get("currencyList")).size() + " currencies, current "
					+ currency.getCurrency() + " " + currency.getSymbol() + ", pay by " + currency.getPaymentMethods()[0]);
			for (StorageItem item : items) {
				System.out.println("  " + item.getSizeLabel() + " " + item.getPrice() + "/" + item.getUnitMeasure());
			}

			// order 2 of the first item
			Map<String, Object> buy = new HashMap<String, Object>();
			buy.put("currency", currency);
			buy.put("storageitem", items.get(0));
			// The order map carries the chosen currency object, the item and a quantity of 2.
			buy.put("num", 2);
			RequestResult order = bridge.execute(2014120901, new TemplateListRequest(buy));
			System.out.println("2014120901: error " + order.hasError() + ", order " + order.getData());

			// submit the payment result of that order
			Map<String, Object> pay = new HashMap<String, Object>();
			// The order data map is passed on as JSON under orderInfo, along with the currency's
			// first payment method.
			pay.put("orderInfo", new JSONObject((Map<String, Object>) order.getData()));
			pay.put("paymentResult", "{\"state\":\"approved\"}");
			pay.put("payment_way", currency.getPaymentMethods()[0]);
			RequestResult paid = bridge.execute(2014120902, new TemplateListRequest(pay));
			System.out.println("2014120902: error " + paid.hasError() + ", recorded " + server.payments());
		} finally {
			// Stops the server even when a request throws.
			server.stop();
		}
	}
}
