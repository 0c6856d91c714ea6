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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}id"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}starttime"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}group"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}walltime"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}description"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}status"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}user"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}resources"/&gt;
 *       &lt;/choice&gt;
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "content"
})
@XmlRootElement(name = "reservation")
public class Reservation {

    // Each child element keeps its own JAXBElement wrapper, so its tag name travels with the value
    // and the same Java type can stand for several tags. For example, name and description both
    // hold a String but are told apart only by the element name. Resources is the one entry bound
    // straight to its class, so it arrives in the list unwrapped.
    @XmlElementRefs({
        // required = false matches the schema choice with minOccurs 0, so any element may be
        // absent and any may repeat in any order. Callers must scan the list rather than read a
        // fixed position.
        @XmlElementRef(name = "id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "starttime", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "group", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "walltime", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "status", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "user", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "resources", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Resources.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // A null value means the href attribute is left out when marshalled and was absent when
    // unmarshalled.
    @XmlAttribute(name = "href")
    protected String href;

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
     * {@link JAXBElement }{@code <}{@link Group }{@code >}
     * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link String }
     * {@link Resources }
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link User }{@code >}
     * {@link JAXBElement }{@code <}{@link BigInteger }{@code >}
     * {@link JAXBElement }{@code <}{@link OcciStatus }{@code >}
     */

    public List<Object> getContent() {
        // The list is created lazily on the first call and never replaced afterwards. Callers edit
        // the returned live list to change the content, which is the only way to do so because
        // there is no setter.
        if (content == null) {
            content = new ArrayList<>();
        }
        // For mixed content the list may also hold plain String text nodes, such as whitespace
        // between elements, interleaved with the element objects in document order.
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

}
