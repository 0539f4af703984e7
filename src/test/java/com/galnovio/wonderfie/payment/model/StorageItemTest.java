/*
 * Checks StorageItem's getters on its data map: the defaults when keys are missing, and values
 * stored either as text or as numbers.
 */
package com.galnovio.wonderfie.payment.model;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class StorageItemTest {

	@Test
	public void unitAndDefaults() {
		StorageItem item = new StorageItem();
		// data must be set before any getter; an empty map gives unit m, quantity 1 and price 0.
		item.data = new HashMap<String, Object>();
		assertEquals("m", item.getUnitMeasure());
		assertEquals(1, item.getDefaultQty());
		assertEquals(0f, item.getPrice(), 0f);

		// values cached as text, as numbers, or not numbers at all
		item.data.put("UM", "y");
		// A leading space in the price text is ignored, so " 2.5" reads as 2.5.
		item.data.put("Price", " 2.5");
		item.data.put("DefaultQty", 4L);
		item.data.put("GB", 200L);
		assertEquals("y", item.getUnitMeasure());
		assertEquals(2.5f, item.getPrice(), 0f);
		assertEquals(4, item.getDefaultQty());
		// The size label is the GB value followed by GB: 200 gives 200GB.
		assertEquals("200GB", item.getSizeLabel());
		// A quantity that is not a number falls back to the default of 1.
		item.data.put("DefaultQty", "many");
		assertEquals(1, item.getDefaultQty());
	}
}
