/*
 * Supplies the seven intro pages, each a fresh PageFragment that carries its 1-based number.
 */
package com.torrodor.integration;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class PageAdapter extends FragmentStatePagerAdapter {
    public PageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Pager positions are 0-based, so position 0 is stored as 1 and position 6 as 7. That is
        // the number PageClickListener tests for the last page.
        args.putInt("EXTRA_POSITION", position + 1);
        PageFragment pageFragment = new PageFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }
}
