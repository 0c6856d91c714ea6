/*
 * Gathers, as shared constants, the namespace URIs and qualified names used to recognise and write
 * RSpec elements and attributes.
 */
package be.zalbera.ilabt.jfed.rspec.parser;

import javax.xml.namespace.QName;

/**
 * Names of the RSpec elements and attributes the parser, writer and comparison use.
 */
public class RspecXmlConstants {
    /**
     * The element names below are built from these URIs, so changing one changes which elements
     * match.
     */
    public static final String NS_GENI_V3 = "http://www.geni.net/resources/rspec/3";
    public static final String NS_EMULAB = "http://www.protogeni.net/resources/rspec/ext/emulab/1";
    public static final String NS_STITCHING = "http://hpn.east.isi.edu/rspec/ext/stitch/0.1/";
    public static final String NS_JFED = "http://jfed.zalbera.be/rspec/ext/jfed/1";
    public static final String NS_JFED_COMMAND = "http://jfed.zalbera.be/rspec/ext/jfed-command/1";
    public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * Core RSpec elements, qualified with the GENI v3 namespace.
     */
    public static final QName Q_RSPEC = new QName(NS_GENI_V3, "rspec");
    public static final QName Q_NODE = new QName(NS_GENI_V3, "node");
    public static final QName Q_LINK = new QName(NS_GENI_V3, "link");
    public static final QName Q_NODE_HOST = new QName(NS_GENI_V3, "host");
    /**
     * Uses the Emulab extension namespace, not GENI v3, so it matches only elements in that
     * namespace.
     */
    public static final QName Q_NODE_VNODE = new QName(NS_EMULAB, "vnode");
    public static final QName Q_STITCHING = new QName(NS_STITCHING, "stitching");
    /** The experiment command element, and the name older versions wrote it under by error. */
    public static final QName Q_JFEDCOMMAND_EXP_COMMAND = new QName(NS_JFED_COMMAND, "experimentCommand");
    /**
     * Has the same local name as the element above but lies in the NS_JFED namespace, so a reader
     * can accept both forms.
     */
    public static final QName Q_JFEDCOMMAND_EXP_COMMAND_OLDERROR = new QName(NS_JFED, "experimentCommand");

    /**
     * Attribute names carry no namespace, so they match unprefixed attributes, which in XML belong
     * to no namespace.
     */
    public static final QName Q_ATT_CLIENT_ID = new QName("client_id");
    public static final QName Q_ATT_COM_ID = new QName("component_id");
    public static final QName Q_ATT_COM_MAN_ID = new QName("component_manager_id");
    public static final QName Q_ATT_COM_NAME = new QName("component_name");
    public static final QName Q_ATT_SLIVER_ID = new QName("sliver_id");
    public static final QName Q_ATT_RSPEC_GEN_BY = new QName("generated_by");
    public static final QName Q_ATT_RSPEC_GEN_DATE = new QName("generated");
    /**
     * The only qualified attribute here; it lies in the XML Schema instance namespace.
     */
    public static final QName Q_XSI_SCHEMALOCATION = new QName(NS_XSI, "schemaLocation");
}
