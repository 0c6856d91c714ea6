package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}location"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cluster" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}host" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}count"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"location",
		"cluster",
		"host",
		"count"
})
@XmlRootElement(name = "core")
public class Core {
	// Marshalled as location, cluster, host, count. propOrder refers to field names, so renaming a
	// field means updating it too.
	@XmlElement(required = true)
	protected Location location;
	// cluster and host are optional wrappers and are left out when null.
	protected String cluster;
	protected Host host;
	// Primitive byte: if the count element is absent on unmarshal the value stays 0, and it is
	// always written on marshal. Its range is -128 to 127.
	protected byte count;

	/**
	 * Gets the value of the location property.
	 *
	 * @return possible object is
	 * {@link Location }
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 *
	 * @param value allowed object is
	 *              {@link Location }
	 */
	public void setLocation(Location value) {
		this.location = value;
	}

	/**
	 * Gets the value of the cluster property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getCluster() {
		return cluster;
	}

	/**
	 * Sets the value of the cluster property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setCluster(String value) {
		this.cluster = value;
	}

	/**
	 * Gets the value of the host property.
	 *
	 * @return possible object is
	 * {@link Host }
	 */
	public Host getHost() {
		return host;
	}

	/**
	 * Sets the value of the host property.
	 *
	 * @param value allowed object is
	 *              {@link Host }
	 */
	public void setHost(Host value) {
		this.host = value;
	}

	/**
	 * Gets the value of the count property.
	 */
	public byte getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
	 */
	public void setCount(byte value) {
		this.count = value;
	}

}
