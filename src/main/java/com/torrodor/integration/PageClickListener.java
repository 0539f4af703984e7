/*
 * Handles the skip text on an intro page. Only page 7, the last page PageAdapter creates, reacts
 * to a click.
 */
package com.torrodor.integration;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class PageClickListener implements View.OnClickListener {
    final PageFragment fragment;
    final int position;

    PageClickListener(PageFragment pageFragment, int pagePosition) {
        fragment = pageFragment;
        position = pagePosition;
    }

    @Override
    public void onClick(View view) {
        if (position == 7) {
            // commit writes the FirstSkip flag synchronously, so the flag is stored before the
            // activity switches and finishes.
            fragment.getActivity().getSharedPreferences("FieBot_Integration", Context.MODE_PRIVATE).edit().putBoolean("FirstSkip", true).commit();
            Intent goHome = new Intent(fragment.getActivity(), Main.class);
            // REORDER_TO_FRONT brings an existing Main instance in the task forward instead of
            // stacking a new one. The zero transitions suppress the animation.
            goHome.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            fragment.startActivity(goHome);
            fragment.getActivity().overridePendingTransition(0, 0);
            fragment.getActivity().finish();
        }
    }
}
