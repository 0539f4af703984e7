/*
 * Applies a finished list request to the fragment. It reports errors with a toast, stops the
 * refresh indicator, and refills the fragment's template list from the result. On the first load
 * it builds the SceneAdapter; on later loads it notifies the existing one.
 */
package com.galnovio.wonderfie.template.gui;

import android.widget.Toast;

import com.galnovio.res.AppIds;
import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.request.RequestCallback;
import com.galnovio.wonderfie.request.RequestResult;
import com.galnovio.wonderfie.template.adapter.SceneAdapter;
import com.galnovio.wonderfie.template.object.TemplateObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板列表加载的回调处理器
 */
final class TemplateLoadCallback implements RequestCallback {

    final TemplateListFragment fragment;

    TemplateLoadCallback(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(RequestResult result) {
        // An error does not stop processing, so the list is still cleared and refilled from
        // whatever data the result carries.
        if (result.hasError()) {
            Toast.makeText(fragment.getActivity(), AppStrings.loadFailed, Toast.LENGTH_SHORT).show(); //加载出错提示
        }

        fragment.refreshView.finishRefresh();

        // 更新模板列表
        if (fragment.templates == null) {
            fragment.templates = new ArrayList<TemplateObject>();
        } else {
            // Clearing in place keeps the same list object that was handed to the adapter on the
            // first load.
            fragment.templates.clear();
        }

        // Unchecked cast of the result data. Null data leaves the list empty, so the grid shows
        // the empty view.
        List<TemplateObject> objectList = (List<TemplateObject>) result.getData();
        if (objectList != null) {
            fragment.templates.addAll(objectList);
        }

        // The first load wires the adapter, the object store as download controller, and the empty
        // view. Later loads only call notifyDataSetChanged.
        if (fragment.adapter == null) {
            fragment.adapter = new SceneAdapter(fragment.getActivity(), fragment.templates, fragment.type);
            fragment.adapter.setDownloadController(fragment.objectStore);
            fragment.gridView.setAdapter(fragment.adapter);
            fragment.gridView.setEmptyView(fragment.getView().findViewById(AppIds.emptyView));
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
