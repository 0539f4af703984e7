/*
 * Click handler that deletes the template it was built for through the adapter's object store.
 * When no store has been set, a tap does nothing.
 */
package com.galnovio.wonderfie.template.adapter;

import android.view.View;

import com.galnovio.wonderfie.template.object.TemplateObject;

final class ActionClickListener implements View.OnClickListener {
    final SceneAdapter adapter;
    final TemplateObject item;

    ActionClickListener(SceneAdapter adapter, TemplateObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.downloadController != null) {
            adapter.downloadController.deleteObject(item);
        }
    }
}
