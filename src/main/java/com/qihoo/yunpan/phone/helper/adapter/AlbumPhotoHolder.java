/*
 * Holds the photo view and progress bar of one grid cell, tied to its owning PhotoGridAdapter.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.ProgressBar;

import com.qihoo.yunpan.phone.widget.AlbumPhotoView;

public class AlbumPhotoHolder
{
	AlbumPhotoView photoView;
	ProgressBar progressBar;
	final PhotoGridAdapter owner;
	public AlbumPhotoHolder(PhotoGridAdapter owner) {
		this.owner = owner;
	}
}
