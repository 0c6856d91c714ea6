/*
 * Binds the OCCI routers element, whose single href attribute JAXB maps straight onto the field.
 */
package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the OCCI routers element: the routers collection referenced by href.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "routers")
public class Routers {

    /**
     * Null when the element has no href attribute, and then none is written.
     */
    @XmlAttribute(name = "href")
    protected String href;

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }
}
