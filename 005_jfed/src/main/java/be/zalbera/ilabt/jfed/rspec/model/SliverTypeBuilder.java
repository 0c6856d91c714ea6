/*
 * Collects the parts of a sliver type (name, disk images, optional Xen cores, RAM and disk, and
 * extra XML) through chained setters and turns them into a SliverType with build. A builder can
 * start empty, from a name, or as an editable copy of an existing SliverType. In that last case
 * the base's lists are copied into fresh ArrayLists, so edits here do not write into the lists the
 * base returned. A name must be set before build, and isValid reports whether build would pass
 * that check.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SliverTypeBuilder {

    private String name;
    private List<DiskImage> diskImages;
    private Integer xenCores;
    private Integer xenRam;
    private Integer xenDisk;
    private List<ExtraXml> other;

    public SliverTypeBuilder(){
        name=null;
        diskImages = new ArrayList<>();
        other = new ArrayList<>();
    }
    public SliverTypeBuilder(String name){
        this.name = name;
        diskImages = new ArrayList<>();
        other = new ArrayList<>();
    }
    public SliverTypeBuilder(SliverType base){
        this.name = base.getName();
        this.diskImages = new ArrayList<>(base.getDiskImages());
        this.other = new ArrayList<>(base.getExtraXml());
        this.xenCores = base.getXenCores();
        this.xenRam = base.getXenRam();
        this.xenDisk = base.getXenDisk();
    }

    /**
     * Passes the builder's current lists straight to the SliverType constructor, so whether the
     * result shares them depends on that constructor; the Xen values may still be null here.
     */
    public SliverType build(){
        if (this.name == null){
            throw new RuntimeException("should not make sliver_type without name");
        }
        return new SliverType(this.name, this.diskImages, this.xenCores, this.xenRam, this.xenDisk, this.other);
    }

    public boolean isValid(){
        return (this.name != null);
    }

    public SliverTypeBuilder xenCores(Integer i){
        this.xenCores = i;
        return this;
    }
    public SliverTypeBuilder xenRam(Integer i){
        this.xenRam = i;
        return this;
    }
    public SliverTypeBuilder xenDisk(Integer i){
        this.xenDisk = i;
        return this;
    }
    public SliverTypeBuilder name(String name){
        this.name = name;
        return this;
    }

    public SliverTypeBuilder setExtraXml(List<ExtraXml> extraXmlList){
        this.other = new ArrayList<>(extraXmlList);
        return this;
    }
    public SliverTypeBuilder addExtraXml(ExtraXml extraXml){
        this.other.add(extraXml);
        return this;
    }
    /**
     * Replaces every disk image with at most one: a null argument just empties the list, unlike
     * addDiskImage, which rejects null.
     */
    public SliverTypeBuilder setDiskImage(DiskImage di){
        this.diskImages.clear();
        if (di != null) {
            this.diskImages.add(di);
        }
        return this;
    }

    public SliverTypeBuilder addDiskImage(DiskImage diskImage){
        if (diskImage == null)
            throw new IllegalArgumentException("diskImage argument may not be null");
        diskImages.add(diskImage);
        return this;
    }

    public SliverTypeBuilder addDiskImage(String diskImageName){
        if (diskImageName == null)
            throw new IllegalArgumentException("diskImageName argument may not be null");
        diskImages.add(new DiskImage(diskImageName));
        return this;
    }

    /**
     * The assert only runs with assertions enabled; otherwise a null collection fails with
     * NullPointerException in the ArrayList copy constructor.
     */
    public SliverTypeBuilder setDiskImages(Collection<DiskImage> diList){
        assert diList != null;
        this.diskImages = new ArrayList<>(diList);
        return this;
    }
}
