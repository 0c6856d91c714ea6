package be.zalbera.ilabt.jfed.rspec.model.occi;

import be.zalbera.ilabt.jfed.util.JAXBUtil;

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
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}startup"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}groups"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}name"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}scheduling_id" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}disk" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}host"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}state"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}memory"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}nic" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}context"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}instance_type"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}resource_set"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}shared_allocation"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}description"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}vcpu"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cpu"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cluster"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}best_effort_allocation"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}link"/>
 *       &lt;/choice>
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"content"
})
@XmlRootElement(name = "compute")
public class Compute {

	// Each entry maps one element name to the Java type it is unmarshalled into. Names typed
	// JAXBElement arrive wrapped, so the wrapper's element name is what tells name from
	// description or cpu from vcpu. Startup, Disk, Host, Nic, Context and Link arrive as bare
	// objects. @XmlMixed also puts text found between child elements into the same list as String
	// entries, and the list keeps document order, which is also the order used when marshalling.
	@XmlElementRefs({
			@XmlElementRef(name = "startup", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Startup.class, required = false),
			@XmlElementRef(name = "groups", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "name", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "scheduling_id", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "disk", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Disk.class, required = false),
			@XmlElementRef(name = "host", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Host.class, required = false),
			@XmlElementRef(name = "state", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "memory", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "nic", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Nic.class, required = false),
			@XmlElementRef(name = "context", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Context.class, required = false),
			@XmlElementRef(name = "instance_type", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "resource_set", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "shared_allocation", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "description", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "vcpu", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "cpu", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "cluster", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "best_effort_allocation", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = JAXBElement.class, required = false),
			@XmlElementRef(name = "link", namespace = "http://api.bonfire-project.eu/doc/schemas/occi", type = Link.class, required = false)
	})
	@XmlMixed
	protected List<Object> content;
	@XmlAttribute(name = "href")
	protected String href;
	// This attribute is separate from any name child element. That element, if present, sits in
	// content as a JAXBElement and is not reflected in this field.
	@XmlAttribute(name = "name")
	protected String name;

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
	 * {@link Disk }
	 * {@link Link }
	 * {@link Startup }
	 * {@link Context }
	 * {@link Host }
	 * {@link Nic }
	 * {@link String }
	 */
	public List<Object> getContent() {
		// Lazy creation keeps callers from ever receiving null. The list is live, so additions and
		// removals change what is marshalled.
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
	
	public List<Nic> getNics(){
		// nic is mapped to bare Nic objects, not JAXBElement wrappers, which is what lets a lookup
		// by Nic.class find them. Going through getContent() rather than the field means a null
		// list is never passed.
		return JAXBUtil.getOneTypeFromContent(Nic.class, this.getContent());
	}
	public List<Disk> getDisks(){
		// disk is likewise mapped to bare Disk objects. An empty content list yields no disks.
		return JAXBUtil.getOneTypeFromContent(Disk.class, this.getContent());
	}

}
