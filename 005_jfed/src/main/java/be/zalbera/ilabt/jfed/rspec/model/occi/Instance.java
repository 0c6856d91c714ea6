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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}resource_set" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}instance_type"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cpu" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}memory" minOccurs="0"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}location"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}cluster"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}host"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}count"/>
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}scheduling_ids"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"resourceSet",
		"instanceType",
		"cpu",
		"memory",
		"location",
		"cluster",
		"host",
		"count",
		"schedulingIds"
})
@XmlRootElement(name = "instance")
public class Instance {
	// Output order follows propOrder, from resource_set through scheduling_ids. propOrder refers
	// to field names, so renaming a field means updating the list. Elements with an underscore in
	// XML are given their names explicitly.
	@XmlElement(name = "resource_set")
	protected String resourceSet;
	// Marked required for the schema only; setInstanceType accepts null.
	@XmlElement(name = "instance_type", required = true)
	protected String instanceType;
	// cpu allows fractional values. memory is limited to Short's range of -32768 to 32767. Both
	// are left out of the output when null.
	protected Float cpu;
	protected Short memory;
	// Required in the schema, but setLocation does not check for null.
	@XmlElement(required = true)
	protected Location location;
	protected String cluster;
	protected Host host;
	// Primitive, unlike the other numeric fields here. An absent count element leaves 0, and count
	// is always written on marshal. Its range is -128 to 127.
	protected byte count;
	// Optional wrapper element; null leaves it out of the output.
	@XmlElement(name = "scheduling_ids")
	protected SchedulingIds schedulingIds;

	/**
	 * Gets the value of the resourceSet property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getResourceSet() {
		return resourceSet;
	}

	/**
	 * Sets the value of the resourceSet property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setResourceSet(String value) {
		this.resourceSet = value;
	}

	/**
	 * Gets the value of the instanceType property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getInstanceType() {
		return instanceType;
	}

	/**
	 * Sets the value of the instanceType property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setInstanceType(String value) {
		this.instanceType = value;
	}

	/**
	 * Gets the value of the cpu property.
	 *
	 * @return possible object is
	 * {@link Float }
	 */
	public Float getCpu() {
		return cpu;
	}

	/**
	 * Sets the value of the cpu property.
	 *
	 * @param value allowed object is
	 *              {@link Float }
	 */
	public void setCpu(Float value) {
		this.cpu = value;
	}

	/**
	 * Gets the value of the memory property.
	 *
	 * @return possible object is
	 * {@link Short }
	 */
	public Short getMemory() {
		return memory;
	}

	/**
	 * Sets the value of the memory property.
	 *
	 * @param value allowed object is
	 *              {@link Short }
	 */
	public void setMemory(Short value) {
		this.memory = value;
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
	 * Gets the value of the cluster property.
	 *
	 * @return possible object is
	 * {@link String }
	 */
	public String getCluster() {
		return cluster;
	}

	/**
	 * Sets the value of the cluster property.
	 *
	 * @param value allowed object is
	 *              {@link String }
	 */
	public void setCluster(String value) {
		this.cluster = value;
	}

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
	 * Gets the value of the count property.
	 */
	public byte getCount() {
		return count;
	}

	/**
	 * Sets the value of the count property.
	 */
	public void setCount(byte value) {
		this.count = value;
	}

	/**
	 * Gets the value of the schedulingIds property.
	 *
	 * @return possible object is
	 * {@link SchedulingIds }
	 */
	public SchedulingIds getSchedulingIds() {
		return schedulingIds;
	}

	/**
	 * Sets the value of the schedulingIds property.
	 *
	 * @param value allowed object is
	 *              {@link SchedulingIds }
	 */
	public void setSchedulingIds(SchedulingIds value) {
		this.schedulingIds = value;
	}

}
