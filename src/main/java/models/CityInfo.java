package models;

/**
 * One city of a world-tour country: stars won and status (0 locked, 1 active, 2 done).
 */
public class CityInfo {

    private final int stars;
    private final int number;
    private final String name;
    private final int status;

    /**
     * Status is not checked against 0 to 2; any int passed in is returned unchanged.
     */
    public CityInfo(int stars, int number, String name, int status) {
        this.stars = stars;
        this.number = number;
        this.name = name;
        this.status = status;
    }

    public int getStars() {
        return stars;
    }

    public int getStatus() {
        return status;
    }
}
