package com.mivorio.dev871263.app994252;

/**
 * Resource arrays that the app's own views read.
 */
final class AppResources {
    private AppResources() {
    }

    static final class Styleable {
        /**
         * 0 adjust flags, 1 height ratio, 2 ratio parent id, 3 width ratio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
