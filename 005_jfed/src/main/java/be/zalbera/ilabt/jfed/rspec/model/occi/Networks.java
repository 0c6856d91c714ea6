package be.zalbera.ilabt.jfed.rspec.model.occi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/*

<xs:complexType>
  <xs:sequence>
    <xs:element ref="ns1:network" maxOccurs="unbounded" minOccurs="0"/>
  </xs:sequence>
</xs:complexType>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "network"
})
@XmlRootElement(name = "networks")
public class Networks {

    // Without an annotation, field access maps this to repeated network child elements, as in the
    // schema above: zero or more.
    protected List<Network> network;

    /**
     * Gets the value of the network property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the network property.</p>
     *
     * <p>
     * For example, to add a new item, do as follows:</p>
     * <pre>
     * getNetwork().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Network
     * }
     *
     *
     */
    public List<Network> getNetwork() {
        // Created lazily so an empty networks element still gives an empty list that callers can
        // add to.
        if (network == null) {
            network = new ArrayList<>();
        }
        return this.network;
    }

}
