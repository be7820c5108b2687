/*
 * Base holder for an id and a name, two package-private Strings with plain accessors and no
 * checks.
 */
package sytalia.app.domain;

public class Assets {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
