/*
 * Runs payment requests chosen by request code and returns a RequestResult for each. Code
 * 2014120801 reads the cached currency list, picks the currency for the app's current area and
 * lists that currency's storage items. Code 2014120901 places a storage order through
 * PaymentApi.buyStorage. Code 2014120902 submits a third-party payment result through
 * PaymentApi.createPayment.
 */
package com.galnovio.wonderfie.payment.executor;

import android.app.Activity;

import com.galnovio.res.Strings;
import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.request.RequestExecutor;
import com.galnovio.wonderfie.request.TemplateListRequest;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.payment.model.Currency;
import com.galnovio.wonderfie.payment.model.PaymentApi;
import com.galnovio.wonderfie.payment.model.StorageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class PaymentBridge extends RequestExecutor {

	public PaymentBridge(Activity activity) {
		super(activity);
	}

	@Override
	public final RequestResult execute(int requestCode, TemplateListRequest request) {
		// Stays null for any request code not handled below.
		RequestResult result = null;
		switch (requestCode) {
			// 获取货币列表和相应货币的存储空间项目列表
			case 2014120801: {
				result = new RequestResult();

				List<Currency> currencyList = Currency.listCurrencies((BaseActivity) getActivity());
				// Both cached queries must load. If either fails, the result is an error with the
				// localized load-failure message and no data.
				if (currencyList == null || !StorageItem.isAvailable((BaseActivity) getActivity())) {
					result.setError(true);
					result.setMessage(WFApp.getInstance().getString(Strings.loadFailed));
				} else {
					Map<String, Object> data = new HashMap<String, Object>();
					// 货币的列表数据
					data.put("currencyList", currencyList);

					// 根据当前区域获取货币
					Currency currency = Currency.findByAreaCode(WFApp.getInstance().getAreaCode());
					// When no currency matches the area, data holds only currencyList, so readers
					// must check for currentCurrency and storageItems before using them.
					if (currency != null) {
						data.put("currentCurrency", currency);
						// 根据当前货币获取可用的存储空间项目
						List<StorageItem> items = StorageItem.listByCurrency(currency.getCurrency());
						data.put("storageItems", items);
					}

					result.setData(data);
				}
				break;
			}

			// 购买存储空间
			case 2014120901: {
				// Params must be a map with "currency", "storageitem" (all lower case) and an
				// Integer "num". num must be present, because unboxing a null Integer throws.
				Map<String, Object> data = (Map<String, Object>) request.getParams();
				Currency currency = (Currency) data.get("currency");
				StorageItem storageItem = (StorageItem) data.get("storageitem");
				int num = (Integer) data.get("num");
				result = PaymentApi.buyStorage(currency, storageItem, num);
				break;
			}

			// 生成支付订单
			case 2014120902:
				result = parseOrderRequest(request);
				break;
		}
		return result;
	}

	/**
	 * 提交订单的支付结果
	 * @param request Request params
	 * @return RequestResult
	 */
	private static RequestResult parseOrderRequest(TemplateListRequest request) {
		// Created before the try so the catch can flag it as an error. Its message is left unset
		// in that case.
		RequestResult result = new RequestResult();
		try {
			Map<String, Object> params = (Map<String, Object>) request.getParams();
			JSONObject orderData = (JSONObject) params.get("orderInfo");
			// paymentResult is turned into text and parsed again as a JSON object, so it may be a
			// JSONObject or its string form. Text that is not a JSON object throws and ends as an
			// error result.
			JSONObject resultParams = new JSONObject(params.get("paymentResult").toString());
			String payment = (String) params.get("payment_way");
			// SoAmount arrives as text and goes through Float.valueOf. A missing key or a
			// non-numeric amount throws and is reported only through the error flag.
			result = PaymentApi.createPayment(orderData.getString("SoNbr"), orderData.getString("SoChkCode"),
					Float.valueOf(orderData.getString("SoAmount")), payment, resultParams.toString());
		} catch (Exception e) {
			e.printStackTrace();
			result.setError(true);
		}
		return result;
	}
}
