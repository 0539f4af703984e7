/*
 * Handles the end of a pull-to-refresh. A manual refresh first shows a message and starts a
 * TemplateTask. Every refresh then builds a forced TemplateListRequest from the fragment's
 * operation and type. The result goes to a TemplateLoadCallback for the same fragment.
 */
package com.galnovio.wonderfie.template.gui;

import android.os.Bundle;

import com.galnovio.res.AppStrings;
import com.galnovio.wonderfie.request.TemplateListRequest;
import com.galnovio.wonderfie.source.scene.Scene;
import com.galnovio.wonderfie.template.request.TemplateRequestExecutor;
import com.galnovio.wonderfie.template.task.TemplateTask;
import com.galnovio.wonderfie.view.PullListener;

/**
 * 列表刷新监听器
 */
final class TemplateListRefreshListener implements PullListener {

    final TemplateListFragment fragment;

    TemplateListRefreshListener(TemplateListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPullProgress(int pull) {
        // Do nothing
    }

    @Override
    public final void onRefreshComplete(boolean isRefreshByHand) {
        // The message and the TemplateTask run only when the user triggered the refresh; the list
        // request below runs either way.
        if (isRefreshByHand) {
            fragment.showMessage(AppStrings.refreshing);
            TemplateTask task = new TemplateTask(fragment.operation, Scene.plugin, fragment.type);
            task.execute();
        }

        //设置请求参数
        Bundle params = new Bundle();
        params.putString("op", fragment.operation);
        params.putInt("type", fragment.type);

        TemplateListRequest request = new TemplateListRequest(params);
        request.setForceRefresh(true);

        // 执行模板列表加载请求
        if (fragment.requestExecutor == null) {
            // The executor is stored on the fragment, so later refreshes reuse this one.
            fragment.requestExecutor = new TemplateRequestExecutor(fragment.getActivity());
        }
        fragment.requestExecutor.execute(20141171, request, new TemplateLoadCallback(fragment));
    }

}
