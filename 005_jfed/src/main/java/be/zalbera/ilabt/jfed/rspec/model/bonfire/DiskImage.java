/*
 * Holds one disk image description as immutable values: OCCI type and description, component id,
 * component manager id, component name, an exclusive flag and extra XML elements. The constructor
 * copies the given extra XML into its own list, and the getter hands out a read-only view, so
 * callers cannot change it afterwards. Two images are equal when their component id and component
 * manager id match, nulls included. hashCode mixes just those two fields, so the other values play
 * no part in sets or maps.
 */
package be.zalbera.ilabt.jfed.rspec.model.bonfire;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiskImage {

    private final String occiType;
    private final String occiDescription;
    private final String componentId;
    private final String componentManagerId;
    private final String componentName;
    private final Boolean exclusive;
    private final List<ExtraXml> extraXmls = new ArrayList<>();

    public DiskImage(String occiType, String occiDescription, String componentId, String componentManagerId, String componentName, Boolean exclusive, List<ExtraXml> extraXmls) {
        this.occiType = occiType;
        this.occiDescription = occiDescription;
        this.componentId = componentId;
        this.componentManagerId = componentManagerId;
        this.componentName = componentName;
        this.exclusive = exclusive;
        // A null list here throws NullPointerException from addAll.
        this.extraXmls.addAll(extraXmls);
    }

    public String getOcciType() {
        return occiType;
    }

    public String getOcciDescription() {
        return occiDescription;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getComponentManagerId() {
        return componentManagerId;
    }

    public String getComponentName() {
        return componentName;
    }

    public Boolean getExclusive() {
        return exclusive;
    }

    public List<ExtraXml> getExtraXmls(){
        return Collections.unmodifiableList(extraXmls);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiskImage diskImage = (DiskImage) o;

        // Both ids null counts as a match; one null and one set value does not.
        if (componentId != null ? !componentId.equals(diskImage.componentId) : diskImage.componentId != null)
            return false;
        if (componentManagerId != null ? !componentManagerId.equals(diskImage.componentManagerId) : diskImage.componentManagerId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (componentManagerId != null ? componentManagerId.hashCode() : 0);
        return result;
    }
}
