/*
 * Immutable value for one more-games entry: name, package name and image URL, stored and returned
 * unchanged.
 */
package models;

/**
 * One entry of the more-games list.
 */
public class GameItem {

    private final String name;
    /**
     * Plain text; nothing here checks that such a package exists or is installed.
     */
    private final String packageName;
    private final String imageUrl;

    public GameItem(String name, String packageName, String imageUrl) {
        this.name = name;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
