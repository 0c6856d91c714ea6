package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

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
 * <p>
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}scheduling_id" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "schedulingId"
})
@XmlRootElement(name = "scheduling_ids")
public class SchedulingIds {

    // The field maps to repeated scheduling_id elements. The schema needs at least one, but an
    // empty list is neither rejected here nor on marshalling.
    @XmlElement(name = "scheduling_id")
    protected List<String> schedulingId;

    /**
     * Gets the value of the schedulingId property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSchedulingId().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getSchedulingId() {
        // The list is created lazily on first use. Callers add ids through this live list.
        if (schedulingId == null) {
            schedulingId = new ArrayList<String>();
        }
        return this.schedulingId;
    }

}
