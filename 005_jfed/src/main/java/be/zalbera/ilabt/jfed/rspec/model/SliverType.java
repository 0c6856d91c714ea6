/*
 * Holds a node's sliver type as an immutable record of name, disk images, xen cores, RAM and disk,
 * and extra XML. Equality and hashing use all six fields, so two sliver types read from separate
 * RSpecs match whenever their contents match.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;

import java.util.List;
import java.util.Objects;

/**
 * The sliver type of a node: its name, disk images, the xen cores, RAM and disk, and extra XML.
 */
public class SliverType {
    private final String name;
    private final List<DiskImage> diskImages;
    private final Integer xenCores;
    private final Integer xenRam;
    private final Integer xenDisk;
    private final List<ExtraXml> extraXml;

    /**
     * The lists are stored as given, not copied, so a later change to them also changes this
     * sliver type.
     */
    public SliverType(String name, List<DiskImage> diskImages, Integer xenCores, Integer xenRam, Integer xenDisk,
                      List<ExtraXml> extraXml) {
        this.name = name;
        this.diskImages = diskImages;
        this.xenCores = xenCores;
        this.xenRam = xenRam;
        this.xenDisk = xenDisk;
        this.extraXml = extraXml;
    }

    public String getName() {
        return name;
    }

    public List<DiskImage> getDiskImages() {
        return diskImages;
    }

    public Integer getXenCores() {
        return xenCores;
    }

    public Integer getXenRam() {
        return xenRam;
    }

    public Integer getXenDisk() {
        return xenDisk;
    }

    public List<ExtraXml> getExtraXml() {
        return extraXml;
    }

    @Override
    public boolean equals(Object o) {
        // Any of the six fields may be null; for example, two types that differ only in xenRam,
        // 1024 against null, are not equal.
        if (!(o instanceof SliverType)) return false;
        SliverType that = (SliverType) o;
        return Objects.equals(name, that.name) && Objects.equals(diskImages, that.diskImages)
                && Objects.equals(xenCores, that.xenCores) && Objects.equals(xenRam, that.xenRam)
                && Objects.equals(xenDisk, that.xenDisk) && Objects.equals(extraXml, that.extraXml);
    }

    @Override
    public int hashCode() {
        // The hash covers the stored lists, so changing a list after this object is used as a hash
        // key moves it to a different bucket.
        return Objects.hash(name, diskImages, xenCores, xenRam, xenDisk, extraXml);
    }
}
