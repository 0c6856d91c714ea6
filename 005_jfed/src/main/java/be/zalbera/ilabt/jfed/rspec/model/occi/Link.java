/*
 * Binds the OCCI link element's three attributes to plain fields, which JAXB reads and writes
 * directly rather than through the accessors.
 */
package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the OCCI link element: a reference by href, with its relation and type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "link")
public class Link {

    /**
     * Each attribute field is null when the element lacks that attribute, and a null field writes
     * no attribute when marshalled.
     */
    @XmlAttribute(name = "href")
    protected String href;

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    @XmlAttribute(name = "rel")
    protected String rel;

    public String getRel() {
        return rel;
    }

    public void setRel(String value) {
        this.rel = value;
    }

    @XmlAttribute(name = "type")
    protected String type;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }
}
