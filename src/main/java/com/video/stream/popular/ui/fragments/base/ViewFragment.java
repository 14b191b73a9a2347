/*
 * Marker interface that adds no members to those inherited from BaseViewUI.
 */
package com.video.stream.popular.ui.fragments.base;

public interface ViewFragment extends BaseViewUI{
}
