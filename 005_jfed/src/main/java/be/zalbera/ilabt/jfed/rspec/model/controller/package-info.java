/**
 * Puts every JAXB element of this package in one shared namespace with a fixed prefix, and
 * qualifies nested elements with it.
 */
@XmlSchema(namespace = "http://jfed.zalbera.be/rspec/ext/jfed-command/1", xmlns = @XmlNs(prefix = "jFed_command", namespaceURI = "http://jfed.zalbera.be/rspec/ext/jfed-command/1"), elementFormDefault = XmlNsForm.QUALIFIED)
package be.zalbera.ilabt.jfed.rspec.model.controller;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
