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
 * Binds the OCCI location element. Apart from the href and name attributes, all child data sits
 * untyped in the content list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "location")
public class Location {

    // Mixed content: text between child elements is kept as String entries beside the JAXBElement
    // and Link entries, in document order. The name child here is separate from the name attribute
    // below.
    @XmlElementRefs({
        @XmlElementRef(name = "latitude", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "longitude", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // Attributes are null when absent. JAXB leaves null attributes out when marshalling.
    @XmlAttribute(name = "href")
    protected String href;
    @XmlAttribute(name = "name")
    protected String name;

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
     * {@link Link }</p>
     *
     *
     */
    public List<Object> getContent() {
        // Created lazily so callers never see null, even after unmarshalling a location with no
        // children.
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

}
