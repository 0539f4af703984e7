/*
 * Checks how TemplateObject handles image positions as JSON: parsing a pos string, writing it
 * back, parcelling a scene, and the default for text that is not an array.
 */
package com.galnovio.wonderfie.template.object;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.source.scene.Scene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateObjectTest {

	static String text(List<ImagePosition> list) {
		return TemplateObject.parse2JsonArray(list).toString();
	}

	@Test
	public void positionsJsonRoundTrips() {
		Map<String, Object> row = new HashMap<String, Object>();
		// seq is given as text here.
		row.put("seq", "3");
		row.put("pos", "[{\"w\":640,\"h\":960,\"l\":0,\"t\":0},{\"w\":320,\"h\":480,\"l\":-5,\"t\":240}]");
		TemplateObject scene = TemplateObjectFactory.createObject(1);
		scene.setRowData(row);
		scene.parseData();
		String json = text(TemplateObject.parseImagePostion((String) row.get("pos")));
		// A left of -5 comes back as 0, the other values are kept, and keys are written in w, h,
		// l, t order.
		assertEquals("[{\"w\":640,\"h\":960,\"l\":0,\"t\":0},{\"w\":320,\"h\":480,\"l\":0,\"t\":240}]", json);
		// Parsing the written text again gives the same text, so the format is stable over a round
		// trip.
		assertEquals(json, text(TemplateObject.parseImagePostion(json)));

		Parcel parcel = Parcel.obtain(), again = Parcel.obtain();
		scene.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Scene.CREATOR.createFromParcel(parcel).writeToParcel(again, 0);
		// Parcelling, reading back through Scene.CREATOR and parcelling again gives identical
		// bytes, so writing and reading cover the same fields in the same order.
		assertArrayEquals(parcel.marshall(), again.marshall());

		// Not an array: one 640x960 image at 0,0.
		assertEquals("[{\"w\":640,\"h\":960,\"l\":0,\"t\":0}]", text(TemplateObject.parseImagePostion("{oops")));
	}
}
