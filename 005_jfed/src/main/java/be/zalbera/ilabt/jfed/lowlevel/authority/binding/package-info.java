/**
 * Puts all of this package's bound XML elements in one qualified namespace.
 */
@XmlSchema(namespace = "http://jfed.zalbera.be/authority", elementFormDefault = XmlNsForm.QUALIFIED)
package be.zalbera.ilabt.jfed.lowlevel.authority.binding;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
