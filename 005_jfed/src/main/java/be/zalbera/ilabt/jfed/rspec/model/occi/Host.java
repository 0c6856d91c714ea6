package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}location"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}count"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cluster"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"content"
})
@XmlRootElement(name = "host")
public class Host {
	// All four children may repeat in any order and are kept in one list in document order. Only
	// location arrives as its own type. name, count and cluster come wrapped in JAXBElement and
	// are distinguished by element name. Text between elements is added as String entries.
	@XmlElementRefs({
			@XmlElementRef(name = "location", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Location.class, required = false),
			@XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "count", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "cluster", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false)
	})
	@XmlMixed
	protected List<Object> content;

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
	 * {@link Location }
	 */
	public List<Object> getContent() {
		// Lazy creation means callers never see null. Edits to the returned list are marshalled as
		// they stand.
		if (content == null) {
			content = new ArrayList<Object>();
		}
		return this.content;
	}

}
