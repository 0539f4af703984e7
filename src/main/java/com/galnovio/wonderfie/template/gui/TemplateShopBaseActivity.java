/*
 * Shows the template shop layout and, on first creation, puts a TemplateListFragment with
 * operation "scene" into the fragment container. It also releases the shared TemplateCacheManager
 * when destroyed.
 */
package com.galnovio.wonderfie.template.gui;

import android.os.Bundle;

import com.galnovio.res.AppIds;
import com.galnovio.res.AppLayouts;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.template.download.TemplateCacheManager;
import com.galnovio.wonderfie.template.object.TemplateFileStore;

public class TemplateShopBaseActivity extends BaseActivity {

    @Override
    protected final int getLayoutId() {
        return AppLayouts.templateShop;
    }

    @Override
    protected final String getSubtitle() {
        return null;
    }

    @Override
    protected final void initFragment(Bundle savedInstanceState) {
        // On recreation savedInstanceState is non-null, so no second fragment is added on top of
        // the one already in the container.
        if (savedInstanceState == null) {
            TemplateListFragment fragment = new TemplateListFragment();
            fragment.setOperation("scene");
            // fragment.type is read here before setLocalType could run, so the store receives the
            // field's current value.
            fragment.setObjectStore(new TemplateFileStore(this, fragment.type));
            getSupportFragmentManager().beginTransaction().replace(AppIds.fragmentContainer, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TemplateCacheManager.getInstance().release();
    }

}
