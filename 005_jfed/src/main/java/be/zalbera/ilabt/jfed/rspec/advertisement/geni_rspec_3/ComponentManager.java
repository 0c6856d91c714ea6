package be.zalbera.ilabt.jfed.rspec.advertisement.geni_rspec_3;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;xs:element name="component_manager"&gt;
 * &lt;xs:complexType&gt;
 * &lt;xs:attribute name="name" type="xs:anySimpleType" use="required"/&gt;
 * &lt;/xs:complexType&gt;
 * &lt;/xs:element&gt;
 * <p/>
 * <p/>
 * <p/>
 * <p/>
 * <p>Java class for anonymous complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within this class.
 * <p/>
 * <pre>
 * &lt;element name="component_manager">
 *   &lt;complexType>
 *     &lt;complexContent>
 *       &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" />
 *       &lt;/restriction>
 *     &lt;/complexContent>
 *   &lt;/complexType>
 * &lt;/element>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "component_manager")
public class ComponentManager {

    /**
     * FIELD access binds this field directly. required = true only shapes a generated schema;
     * without schema validation, a document lacking the attribute leaves name null.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        // Returns null when the parsed element had no name attribute.
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        // Nothing is checked here. A null value makes the marshaller omit the name attribute,
        // which the schema requires.
        this.name = value;
    }

}
