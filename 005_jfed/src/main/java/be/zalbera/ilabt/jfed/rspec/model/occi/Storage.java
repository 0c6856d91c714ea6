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
 * <p>Java class for anonymous complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <p>
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}public"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}groups"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}state"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}size"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}fstype"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}persistent"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}type"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}description"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}link"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "storage")
public class Storage {

    // Only Link is bound by class. Every other element arrives as a JAXBElement, because public
    // and persistent both carry Boolean values and several others carry String values, so only the
    // tag name tells them apart.
    @XmlElementRefs({
        // Every entry is optional and repeatable in any order, following the unbounded choice.
        @XmlElementRef(name = "public", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "groups", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "state", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "size", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "fstype", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "persistent", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "type", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // A null value means the href attribute was absent or will be left out of the output.
    @XmlAttribute(name = "href")
    protected String href;
    // This is the name attribute only. A name child element, if present, sits in the content list
    // and is not read by toString.
    @XmlAttribute(name = "name")
    protected String name;

    // The no-argument constructor must be kept, because JAXB needs it to create instances while
    // unmarshalling, now that other constructors exist.
    public Storage() {
    }

    /**
     * Gets the rest of the content model. 
     * Gets the value of the content property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link OcciStatus }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * {@link JAXBElement }{@code <}{@link StorageType }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link String }
     * {@link Link }
     */
    public List<Object> getContent() {
        // The list is created lazily and never replaced, and content is changed only through the
        // returned live list.
        if (content == null) {
            content = new ArrayList<>();
        }
        return this.content;
    }

    /**
     * Gets the value of the href property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the value of the href property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setHref(String value) {
        this.href = value;
    }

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

    // Sets only href. The name stays null, so toString returns this href.
    public Storage(String href) {
        this.href = href;
    }

    // Note the argument order: the name comes first, then the href.
    public Storage(String name, String href) {
        this.name = name;
        this.href = href;
    }

    // Returns the name attribute if it is non-empty, otherwise the href, which may be null. For
    // example, if name is "" and href is "/storages/5", the result is "/storages/5".
    @Override
    public String toString() {
        // An empty name counts as missing, so a blank attribute falls back to href instead of
        // showing an empty label.
        if (name != null && !name.isEmpty()) {
            return name;
        } else {
            return href;
        }
    }
}
