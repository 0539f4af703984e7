/*
 * Checks PreviewAdapter inside an HListView: three thumbnail paths from the server files folder
 * are bound, only selected position 1 shows its indicator, and each row's image gets a drawable.
 * The main looper is idled after the adapter is set, so the list has laid out its children before
 * they are read. The same list object is then changed and handed back through setItems.
 */
package com.galnovio.wonderfie.template.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.view.horizontallist.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewAdapterTest {

	/** The preview strip: in an HListView only the selected row shows the indicator, and each row gets its image. */
	@Test
	public void onlyTheSelectedRowShowsTheIndicator() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Object> thumbs = new ArrayList<Object>();
		for (String name : new String[] {"beach_thumb", "city_thumb", "beach_back"}) {
			thumbs.add(new File("stubs/server/files/templates/" + name + ".png").getAbsolutePath());
		}
		HListView strip = new HListView(host);
		// Set as the content view so the strip gets measured and laid out.
		host.setContentView(strip);
		PreviewAdapter previews = new PreviewAdapter(host, thumbs,
				new ImageLoader(new ColorDrawable(Color.GRAY), (byte) 0), new PreviewItemProvider() {
					@Override
					public Object getItemAt(int position) {
						return thumbs.get(position);
					}
				});
		// Set before the adapter is attached, so the first layout already reflects the selection.
		previews.setSelectedPosition(1);
		strip.setListAdapter(previews);
		shadowOf(Looper.getMainLooper()).idle();
		// The strip's first child holds the rows, so the three previews are its children.
		ViewGroup row = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, row.getChildCount());
		for (int i = 0; i < 3; i++) {
			// Each row view carries its PreviewViewHolder as its tag.
			PreviewViewHolder holder = (PreviewViewHolder) row.getChildAt(i).getTag();
			assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, holder.indicator.getVisibility());
			assertNotNull(holder.image.getDrawable());
		}
		// Handing back the adapter's own, updated list keeps its items.
		thumbs.remove(2);
		previews.setItems(thumbs);
		// The count follows the list's new size, dropping from 3 to 2.
		assertEquals(2, previews.getCount());
	}
}
