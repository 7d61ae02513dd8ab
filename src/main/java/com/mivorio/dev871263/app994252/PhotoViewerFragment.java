package com.mivorio.dev871263.app994252;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo detail screen: the photo, its title and its caption. The photo opens the
 * activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path", TITLE = "title", CAPTION = "caption", CAPTIONS_VISIBLE = "captionsVisible";

    private BitmapCache bitmapCache;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, BitmapCache bitmapCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);

        // A page that the fragment manager recreated has no cache handed in; the instance is
        // shared by the app.
        if (bitmapCache == null)
            bitmapCache = BitmapCache.getInstance(getActivity());
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        photo.setTag(path);
        BitmapDrawable drawable = bitmapCache.loadBitmap(path, new ThumbnailTask(photo, path));
        if (drawable != null)
            photo.setImageDrawable(drawable);
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        showCaptions(view, args.getBoolean(CAPTIONS_VISIBLE), false);
        return view;
    }

    /**
     * The state is kept in the arguments, so a page whose view is not made yet, or is made again,
     * shows it too.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (getView() != null)
            showCaptions(getView(), visible, animate);
    }

    private static void showCaptions(View page, boolean visible, boolean animate) {
        for (int id : new int[] { R.id.photo_title, R.id.photo_caption }) {
            View view = page.findViewById(id);
            if (animate && (view.getVisibility() == View.VISIBLE) != visible) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0F, 1F) : new AlphaAnimation(1F, 0F);
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
