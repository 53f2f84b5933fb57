/*
 * Holds one language: a display name, a code compared with the current language and sent to the
 * server, and a flag path appended to the base URL.
 */
package app.adapters;

public class LanguageItem {

    // Member Variables
    private String name, code, imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
