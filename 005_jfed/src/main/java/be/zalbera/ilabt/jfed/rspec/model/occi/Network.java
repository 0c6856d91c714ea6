package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the OCCI network element. Like Location, every child value lives in the mixed content
 * list, and only href and name have typed fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "network")
public class Network {

    // Location, Vlan, NetworkLink and Link children arrive as typed objects. All other children
    // arrive as JAXBElement wrappers and must be unwrapped with getValue(). Plain text between
    // elements appears as String entries.
    @XmlElementRefs({
        @XmlElementRef(name = "location", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Location.class, required = false),
        @XmlElementRef(name = "vlan", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Vlan.class, required = false),
        @XmlElementRef(name = "lossrate", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "address", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "groups", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "latency", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "network_link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = NetworkLink.class, required = false),
        @XmlElementRef(name = "bandwidth", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "visibility", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "state", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "size", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    @XmlAttribute(name = "href")
    protected String href;
    @XmlAttribute(name = "name")
    protected String name;

    // JAXB needs this no-arg constructor to unmarshall. The other constructors do not replace it.
    public Network() {
    }

    /**
     * Gets the value of the content property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the content property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:</p>
     * <pre>
     * getContent().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link JAXBElement }
     * {@link Location } {@link Vlan } {@link NetworkLink } {@link Link }</p>
     *
     *
     */
    public List<Object> getContent() {
        // Created lazily so an empty network element or a new object yields an empty list, not
        // null.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Gets the value of the href property.
     *
     * @return
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the value of the href property.
     *
     * @param value
     */
    public void setHref(String value) {
        this.href = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     */
    public void setName(String value) {
        this.name = value;
    }

    // Makes a bare reference to a network by href. The name stays null, so toString returns the
    // href.
    public Network(String href) {
        this.href = href;
    }

    // Sets both attributes only. The content list stays null until getContent is first called.
    public Network(String name, String href) {
        this.name = name;
        this.href = href;
    }

    @Override
    public String toString() {
        // The name attribute wins for display. A null or empty name falls back to href, so name ""
        // with href "x" gives "x". If href is also null this returns null. The name child element
        // in content is never consulted.
        if (name == null || name.isEmpty()) {
            return href;
        }
        return name;
    }
}
