package sytalia.app.widget.wheel;

/** Receives the date string a picker holds. */
public interface Date2Interface {
    /**
     * Gets the date as a string in whatever form the picker gives.
     */
    void getdatastring(String datastring);
}
