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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}router" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}router_interface" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}location" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}vlan" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"router",
		"routerInterface",
		"location",
		"vlan"
})
@XmlRootElement(name = "endpoint")
public class Endpoint {
	// Every child is optional, and null fields are left out on marshal. Output order is always
	// router, router_interface, location, vlan, whichever of them are set.
	protected Router router;
	// The XML name has an underscore, so it is given explicitly. propOrder uses the field name
	// routerInterface and must change with any rename.
	@XmlElement(name = "router_interface")
	protected String routerInterface;
	protected Location location;
	protected Vlan vlan;

	/**
	 * Gets the value of the router property.
	 *
	 * @return possible object is
	 * {@link Router }
	 */
	public Router getRouter() {
		return router;
	}

	/**
	 * Sets the value of the router property.
	 *
	 * @param value allowed object is
	 *              {@link Router }
	 */
	public void setRouter(Router value) {
		this.router = value;
	}

	/**
	 * Gets the value of the routerInterface property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getRouterInterface() {
		return routerInterface;
	}

	/**
	 * Sets the value of the routerInterface property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setRouterInterface(String value) {
		this.routerInterface = value;
	}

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
	 * Gets the value of the vlan property.
	 *
	 * @return possible object is
	 * {@link Vlan }
	 */
	public Vlan getVlan() {
		return vlan;
	}

	/**
	 * Sets the value of the vlan property.
	 *
	 * @param value allowed object is
	 *              {@link Vlan }
	 */
	public void setVlan(Vlan value) {
		this.vlan = value;
	}

}
