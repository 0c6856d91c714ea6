/*
 * Holds a BonFIRE node extension element for jFed RSpecs: an instance type plus lists of network
 * and storage href references. With access type NONE, JAXB maps only annotated members. The two
 * lists bind as fields, while the instance type binds through its annotated getter, because the
 * JavaFX property itself is not a plain value. JavaFX properties and observable lists let UI code
 * listen to changes.
 */
package be.zalbera.ilabt.jfed.rspec.ext.jfedbonfire;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.NONE)
@XmlRootElement(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1", name = "bonfire_node_info")
public class BonfireNodeInfo {

    /**
     * Maps a storage child element carrying one href attribute, and JAXB builds it through the
     * no-argument constructor.
     */
    @XmlAccessorType(XmlAccessType.NONE)
    @XmlRootElement(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1", name = "storage")
    public static class StorageHref {

        @XmlAttribute(name = "href")
        private String href = null;

        public StorageHref() {
        }

        public StorageHref(String href) {
            this.href = href;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    /**
     * Same shape as StorageHref, but mapped to the network element.
     */
    @XmlAccessorType(XmlAccessType.NONE)
    @XmlRootElement(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1", name = "network")
    public static class NetworkHref {

        @XmlAttribute(name = "href")
        private String href = null;

        public NetworkHref() {
        }

        public NetworkHref(String href) {
            this.href = href;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }
    }

    /**
     * Has no annotation of its own and is written out through getInstanceType as the instance_type
     * attribute.
     */
    private StringProperty instanceType = new SimpleStringProperty();
    @XmlElement(name = "network")
    private ObservableList<NetworkHref> networkHrefs = FXCollections.<NetworkHref>observableArrayList();
    @XmlElement(name = "storage")
    private ObservableList<StorageHref> storageHrefs = FXCollections.<StorageHref>observableArrayList();


    public BonfireNodeInfo() {
        // New instances default to "lite", and the copy constructor takes the source's value
        // instead.
        instanceType.setValue("lite");
    }

    public BonfireNodeInfo(BonfireNodeInfo bonfireNodeInfo) {
        set(bonfireNodeInfo);
    }

    /**
     * Replaces both lists wholesale, so list listeners get one change each. bonfireNodeInfo must
     * not be null.
     */
    public void set(BonfireNodeInfo bonfireNodeInfo) {
        instanceType.setValue(bonfireNodeInfo.instanceType.getValue());
        // setAll adds the same href objects, so a copy shares them with its source, and setHref on
        // one is seen by the other.
        this.networkHrefs.setAll(bonfireNodeInfo.networkHrefs);
        this.storageHrefs.setAll(bonfireNodeInfo.storageHrefs);
    }

    //for JAXB
    @XmlAttribute(name = "instance_type")
    public String getInstanceType() {
        return instanceType.get();
    }

    public void setInstanceType(final String instanceType) {
        this.instanceType.set(instanceType);
    }

    public StringProperty instanceTypeProperty() {
        return instanceType;
    }

    public ObservableList<NetworkHref> getNetworkHrefs() {
        return networkHrefs;
    }

    public ObservableList<StorageHref> getStorageHrefs() {
        return storageHrefs;
    }
}
