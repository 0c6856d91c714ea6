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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}vcpu" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}vmem" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"name",
		"vcpu",
		"vmem"
})
@XmlRootElement(name = "configuration")
public class Configuration {
	// Marshalled in the order name, vcpu, vmem. name is marked required for the schema only;
	// setName does not reject null.
	@XmlElement(required = true)
	protected String name;
	// vcpu and vmem use wrapper types, so null means the element is absent and it is left out on
	// marshal. vcpu allows fractional values. vmem is limited to Short's range of -32768 to 32767.
	protected Float vcpu;
	protected Short vmem;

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
	 * Gets the value of the vcpu property.
	 *
	 * @return possible object is
	 * {@link Float }
	 */
	public Float getVcpu() {
		return vcpu;
	}

	/**
	 * Sets the value of the vcpu property.
	 *
	 * @param value allowed object is
	 *              {@link Float }
	 */
	public void setVcpu(Float value) {
		this.vcpu = value;
	}

	/**
	 * Gets the value of the vmem property.
	 *
	 * @return possible object is
	 * {@link Short }
	 */
	public Short getVmem() {
		return vmem;
	}

	/**
	 * Sets the value of the vmem property.
	 *
	 * @param value allowed object is
	 *              {@link Short }
	 */
	public void setVmem(Short value) {
		this.vmem = value;
	}

}
