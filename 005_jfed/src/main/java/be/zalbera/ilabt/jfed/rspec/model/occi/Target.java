/*
 * Binds a disk's target child to its dev and bus attributes. It has no root element annotation, so
 * it is only read or written as part of an enclosing element.
 */
package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the target child of a disk: the device it is attached as.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class Target {

    /**
     * Both attributes are kept as text, and each is null when missing.
     */
    @XmlAttribute(name = "dev")
    protected String dev;

    public String getDev() {
        return dev;
    }

    public void setDev(String value) {
        this.dev = value;
    }

    @XmlAttribute(name = "bus")
    protected String bus;

    public String getBus() {
        return bus;
    }

    public void setBus(String value) {
        this.bus = value;
    }
}
