/*
 * Holds one mutable Bitmap reference, null until setImage is called.
 */
package com.pelrorex.adapters;

import android.graphics.Bitmap;

public class ImageHolder {

	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

}
