/**
 * Gives this package's JAXB mappings a default XML namespace, with local elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", elementFormDefault = XmlNsForm.QUALIFIED)
package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
