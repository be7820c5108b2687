/*
 * Gives a wheel the string form of array items, and null for any index outside the array.
 */
package sytalia.app.widget.wheel;

/** Wheel adapter over an array of items. */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;
    /**
     * Returned as the maximum length exactly as given; the one-argument constructor sets it to -1.
     */
    private final int length;

    public ArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(T[] items) {
        this(items, -1);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
