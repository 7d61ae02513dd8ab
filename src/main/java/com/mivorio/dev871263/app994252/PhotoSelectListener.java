package com.mivorio.dev871263.app994252;

/**
 * Told which photo of an index was tapped.
 */
public interface PhotoSelectListener {
    void onItemClick(int position);
}
