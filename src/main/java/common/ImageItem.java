/*
 * Serializable so lists of these can travel as an intent extra to the viewer; the favorite flag
 * starts false and changes only through setFavorite.
 */
package common;

import java.io.Serializable;

/** One image, named by its asset file name, with its favorite mark. */
public class ImageItem implements Serializable {
    private final String imageName;
    private boolean favorite;

    public ImageItem(String imageName) {
        this.imageName = imageName;
    }

    public String getImageName() {
        return imageName;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
