/*
 * Shows templates in a pull-to-refresh grid. onActivityCreated looks up the two views, disables
 * pull-up and load-more, and starts a refresh. It installs a TemplateListRefreshListener, which
 * reads this fragment's operation, type and requestExecutor fields. TemplateLoadCallback later
 * fills templates and creates the adapter. Call the setters before a refresh completes, because
 * their values are read at that moment. onDestroy drops the view and list references and releases
 * the shared TemplateCacheManager.
 */
package com.galnovio.wonderfie.template.gui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import com.galnovio.res.AppIds;
import com.galnovio.res.AppLayouts;
import com.galnovio.wonderfie.request.RequestExecutor;
import com.galnovio.wonderfie.gui.BaseFragment;
import com.galnovio.wonderfie.template.adapter.SceneAdapter;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.template.object.TemplateObjectStore;
import com.galnovio.wonderfie.view.PullToRefreshView;

import java.util.List;

/**
 * 模板列表Fragment，显示本地或服务器上的模板列表
 */
public final class TemplateListFragment extends BaseFragment {

    PullToRefreshView refreshView;
    GridView gridView;
    SceneAdapter adapter;
    List<TemplateObject> templates;

    // Model
    int type;
    String operation;
    /**
     * The refresh listener creates this on the first refresh that finds it null, then reuses it.
     */
    RequestExecutor requestExecutor;


    @Override
    protected final int getLayoutId() {
        return AppLayouts.templateList;
    }

    TemplateObjectStore objectStore;

    public final void setObjectStore(TemplateObjectStore store) {
        this.objectStore = store;
    }

    public final void setOperation(String operation) {
        this.operation = operation;
    }

    // 用户判断是否为下载列表
    public final void setLocalType() {
        // If this is never called, type keeps Java's default of 0, which equals neither TYPE_LOCAL
        // nor TYPE_SERVER.
        this.type = TemplateObject.TYPE_LOCAL;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView = (PullToRefreshView) getView().findViewById(AppIds.pullToRefreshView);
        gridView = (GridView) getView().findViewById(AppIds.gridView);
        refreshView.setPullUpEnabled(false);
        refreshView.startRefresh(); //自动刷新
        refreshView.setPullListener(new TemplateListRefreshListener(this));
        refreshView.setLoadMoreEnabled(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        refreshView = null;
        gridView = null;
        // A null list makes the next load callback allocate a fresh list instead of clearing this
        // one.
        templates = null;

        TemplateCacheManager.getInstance().release();

    }

}
