/**
 * Puts this package's JAXB elements in the jFed BonFIRE namespace with prefix jFedBonfire,
 * qualifying nested elements as well.
 */
@XmlSchema(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1", xmlns = @XmlNs(prefix = "jFedBonfire", namespaceURI = "http://jfed.zalbera.be/rspec/ext/jfed-bonfire/1"), elementFormDefault = XmlNsForm.QUALIFIED)
package be.zalbera.ilabt.jfed.rspec.ext.jfedbonfire;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
