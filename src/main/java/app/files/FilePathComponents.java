/*
 * Value object pairing a root file with a list of path segments; equality, hashing and text are
 * all built from both parts.
 */
package app.files;

import java.io.File;
import java.util.List;

public final class FilePathComponents {
    public final File root;

    /**
     * Typed as Object but set from the List constructor argument, so equals and hashCode use the
     * list's element-by-element versions.
     */
    public final Object segments;

    public FilePathComponents(File root, List segments) {
        super();
        this.root = root;
        this.segments = segments;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof FilePathComponents)) {
            return false;
        }
        final FilePathComponents otherComponents = (FilePathComponents)other;
        if(!this.root.equals(otherComponents.root)) {
            return false;
        }

        return this.segments.equals(otherComponents.segments);
    }

    @Override
    public final int hashCode() {
        return this.root.hashCode() * 31 + this.segments.hashCode();
    }

    @Override
    public final String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ")";
    }
}
