/*
 * Builds one intro page. It reads its 1-based number from the arguments, shows that number in the
 * skip text, loads the matching image from the app's assets and attaches a click listener that
 * knows the page number.
 */
package com.torrodor.integration;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public final class PageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments must already be set, as PageAdapter does; without them getArguments
        // returns null.
        int position = args.getInt("EXTRA_POSITION");
        System.out.println("position:" + position);
        View view = inflater.inflate(LayoutRes.pageFragment, container, false);
        ImageView ivInstructions = view.findViewById(IdRes.instructionImage);
        TextView tvSkip = view.findViewById(IdRes.skipText);
        tvSkip.setText(Integer.toString(position));

        AssetManager assetManager = getActivity().getAssets();
        try {
            // path relative to the assets directory
            InputStream inputStream = assetManager.open("APPInfo/" + position + ".jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            ivInstructions.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        tvSkip.setOnClickListener(new PageClickListener(this, position));

        return view;
    }
}
