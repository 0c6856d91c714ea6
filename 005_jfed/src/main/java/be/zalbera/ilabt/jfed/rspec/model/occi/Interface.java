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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}connected_to" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}physical_interface" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}ip" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}netmask" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"name",
		"connectedTo",
		"physicalInterface",
		"ip",
		"netmask"
})
@XmlRootElement(name = "interface")
public class Interface {
	// Output order is name, connected_to, physical_interface, ip, netmask. Only name is required,
	// and only in the schema; the setter does not check for null.
	@XmlElement(required = true)
	protected String name;
	// Underscore XML names need an explicit name. propOrder uses the Java field names, so a rename
	// must be applied in both places.
	@XmlElement(name = "connected_to")
	protected ConnectedTo connectedTo;
	@XmlElement(name = "physical_interface")
	protected String physicalInterface;
	// ip and netmask are plain strings with no format check in this class. A null value leaves
	// each element out.
	protected String ip;
	protected String netmask;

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

	/**
	 * Gets the value of the connectedTo property.
	 *
	 * @return possible object is
	 * {@link ConnectedTo }
	 */
	public ConnectedTo getConnectedTo() {
		return connectedTo;
	}

	/**
	 * Sets the value of the connectedTo property.
	 *
	 * @param value allowed object is
	 *              {@link ConnectedTo }
	 */
	public void setConnectedTo(ConnectedTo value) {
		this.connectedTo = value;
	}

	/**
	 * Gets the value of the physicalInterface property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getPhysicalInterface() {
		return physicalInterface;
	}

	/**
	 * Sets the value of the physicalInterface property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setPhysicalInterface(String value) {
		this.physicalInterface = value;
	}

	/**
	 * Gets the value of the ip property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Sets the value of the ip property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setIp(String value) {
		this.ip = value;
	}

	/**
	 * Gets the value of the netmask property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getNetmask() {
		return netmask;
	}

	/**
	 * Sets the value of the netmask property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setNetmask(String value) {
		this.netmask = value;
	}

}
