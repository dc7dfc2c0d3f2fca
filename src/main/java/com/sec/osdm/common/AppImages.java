package com.sec.osdm.common;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The program's images. The art is not in the sources: each is a blank placeholder.
 */
public class AppImages {
	public static Image Img_Logo = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
}
