/*
 * List adapter for a horizontal strip of preview thumbnails. Each row is a vertical LinearLayout
 * with a selection indicator above an image. The row count comes from the items list, but the
 * picture at each position is fetched from the PreviewItemProvider and drawn by the ImageLoader.
 * Only the selected row shows its indicator. The setter sends no change notification, so the list
 * only reflects a new selection when rows are rebound.
 */
package com.galnovio.wonderfie.template.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovio.res.AppDrawables;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.view.horizontallist.AbsHListView;

import java.util.ArrayList;
import java.util.List;

public final class PreviewAdapter extends BaseAdapter {

    private Context context;
    private List<Object> items;

    private ImageLoader imageLoader;
    private PreviewItemProvider itemProvider;

    /**
     * Selection starts at position 0. The pixel sizes are set once in the constructor from 57, 8
     * and 5 dp. imagePadding goes below the indicator, and horizontalPadding goes on both sides of
     * each row.
     */
    private int selectedPosition = 0,
            itemWidth, imagePadding, horizontalPadding;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * The argument is copied first, so passing this adapter's own list back in survives the clear.
     * The current list object is then emptied and refilled rather than replaced, which changes a
     * list given to the constructor in place. A null argument throws from the copy.
     */
    public void setItems(List<Object> items) {
        items = new ArrayList<Object>(items);
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<Object>();
        }
        this.items.addAll(items);
    }

    /**
     * The given list is kept as is, not copied. A null list makes getCount report zero.
     */
    public PreviewAdapter(Context context, List<Object> items, ImageLoader imageLoader, PreviewItemProvider itemProvider) {
        this.context = context;
        this.itemWidth = JsonUtils.dpToPx(context, 57.0F);
        this.imagePadding = JsonUtils.dpToPx(context, 8.0F);
        this.horizontalPadding = JsonUtils.dpToPx(context, 5.0F);
        this.items = items;
        this.imageLoader = imageLoader;
        this.itemProvider = itemProvider;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PreviewViewHolder holder;
        View view;

        // A new row is built in code, and its holder is stored as the tag so that a recycled
        // convertView can skip this construction.
        if (convertView == null) {
            holder = new PreviewViewHolder(this);

            view = new LinearLayout(context);

            view.setTag(holder);

            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) view).setGravity(Gravity.CENTER);
            ((LinearLayout) view).setPadding(horizontalPadding, 0, horizontalPadding, 0);
            ((LinearLayout) view).setLayoutParams(new AbsHListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.indicator = new ImageView(context);
            holder.indicator.setAdjustViewBounds(true);
            holder.indicator.setImageResource(AppDrawables.INDICATOR);
            holder.indicator.setPadding(0, 0, 0, imagePadding);
            ((LinearLayout) view).addView(holder.indicator, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            holder.image = new ImageView(context);
            holder.image.setAdjustViewBounds(true);
            ((LinearLayout) view).addView(holder.image, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            holder = (PreviewViewHolder) convertView.getTag();
            view = convertView;
        }

        // The indicator is hidden with INVISIBLE rather than GONE, so it keeps its space and the
        // images stay aligned between selected and unselected rows.
        if (position == selectedPosition) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.INVISIBLE);
        }

        Object item = null;

        // The image comes from the provider, not from the items list. Without a provider, item or
        // loader, nothing is loaded and a reused row keeps its previous image.
        if (itemProvider != null) {
            item = itemProvider.getItemAt(position);
        }

        if (item != null && imageLoader != null) {
            imageLoader.load(item, holder.image);
        }

        return view;
    }

}
