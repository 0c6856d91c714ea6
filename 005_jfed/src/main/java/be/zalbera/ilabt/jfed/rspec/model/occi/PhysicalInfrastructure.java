package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "physicalRouter",
        "physicalNode"
})
@XmlRootElement(name = "physical_infrastructure")
public class PhysicalInfrastructure {

    // Both children are required in the schema, but nothing here enforces it; a null field is just
    // left out on marshal.
    @XmlElement(name = "physical_router", required = true)
    protected PhysicalRouter physicalRouter;
    // The propOrder above fixes output order: physical_router is written before physical_node,
    // whatever order the setters ran in.
    @XmlElement(name = "physical_node", required = true)
    protected PhysicalNode physicalNode;

    /**
     * Gets the value of the physicalRouter property.
     *
     * @return possible object is
     * {@link PhysicalRouter }
     */
    public PhysicalRouter getPhysicalRouter() {
        return physicalRouter;
    }

    /**
     * Sets the value of the physicalRouter property.
     *
     * @param value allowed object is
     *              {@link PhysicalRouter }
     */
    public void setPhysicalRouter(PhysicalRouter value) {
        this.physicalRouter = value;
    }

    /**
     * Gets the value of the physicalNode property.
     *
     * @return possible object is
     * {@link PhysicalNode }
     */
    public PhysicalNode getPhysicalNode() {
        return physicalNode;
    }

    /**
     * Sets the value of the physicalNode property.
     *
     * @param value allowed object is
     *              {@link PhysicalNode }
     */
    public void setPhysicalNode(PhysicalNode value) {
        this.physicalNode = value;
    }

}
