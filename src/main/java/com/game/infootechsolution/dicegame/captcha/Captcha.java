package com.game.infootechsolution.dicegame.captcha;

import android.graphics.Bitmap;

/**
 * A picture puzzle: the image to show and the answer to type.
 */
public abstract class Captcha {
    public int width;
    public int height;
    public String answer;
    /**
     * Each subclass draws this image and sets the answer to match it.
     */
    protected Bitmap image;

    public Bitmap getImage() {
        return image;
    }
}
