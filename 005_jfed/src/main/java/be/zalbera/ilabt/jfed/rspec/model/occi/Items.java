package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}experiment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}network" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}storage" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}compute" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}location" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}router" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}site_link" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}configuration" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="offset" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="total" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"experiment",
		"network",
		"storage",
		"compute",
		"location",
		"router",
		"siteLink",
		"configuration"
})
@XmlRootElement(name = "items")
public class Items {
	// One list per element type. On marshal, all experiments come first, then networks, storages,
	// computes, locations, routers, site links and configurations, following propOrder, whatever
	// order entries were added in.
	protected List<Experiment> experiment;
	protected List<Network> network;
	protected List<Storage> storage;
	protected List<Compute> compute;
	protected List<Location> location;
	protected List<Router> router;
	// site_link needs an explicit name because of the underscore. propOrder uses siteLink.
	@XmlElement(name = "site_link")
	protected List<SiteLink> siteLink;
	protected List<Configuration> configuration;
	// offset and total are unsigned byte attributes held as Short, so each holds 0 to 255. A null
	// value leaves the attribute out.
	@XmlAttribute(name = "offset")
	protected Short offset;
	@XmlAttribute(name = "total")
	protected Short total;

	/**
	 * Gets the value of the experiment property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the experiment property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getExperiment().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Experiment }
	 */
	public List<Experiment> getExperiment() {
		// Each list getter in this class creates its list on first use, so callers never see null.
		// The list is live: edits are marshalled, and a null or empty list writes no elements.
		if (experiment == null) {
			experiment = new ArrayList<Experiment>();
		}
		return this.experiment;
	}

	/**
	 * Gets the value of the network property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the network property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNetwork().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Network }
	 */
	public List<Network> getNetwork() {
		if (network == null) {
			network = new ArrayList<Network>();
		}
		return this.network;
	}

	/**
	 * Gets the value of the storage property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the storage property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getStorage().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Storage }
	 */
	public List<Storage> getStorage() {
		if (storage == null) {
			storage = new ArrayList<Storage>();
		}
		return this.storage;
	}

	/**
	 * Gets the value of the compute property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the compute property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCompute().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Compute }
	 */
	public List<Compute> getCompute() {
		if (compute == null) {
			compute = new ArrayList<Compute>();
		}
		return this.compute;
	}

	/**
	 * Gets the value of the location property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the location property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getLocation().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Location }
	 */
	public List<Location> getLocation() {
		if (location == null) {
			location = new ArrayList<Location>();
		}
		return this.location;
	}

	/**
	 * Gets the value of the router property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the router property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getRouter().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Router }
	 */
	public List<Router> getRouter() {
		if (router == null) {
			router = new ArrayList<Router>();
		}
		return this.router;
	}

	/**
	 * Gets the value of the siteLink property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the siteLink property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSiteLink().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SiteLink }
	 */
	public List<SiteLink> getSiteLink() {
		if (siteLink == null) {
			siteLink = new ArrayList<SiteLink>();
		}
		return this.siteLink;
	}

	/**
	 * Gets the value of the configuration property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the configuration property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getConfiguration().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Configuration }
	 */
	public List<Configuration> getConfiguration() {
		if (configuration == null) {
			configuration = new ArrayList<Configuration>();
		}
		return this.configuration;
	}

	/**
	 * Gets the value of the offset property.
	 *
	 * @return possible object is
	 * {@link Short }
	 */
	public Short getOffset() {
		// Returns null when the attribute was absent, so unboxing without a check throws
		// NullPointerException.
		return offset;
	}

	/**
	 * Sets the value of the offset property.
	 *
	 * @param value allowed object is
	 *              {@link Short }
	 */
	public void setOffset(Short value) {
		this.offset = value;
	}

	/**
	 * Gets the value of the total property.
	 *
	 * @return possible object is
	 * {@link Short }
	 */
	public Short getTotal() {
		// Same as offset: null when absent, so check before unboxing.
		return total;
	}

	/**
	 * Sets the value of the total property.
	 *
	 * @param value allowed object is
	 *              {@link Short }
	 */
	public void setTotal(Short value) {
		this.total = value;
	}

}
