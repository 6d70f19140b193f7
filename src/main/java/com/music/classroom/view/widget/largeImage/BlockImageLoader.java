package com.music.classroom.view.widget.largeImage;

/**
 * The block loader of the large-image view; ILargeImageView names its load listener.
 */
class BlockImageLoader {

    interface OnImageLoadListener {
    }
}
