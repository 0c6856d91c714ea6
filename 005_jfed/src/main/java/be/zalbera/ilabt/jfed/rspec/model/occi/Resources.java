package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}instance"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}host"/&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}core"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "instance",
    "host",
    "core"
})
@XmlRootElement(name = "resources")
public class Resources {

    // Each list follows the XML order of its kind only. When marshalled, all instance elements
    // come first, then every host, then every core, as propOrder fixes. A mixed input order is
    // therefore not kept on a round trip.
    protected List<Instance> instance;
    protected List<Host> host;
    protected List<Core> core;

    /**
     * Gets the value of the instance property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInstance().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Instance }
     */
    public List<Instance> getInstance() {
        // Null until first accessed, so an empty resources element and one never touched both
        // yield an empty list here. Elements are added through this live list because there is no
        // setter.
        if (instance == null) {
            instance = new ArrayList<>();
        }
        return this.instance;
    }

    /**
     * Gets the value of the host property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHost().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Host }
     */
    public List<Host> getHost() {
        // The list is created lazily, in the same way as the instance list.
        if (host == null) {
            host = new ArrayList<>();
        }
        return this.host;
    }

    /**
     * Gets the value of the core property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCore().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Core }
     */
    public List<Core> getCore() {
        // The list is created lazily, in the same way as the instance list.
        if (core == null) {
            core = new ArrayList<>();
        }
        return this.core;
    }

}
