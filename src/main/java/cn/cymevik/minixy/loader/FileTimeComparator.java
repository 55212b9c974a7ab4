/*
 * Orders File objects by last-modified time, so a sort with it puts the oldest file first.
 */
package cn.cymevik.minixy.loader;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator {
    final ImageLoader loader;

    FileTimeComparator(ImageLoader imageloader1) {
        loader = imageloader1;
    }

    public int compareLastModified(File file, File file1) {
        // Uses branches, not a subtraction of the long timestamps, which could overflow an int;
        // equal times return 0.
        return file.lastModified() > file1.lastModified() ? 1 : file.lastModified() != file1.lastModified() ? -1 : 0;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareLastModified((File)obj, (File)obj1);
    }
}
