/*
 * Orders File objects by last-modified time, so a sort with it puts the oldest file first.
 */
package cn.cymevik.minixy.loader;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {
    final ImageLoader loader;

    FileTimeComparator(ImageLoader imageLoader) {
        loader = imageLoader;
    }

    public int compareLastModified(File first, File second) {
        // Uses branches, not a subtraction of the long timestamps, which could overflow an int;
        // equal times return 0.
        return first.lastModified() > second.lastModified() ? 1 : first.lastModified() != second.lastModified() ? -1 : 0;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareLastModified((File)first, (File)second);
    }
}
