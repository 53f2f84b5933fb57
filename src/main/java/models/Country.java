/*
 * Immutable value for one country: the constructor stores status, name, image path and id as
 * given, and each getter returns one unchanged, with no check on status or path.
 */
package models;

/**
 * One country of the world tour.
 */
public class Country {

    private final int status;
    private final String name;
    private final String imagePath;
    private final int id;

    public Country(int status, String name, String imagePath, int id) {
        this.status = status;
        this.name = name;
        this.imagePath = imagePath;
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getId() {
        return id;
    }
}
