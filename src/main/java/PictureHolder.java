import javax.microedition.lcdui.Image;

public final class PictureHolder {

    //Image and ID.
    private Image image = null;
    /**
     * Counts every no-argument construction across all instances; that constructor leaves image
     * null.
     */
    private static int sID = 0;


    //Constructor.
    public PictureHolder() {
        sID++;
    }

    //Get the underlying image.
    public final Image getImage() {
        return this.image;
    }

    //Create the image from a byte array.
    PictureHolder(final byte[] array) {
        // Decodes the whole array as one image; Image.createImage throws on data it cannot decode.
        this.image = Image.createImage(array, 0, array.length);
    }

    //Create the image from a byte array with a given offset and length.
    PictureHolder(final byte[] array, final int n, final int length) {
        this.image = Image.createImage(array, n, length);
    }

    //Fetch the image's width.
    public final int getWidth() {
        // Throws NullPointerException when the holder was made with no image.
        return this.image.getWidth();
    }

    //Fetch the image's height.
    public final int getHeight() {
        return this.image.getHeight();
    }

}
