package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the marshalled order: network, device, ip, then mac. Any new mapped field must
 * also be listed here, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "network",
    "device",
    "ip",
    "mac"
})
@XmlRootElement(name = "nic")
public class Nic {

    // required only shapes the schema. The setter and constructors here still accept null.
    @XmlElement(required = true)
    protected Network network;
    protected String device;
    protected String ip;
    protected String mac;
    // A Byte can only hold ids from -128 to 127. A null id is left out of the XML.
    @XmlAttribute(name = "id")
    protected Byte id;

    // JAXB needs this no-arg constructor to unmarshall.
    public Nic() {
    }

    /**
     * Gets the value of the network property.
     *
     * @return possible object is {@link Network }
     *
     */
    public Network getNetwork() {
        return network;
    }

    /**
     * Sets the value of the network property.
     *
     * @param value allowed object is {@link Network }
     *
     */
    public void setNetwork(Network value) {
        this.network = value;
    }

    /**
     * Gets the value of the device property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getDevice() {
        return device;
    }

    /**
     * Sets the value of the device property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setDevice(String value) {
        this.device = value;
    }

    /**
     * Gets the value of the ip property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the mac property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets the value of the mac property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Gets the value of the id property.
     *
     * @return possible object is {@link Byte }
     *
     */
    public Byte getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value allowed object is {@link Byte }
     *
     */
    public void setId(Byte value) {
        this.id = value;
    }

    public Nic(Network network) {
        this.network = network;
    }

    // Wraps the href in a new Network with no name and no content, so only its href attribute is
    // written.
    public Nic(String networkHref) {
        this.network = new Network(networkHref);
    }

}
