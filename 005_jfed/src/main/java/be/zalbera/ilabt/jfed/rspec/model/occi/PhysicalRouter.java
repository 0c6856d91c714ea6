package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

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
        "name",
        "description",
        "_interface"
})
@XmlRootElement(name = "physical_router")
public class PhysicalRouter {

    // Required in the schema only; a null name is not rejected when set and is simply not written.
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String description;
    // The field is named _interface because interface is a Java keyword; the XML element name is
    // still "interface".
    @XmlElement(name = "interface")
    protected List<Interface> _interface;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the interface property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInterface().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link Interface }
     */
    public List<Interface> getInterface() {
        // The list is made on first call, so this getter never returns null and callers add to it
        // directly; there is no setter.
        if (_interface == null) {
            _interface = new ArrayList<Interface>();
        }
        // The live list is returned, not a copy, so changes made through it go straight into the
        // marshalled output.
        return this._interface;
    }

}
