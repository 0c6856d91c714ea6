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
 *         &lt;element ref="{http://api.bonfire-project.eu/doc/schemas/occi}site_link" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "siteLink"
})
@XmlRootElement(name = "site_links")
public class SiteLinks {

    // The field maps to repeated site_link elements. An empty list, though invalid against the
    // schema, still marshals with no children.
    @XmlElement(name = "site_link")
    protected List<SiteLink> siteLink;

    /**
     * Gets the value of the siteLink property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSiteLink().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SiteLink }
     */
    public List<SiteLink> getSiteLink() {
        // The list is created lazily on first use. Callers add links through the returned live
        // list.
        if (siteLink == null) {
            siteLink = new ArrayList<>();
        }
        return this.siteLink;
    }

}
