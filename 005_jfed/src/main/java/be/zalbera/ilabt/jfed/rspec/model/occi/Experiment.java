package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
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
 *         &lt;choice maxOccurs="unbounded" minOccurs="0">
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}aws_access_key_id"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}user_id"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}groups"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}walltime"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}aws_secret_access_key"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}networks"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}routers"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}storages"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}site_links"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}aggregator_password"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}computes"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}reservation"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}description"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}routing_key"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}status"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}link"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"content"
})
@XmlRootElement(name = "experiment")
public class Experiment {
	// One list holds all children in document order. Elements mapped to JAXBElement, such as name,
	// walltime and description, arrive wrapped and must be told apart by their element name.
	// networks, routers, storages, site_links, computes, reservation and link arrive as their own
	// types. @XmlMixed also adds text found between elements as String entries, so a String in
	// this list is text, not an element value.
	@XmlElementRefs({
			@XmlElementRef(name = "aws_access_key_id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "user_id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "groups", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "walltime", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "aws_secret_access_key", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "networks", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Networks.class),
			@XmlElementRef(name = "routers", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Routers.class),
			@XmlElementRef(name = "storages", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Storages.class),
			@XmlElementRef(name = "site_links", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = SiteLinks.class),
			@XmlElementRef(name = "aggregator_password", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "computes", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Computes.class),
			@XmlElementRef(name = "reservation", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Reservation.class),
			@XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "routing_key", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "status", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class),
			@XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class)
	})
	@XmlMixed
	protected List<Object> content;
	// The only attribute. It is held outside the content list and does not affect element order.
	@XmlAttribute(name = "href")
	protected String href;

	/**
	 * Gets the value of the content property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the content property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getContent().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link JAXBElement }{@code <}{@link Object }{@code >}
	 * {@link Computes }
	 * {@link String }
	 * {@link Routers }
	 * {@link Networks }
	 * {@link SiteLinks }
	 * {@link Reservation }
	 * {@link Storages }
	 * {@link Link }
	 */
	public List<Object> getContent() {
		// Lazy creation means callers never get null. The list is live, so edits change what is
		// marshalled, and content order is the output order.
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return this.content;
	}

	/**
	 * Gets the value of the href property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getHref() {
		return href;
	}

	/**
	 * Sets the value of the href property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setHref(String value) {
		this.href = value;
	}

}
