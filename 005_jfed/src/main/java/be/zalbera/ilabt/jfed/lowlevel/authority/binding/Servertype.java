package be.zalbera.ilabt.jfed.lowlevel.authority.binding;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for servertype complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="servertype">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="role" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servertype")
public class Servertype {

    /**
     * The role attribute is unqualified and null when absent. Any string is accepted.
     */
    @XmlAttribute(name = "role")
    protected String role;
    /**
     * The version is parsed as xs:integer into a BigInteger, so no value overflows. For example,
     * version="03" reads as 3 and writes back as "3". The field is null when absent or when the
     * attribute is missing.
     */
    @XmlAttribute(name = "version")
    protected BigInteger version;

    /**
     * Gets the value of the role property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRole() {
        return role;
    }

    /**
     * Sets the value of the role property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRole(String value) {
        this.role = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is
     * {@link BigInteger }
     */
    public BigInteger getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value allowed object is
     *              {@link BigInteger }
     */
    public void setVersion(BigInteger value) {
        this.version = value;
    }

}
