package be.zalbera.ilabt.jfed.rspec.model.occi;

import be.zalbera.ilabt.jfed.util.JAXBUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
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
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}save_as"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}storage"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}type"/>
 *           &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}target"/>
 *         &lt;/choice>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"saveAsOrStorageOrType"
})
@XmlRootElement(name = "disk")
public class Disk {
	// Each choice element becomes an entry of the matching Java type, kept in document order. type
	// is the only element mapped to String, so every String entry came from a type element.
	@XmlElements({
			@XmlElement(name = "save_as", type = SaveAs.class),
			@XmlElement(name = "storage", type = Storage.class),
			@XmlElement(name = "type", type = String.class),
			@XmlElement(name = "target", type = Target.class)
	})
	protected List<Object> saveAsOrStorageOrType;
	// The unsigned byte id is held as Short, so it holds 0 to 255. A null value means the id
	// attribute is absent, and it is then not written.
	@XmlAttribute(name = "id")
	protected Short id;
	
	// JAXB needs a no-argument constructor to unmarshal. Declaring Disk(String) removes the
	// implicit one, so this one must stay.
	public Disk() {}

	/**
	 * Gets the value of the saveAsOrStorageOrType property.
	 * <p>
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the saveAsOrStorageOrType property.
	 * <p>
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSaveAsOrStorageOrType().add(newItem);
	 * </pre>
	 * <p>
	 * <p>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Storage }
	 * {@link String }
	 * {@link SaveAs }
	 * {@link Target }
	 */
	public List<Object> getSaveAsOrStorageOrType() {
		if (saveAsOrStorageOrType == null) {
			saveAsOrStorageOrType = new ArrayList<Object>();
		}
		return this.saveAsOrStorageOrType;
	}

	/**
	 * Gets the value of the id property.
	 *
	 * @return possible object is
	 * {@link Short }
	 */
	public Short getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value allowed object is
	 *              {@link Short }
	 */
	public void setId(Short value) {
		this.id = value;
	}
	/**
	 * Get SaveAs objects
	 */
	public List<SaveAs> getSaveas() {
		// Reads the live choice list through the getter, so a null list is never passed.
		return JAXBUtil.getOneTypeFromContent(SaveAs.class, this.getSaveAsOrStorageOrType());
	}
	/**
	 * Get Storage objects
	 */
	public List<Storage> getStorages(){
		return JAXBUtil.getOneTypeFromContent(Storage.class, this.getSaveAsOrStorageOrType());
	}
	/**
	 * Get Target objects
	 */
	public List<Target> getTargets() {
		return JAXBUtil.getOneTypeFromContent(Target.class, this.getSaveAsOrStorageOrType());
	}

	/**
	 * Get Types
	 */
	public List<String> getTypes() {
		// String.class picks out type values only, because no other choice maps to String and this
		// list takes no mixed text.
		return JAXBUtil.getOneTypeFromContent(String.class, this.getSaveAsOrStorageOrType());
	}
	public Disk(String storageHref){
		// Runs the no-argument constructor first, so both construction paths start from the same
		// state.
		this();
		Storage s = new Storage(storageHref);
		// Adding through the getter creates the list, so the new disk starts with exactly one
		// storage entry.
		this.getSaveAsOrStorageOrType().add(s);
	}
	

}
