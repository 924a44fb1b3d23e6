package app.core;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class OperatorItem implements Serializable {
    public String id;
    public String name;
    public String imagePath;
    /**
     * Left out of Java serialization, so a deserialized item has a null logo while id, name and
     * imagePath are restored.
     */
    public transient Bitmap logo;

    /**
     * Leaves every field null until assigned.
     */
    public OperatorItem() {
    }

    public OperatorItem(String id, String name, String imagePath, Bitmap logo) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
        this.logo = logo;
    }
}
