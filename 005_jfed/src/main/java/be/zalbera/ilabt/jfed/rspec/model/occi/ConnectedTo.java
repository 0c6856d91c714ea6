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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}host"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}physical_interface"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"host",
		"physicalInterface"
})
@XmlRootElement(name = "connected_to")
public class ConnectedTo {
	// Both children are required in the schema and are marshalled as host, then
	// physical_interface. The setters do not enforce non-null.
	@XmlElement(required = true)
	protected Host host;
	// The XML name has an underscore, so it is given explicitly. propOrder still refers to the
	// field name physicalInterface, so a field rename must be matched there.
	@XmlElement(name = "physical_interface", required = true)
	protected String physicalInterface;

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

}
