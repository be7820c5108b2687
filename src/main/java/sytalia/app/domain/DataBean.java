/*
 * Mutable pair of an id with either a title or a list of strings, held in public fields. Each
 * constructor leaves the other value null, isCheck false and nid unset.
 */
package sytalia.app.domain;

import java.util.List;

public class DataBean {
    public String id;
    public String title;
    public boolean isCheck;
    public List<String> list;
    public String nid;

    public DataBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public DataBean(String id, List<String> list) {
        this.id = id;
        this.list = list;
    }

}
