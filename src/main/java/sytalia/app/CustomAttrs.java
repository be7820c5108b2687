package sytalia.app;

/** Attribute sets of the app's custom views, as aapt makes them (res/values/widgets.xml). */
public final class CustomAttrs {
    public static final class Styleable {
        /**
         * Refers to the same array as R.styleable.myViewDefinedAttr.
         */
        public static final int[] myViewDefinedAttr = R.styleable.myViewDefinedAttr;
    }
}
