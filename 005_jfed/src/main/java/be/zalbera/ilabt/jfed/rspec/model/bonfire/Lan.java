/*
 * Holds one LAN description as immutable values: component id, component manager id, component
 * name, exclusive flag and extra XML. Extra XML is copied in on construction and exposed only as a
 * read-only view. Identity rests on component id plus component manager id alone, so two LANs with
 * different names or flags but the same ids are equal and hash alike.
 */
package be.zalbera.ilabt.jfed.rspec.model.bonfire;

import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Lan {
    private final String componentId;
    private final String componentManagerId;
    private final String componentName;
    private final Boolean exclusive;
    private final List<ExtraXml> extraXmls = new ArrayList<>();

    public Lan(String componentId, String componentManagerId, String componentName, Boolean exclusive, List<ExtraXml> extraXmls) {
        this.componentId = componentId;
        this.componentManagerId = componentManagerId;
        this.componentName = componentName;
        this.exclusive = exclusive;
        // Fails with NullPointerException when extraXmls is null.
        this.extraXmls.addAll(extraXmls);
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

        Lan lan = (Lan) o;

        if (componentId != null ? !componentId.equals(lan.componentId) : lan.componentId != null) return false;
        if (componentManagerId != null ? !componentManagerId.equals(lan.componentManagerId) : lan.componentManagerId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Null ids hash as 0, so a LAN with neither id set hashes to 0 and equals any other such
        // LAN.
        int result = componentId != null ? componentId.hashCode() : 0;
        result = 31 * result + (componentManagerId != null ? componentManagerId.hashCode() : 0);
        return result;
    }
}
