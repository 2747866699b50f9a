package emoji;

/**
 * An image's pixel size, stored as text "width,height" (toString) and read back with parse.
 */
public class ImageSize {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Throws NumberFormatException when the text is not two comma-separated numbers. */
    public static ImageSize parse(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new NumberFormatException(text);
        }
        return new ImageSize(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
    }

    @Override
    public String toString() {
        return width + "," + height;
    }
}
