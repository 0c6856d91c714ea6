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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}endpoint"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}state"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}bandwidth"/&gt;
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
@XmlRootElement(name = "site_link")
public class SiteLink {

    // Endpoint and Link arrive as typed objects. The remaining elements arrive as JAXBElement
    // wrappers, since several of them share the String type and only the tag name tells them
    // apart.
    @XmlElementRefs({
        // Every entry is optional and repeatable in any order, so callers must search the list for
        // the element they need.
        @XmlElementRef(name = "id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "endpoint", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Endpoint.class, required = false),
        @XmlElementRef(name = "state", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "bandwidth", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class, required = false)
    })
    @XmlMixed
    protected List<Object> content;
    // A null value means the href attribute is left out of the output.
    @XmlAttribute(name = "href")
    protected String href;
    // This is the name attribute, which is kept separate from any name child element in the
    // content list.
    @XmlAttribute(name = "name")
    protected String name;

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
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link Endpoint }
     * {@link JAXBElement }{@code <}{@link OcciStatus }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link String }
     * {@link Link }
     */

    public List<Object> getContent() {
        // The list is created lazily and never replaced, and changes are made through the returned
        // live list.
        if (content == null) {
            content = new ArrayList<>();
        }
        // Text nodes from mixed content may appear as String entries between the element objects.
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

}
