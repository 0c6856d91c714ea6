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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}items"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}link" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"items",
		"link"
})
@XmlRootElement(name = "collection")
public class Collection {
	// Marshalled in propOrder, so items is always written before any link elements. required=true
	// marks the element as mandatory in the schema only; the Java field can still be null, and
	// nothing in this class checks it.
	@XmlElement(required = true)
	protected Items items;
	// Left null until getLink() first runs or unmarshalling fills it; access is by field, so JAXB
	// writes the field directly.
	protected List<Link> link;
	@XmlAttribute(name = "href")
	protected String href;

	/**
	 * Gets the value of the items property.
	 *
	 * @return possible object is
	 * {@link Items }
	 */
	public Items getItems() {
		return items;
	}

	/**
	 * Sets the value of the items property.
	 *
	 * @param value allowed object is
	 *              {@link Items }
	 */
	public void setItems(Items value) {
		this.items = value;
	}

	/**
	 * Gets the value of the link property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the link property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getLink().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Link }
	 */
	public List<Link> getLink() {
		// Lazy creation means callers never see null. A null list and an empty list both marshal
		// as zero link elements.
		if (link == null) {
			link = new ArrayList<Link>();
		}
		return this.link;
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
