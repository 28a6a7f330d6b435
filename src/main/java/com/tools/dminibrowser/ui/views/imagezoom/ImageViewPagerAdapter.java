/*
 * Pages of images for a ViewPager. getItem makes a new ImageFragment for a position and passes
 * that position's path in its argument bundle under "path". The fragment reads the path back in
 * onCreateView, parses it as a URI, and shows it in a plain ImageView.
 */
package com.tools.dminibrowser.ui.views.imagezoom;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** One page per image path or URI. */
public class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to the list show through getCount
     * and getItem.
     */
    private final List<String> paths;

    public ImageViewPagerAdapter(FragmentManager fm, List<String> paths) {
        super(fm);
        this.paths = paths;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // The path travels in the arguments rather than a field because the fragment manager
        // recreates fragments from their arguments.
        args.putString("path", paths.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getActivity());
            image.setImageURI(Uri.parse(getArguments().getString("path")));
            return image;
        }
    }
}
