/*
 * A disk image identified only by its name. Two images with equal names, both null included, are
 * equal, which SliverType relies on when it compares image lists.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import java.util.Objects;

/**
 * A disk image of a sliver type, by name.
 */
public class DiskImage {
    private final String name;

    public DiskImage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiskImage && Objects.equals(name, ((DiskImage) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
