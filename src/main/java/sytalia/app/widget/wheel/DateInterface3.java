package sytalia.app.widget.wheel;

/** Receives the picked date with the shift start/end it falls in, and the day count worked out for it. */
public interface DateInterface3 {
    void getdatastring(String datastring, String start, String end);

    /**
     * The count arrives as text, apart from the date.
     */
    void getAppNum(String num);
}
