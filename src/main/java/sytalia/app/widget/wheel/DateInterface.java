package sytalia.app.widget.wheel;

/** Receives the date/time string a picker settled on. */
public interface DateInterface {
    /**
     * Does nothing, for callers with no use for the value.
     */
    DateInterface NONE = new DateInterface() {
        @Override
        public void getdatastring(String datastring) {
        }
    };

    void getdatastring(String datastring);
}
