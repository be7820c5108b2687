/*
 * Serializable holder of a department's id and name, both kept as plain strings with a getter and
 * setter each.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A department (organisation unit). */
public class Department implements Serializable {
    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
