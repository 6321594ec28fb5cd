package nordemex.Book;

/**
 * One row of the chapter list: its name, the book's writer and the header image resource.
 */
public class Album {
    private String name;
    private String writer;
    private int image;

    /**
     * image is a resource id; name and writer are kept as given, null included.
     */
    public Album(String name, String writer, int image) {
        this.name = name;
        this.writer = writer;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
