package be.zalbera.ilabt.jfed.lowlevel.authority.binding;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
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
 *         &lt;element ref="type" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="authority" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="extraFile" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "type",
        "authority",
        "extraFile"
})
@XmlRootElement(name = "authorities")
public class Authorities {

    // JAXB reads and writes these fields directly, because access is by field, and never calls the
    // getters. A field therefore stays null when no matching element occurs, so callers should go
    // through the getters, which never return null. On output, all type elements come first, then
    // authority, then extraFile, following propOrder, whatever order the items were added in.
    protected List<Authorities.Type> type;
    // Holds authority entries in document order. Entries with the same urn are kept as separate
    // items, since nothing in this class checks for uniqueness.
    protected List<Authorities.Authority> authority;
    // Holds extraFile entries in document order. The field is null until the getter runs or an
    // extraFile element is read.
    protected List<Authorities.ExtraFile> extraFile;

    /**
     * Gets the value of the type property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the type property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getType().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Authorities.Type }
     */
    public List<Authorities.Type> getType() {
        // A null list and an empty list both marshal to no elements, so creating the list here
        // never changes the XML output.
        if (type == null) {
            type = new ArrayList<Authorities.Type>();
        }
        // This is the live list, not a copy. With no setter, the way to replace all entries is to
        // clear this list and then add the new ones.
        return this.type;
    }

    /**
     * Gets the value of the authority property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the authority property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAuthority().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Authorities.Authority }
     */
    public List<Authorities.Authority> getAuthority() {
        // Creating the list on first access means callers never see null, even when the document
        // had no authority elements.
        if (authority == null) {
            authority = new ArrayList<Authorities.Authority>();
        }
        return this.authority;
    }

    /**
     * Gets the value of the extraFile property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the extraFile property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExtraFile().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Authorities.ExtraFile }
     */
    public List<Authorities.ExtraFile> getExtraFile() {
        // Same lazy creation as the other lists. An empty result means the document had no
        // extraFile elements.
        if (extraFile == null) {
            extraFile = new ArrayList<Authorities.ExtraFile>();
        }
        return this.extraFile;
    }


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
     *         &lt;element ref="urn"/>
     *         &lt;element ref="hrn"/>
     *         &lt;element ref="location" minOccurs="0"/>
     *         &lt;element ref="urls"/>
     *         &lt;element ref="proxies"/>
     *         &lt;element ref="type"/>
     *         &lt;element ref="gid"/>
     *         &lt;element ref="source"/>
     *         &lt;element ref="reconnectEachTime" minOccurs="0"/>
     *         &lt;element ref="special" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="defaultScsUrn"/>
     *         &lt;element ref="pemSslTrustCert" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="allowedCertificateHostnameAliases"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "urn",
            "hrn",
            "location",
            "urls",
            "proxies",
            "type",
            "gid",
            "source",
            "reconnectEachTime",
            "special",
            "defaultScsUrn",
            "pemSslTrustCert",
            "allowedCertificateHostnameAliases"
    })
    public static class Authority {

        // The required flag shapes the schema only. Unless a schema is set on the unmarshaller, a
        // document without urn still binds and leaves this field null. Getters of required fields
        // can therefore still return null.
        @XmlElement(required = true)
        protected String urn;
        @XmlElement(required = true)
        protected String hrn;
        // Location is optional (minOccurs 0), so getLocation returns null when the element is
        // absent.
        protected Authorities.Authority.Location location;
        // Required in the schema, but null when the element is missing and no schema validation is
        // active.
        @XmlElement(required = true)
        protected Authorities.Authority.Urls urls;
        @XmlElement(required = true)
        protected Authorities.Authority.Proxies proxies;
        // This type is a plain String. It is distinct from the top-level list of Authorities.Type
        // entries, and nothing in these classes links the two by name.
        @XmlElement(required = true)
        protected String type;
        @XmlElement(required = true)
        protected String gid;
        @XmlElement(required = true)
        protected String source;
        // A primitive boolean reads as false when the element is absent, which cannot be told
        // apart from an explicit false. On marshalling the element is always written, even if the
        // input lacked it.
        protected boolean reconnectEachTime;
        // Stays null until getSpecial is called or at least one special element is read.
        protected List<String> special;
        @XmlElement(required = true)
        protected String defaultScsUrn;
        // Each entry holds one string as read from the element text. No parsing or certificate
        // checks happen in this class.
        protected List<String> pemSslTrustCert;
        // A wrapper object around the alias list. It is null when the element is missing, and an
        // empty wrapper still binds.
        @XmlElement(required = true)
        protected Authorities.Authority.AllowedCertificateHostnameAliases allowedCertificateHostnameAliases;

        /**
         * Gets the value of the urn property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getUrn() {
            return urn;
        }

        /**
         * Sets the value of the urn property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setUrn(String value) {
            this.urn = value;
        }

        /**
         * Gets the value of the hrn property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getHrn() {
            return hrn;
        }

        /**
         * Sets the value of the hrn property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setHrn(String value) {
            this.hrn = value;
        }

        /**
         * Gets the value of the location property.
         *
         * @return possible object is
         * {@link Authorities.Authority.Location }
         */
        public Authorities.Authority.Location getLocation() {
            return location;
        }

        /**
         * Sets the value of the location property.
         *
         * @param value allowed object is
         *              {@link Authorities.Authority.Location }
         */
        public void setLocation(Authorities.Authority.Location value) {
            this.location = value;
        }

        /**
         * Gets the value of the urls property.
         *
         * @return possible object is
         * {@link Authorities.Authority.Urls }
         */
        public Authorities.Authority.Urls getUrls() {
            return urls;
        }

        /**
         * Sets the value of the urls property.
         *
         * @param value allowed object is
         *              {@link Authorities.Authority.Urls }
         */
        public void setUrls(Authorities.Authority.Urls value) {
            this.urls = value;
        }

        /**
         * Gets the value of the proxies property.
         *
         * @return possible object is
         * {@link Authorities.Authority.Proxies }
         */
        public Authorities.Authority.Proxies getProxies() {
            return proxies;
        }

        /**
         * Sets the value of the proxies property.
         *
         * @param value allowed object is
         *              {@link Authorities.Authority.Proxies }
         */
        public void setProxies(Authorities.Authority.Proxies value) {
            this.proxies = value;
        }

        /**
         * Gets the value of the type property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getType() {
            return type;
        }

        /**
         * Sets the value of the type property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

        /**
         * Gets the value of the gid property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getGid() {
            return gid;
        }

        /**
         * Sets the value of the gid property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setGid(String value) {
            this.gid = value;
        }

        /**
         * Gets the value of the source property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getSource() {
            return source;
        }

        /**
         * Sets the value of the source property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setSource(String value) {
            this.source = value;
        }

        /**
         * Gets the value of the reconnectEachTime property.
         */
        public boolean isReconnectEachTime() {
            // Returns false both when the element was absent and when it was explicitly false.
            return reconnectEachTime;
        }

        /**
         * Sets the value of the reconnectEachTime property.
         */
        public void setReconnectEachTime(boolean value) {
            this.reconnectEachTime = value;
        }

        /**
         * Gets the value of the special property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the special property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSpecial().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         */
        public List<String> getSpecial() {
            // Creating the list here means an authority without special elements yields an empty
            // list rather than null.
            if (special == null) {
                special = new ArrayList<String>();
            }
            return this.special;
        }

        /**
         * Gets the value of the defaultScsUrn property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getDefaultScsUrn() {
            return defaultScsUrn;
        }

        /**
         * Sets the value of the defaultScsUrn property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setDefaultScsUrn(String value) {
            this.defaultScsUrn = value;
        }

        /**
         * Gets the value of the pemSslTrustCert property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the pemSslTrustCert property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPemSslTrustCert().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         */
        public List<String> getPemSslTrustCert() {
            // Creating the list here means an authority without trust certificates yields an empty
            // list rather than null.
            if (pemSslTrustCert == null) {
                pemSslTrustCert = new ArrayList<String>();
            }
            return this.pemSslTrustCert;
        }

        /**
         * Gets the value of the allowedCertificateHostnameAliases property.
         *
         * @return possible object is
         * {@link Authorities.Authority.AllowedCertificateHostnameAliases }
         */
        public Authorities.Authority.AllowedCertificateHostnameAliases getAllowedCertificateHostnameAliases() {
            // May return null when the element was absent and no schema validation ran. Check
            // before calling getAlias.
            return allowedCertificateHostnameAliases;
        }

        /**
         * Sets the value of the allowedCertificateHostnameAliases property.
         *
         * @param value allowed object is
         *              {@link Authorities.Authority.AllowedCertificateHostnameAliases }
         */
        public void setAllowedCertificateHostnameAliases(Authorities.Authority.AllowedCertificateHostnameAliases value) {
            this.allowedCertificateHostnameAliases = value;
        }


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
         *         &lt;element ref="alias" maxOccurs="unbounded"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "alias"
        })
        public static class AllowedCertificateHostnameAliases {

            // The schema demands at least one alias, but this class does not enforce it. An empty
            // list marshals as an empty wrapper element.
            @XmlElement(required = true)
            protected List<String> alias;

            /**
             * Gets the value of the alias property.
             * <p>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the alias property.
             * <p>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAlias().add(newItem);
             * </pre>
             * <p>
             * <p>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link String }
             */
            public List<String> getAlias() {
                // Never returns null. Entries are kept in document order, duplicates included.
                if (alias == null) {
                    alias = new ArrayList<String>();
                }
                return this.alias;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * <p>
         * <p>The following schema fragment specifies the expected content contained within this class.
         * <p>
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;attribute ref="country"/>
         *       &lt;attribute ref="latitude"/>
         *       &lt;attribute ref="longitude"/>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Location {

            /**
             * These attributes carry no namespace, because no namespace is given here and
             * attributes default to unqualified. This holds even though the package qualifies its
             * elements.
             */
            @XmlAttribute(name = "country")
            protected String country;
            /**
             * A boxed Double is used so that an absent attribute gives null rather than 0.0.
             * Unboxing getLatitude() into a double throws NullPointerException when the attribute
             * was missing.
             */
            @XmlAttribute(name = "latitude")
            protected Double latitude;
            /**
             * Same as latitude: null when absent. No range check is made on either coordinate.
             */
            @XmlAttribute(name = "longitude")
            protected Double longitude;

            /**
             * Gets the value of the country property.
             *
             * @return possible object is
             * {@link String }
             */
            public String getCountry() {
                return country;
            }

            /**
             * Sets the value of the country property.
             *
             * @param value allowed object is
             *              {@link String }
             */
            public void setCountry(String value) {
                this.country = value;
            }

            /**
             * Gets the value of the latitude property.
             *
             * @return possible object is
             * {@link Double }
             */
            public Double getLatitude() {
                // May return null. Check before using it in arithmetic.
                return latitude;
            }

            /**
             * Sets the value of the latitude property.
             *
             * @param value allowed object is
             *              {@link Double }
             */
            public void setLatitude(Double value) {
                this.latitude = value;
            }

            /**
             * Gets the value of the longitude property.
             *
             * @return possible object is
             * {@link Double }
             */
            public Double getLongitude() {
                // May return null. Check before using it in arithmetic.
                return longitude;
            }

            /**
             * Sets the value of the longitude property.
             *
             * @param value allowed object is
             *              {@link Double }
             */
            public void setLongitude(Double value) {
                this.longitude = value;
            }

        }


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
         *         &lt;element ref="proxy" maxOccurs="unbounded"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "proxy"
        })
        public static class Proxies {

            // The schema demands at least one proxy, but an empty list is accepted here and
            // marshals as an empty proxies element.
            @XmlElement(required = true)
            protected List<Authorities.Authority.Proxies.Proxy> proxy;

            /**
             * Gets the value of the proxy property.
             * <p>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the proxy property.
             * <p>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getProxy().add(newItem);
             * </pre>
             * <p>
             * <p>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Authorities.Authority.Proxies.Proxy }
             */
            public List<Authorities.Authority.Proxies.Proxy> getProxy() {
                // Never returns null. Proxies are kept in document order.
                if (proxy == null) {
                    proxy = new ArrayList<Authorities.Authority.Proxies.Proxy>();
                }
                return this.proxy;
            }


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
             *         &lt;element ref="proxyType"/>
             *         &lt;element ref="hostname"/>
             *         &lt;element ref="portRange"/>
             *         &lt;element ref="hostKey" minOccurs="0"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "proxyType",
                    "hostname",
                    "portRange",
                    "hostKey"
            })
            public static class Proxy {

                // proxyType, hostname and portRange are held as text. portRange is not split or
                // parsed into numbers in this class.
                @XmlElement(required = true)
                protected String proxyType;
                @XmlElement(required = true)
                protected String hostname;
                @XmlElement(required = true)
                protected String portRange;
                // Optional (minOccurs 0), so this field is null when the element is absent.
                protected String hostKey;

                /**
                 * Gets the value of the proxyType property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getProxyType() {
                    return proxyType;
                }

                /**
                 * Sets the value of the proxyType property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setProxyType(String value) {
                    this.proxyType = value;
                }

                /**
                 * Gets the value of the hostname property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getHostname() {
                    return hostname;
                }

                /**
                 * Sets the value of the hostname property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setHostname(String value) {
                    this.hostname = value;
                }

                /**
                 * Gets the value of the portRange property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getPortRange() {
                    return portRange;
                }

                /**
                 * Sets the value of the portRange property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setPortRange(String value) {
                    this.portRange = value;
                }

                /**
                 * Gets the value of the hostKey property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getHostKey() {
                    return hostKey;
                }

                /**
                 * Sets the value of the hostKey property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setHostKey(String value) {
                    this.hostKey = value;
                }

            }

        }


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
         *         &lt;element ref="serverurl" maxOccurs="unbounded"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
                "serverurl"
        })
        public static class Urls {

            // The schema demands at least one serverurl, but nothing here enforces it. The list
            // may be empty.
            @XmlElement(required = true)
            protected List<Authorities.Authority.Urls.Serverurl> serverurl;

            /**
             * Gets the value of the serverurl property.
             * <p>
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the serverurl property.
             * <p>
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getServerurl().add(newItem);
             * </pre>
             * <p>
             * <p>
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link Authorities.Authority.Urls.Serverurl }
             */
            public List<Authorities.Authority.Urls.Serverurl> getServerurl() {
                // Never returns null. Server URLs are kept in document order, and the same
                // servertype may appear more than once.
                if (serverurl == null) {
                    serverurl = new ArrayList<Authorities.Authority.Urls.Serverurl>();
                }
                return this.serverurl;
            }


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
             *         &lt;element ref="servertype"/>
             *         &lt;element ref="url"/>
             *       &lt;/sequence>
             *     &lt;/restriction>
             *   &lt;/complexContent>
             * &lt;/complexType>
             * </pre>
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                    "servertype",
                    "url"
            })
            public static class Serverurl {

                // Inside Serverurl, the simple name Servertype resolves to the nested class
                // Serverurl.Servertype, not the top-level Servertype, so version here is a String.
                // Renaming or removing the nested class would silently switch to the top-level
                // class, whose version is a BigInteger.
                @XmlElement(required = true)
                protected Servertype servertype;
                // Held as a plain String. No URL syntax check is made here.
                @XmlElement(required = true)
                protected String url;

                /**
                 * Gets the value of the servertype property.
                 *
                 * @return possible object is
                 * {@link Servertype }
                 */
                public Servertype getServertype() {
                    return servertype;
                }

                /**
                 * Sets the value of the servertype property.
                 *
                 * @param value allowed object is
                 *              {@link Servertype }
                 */
                public void setServertype(Servertype value) {
                    this.servertype = value;
                }

                /**
                 * Gets the value of the url property.
                 *
                 * @return possible object is
                 * {@link String }
                 */
                public String getUrl() {
                    return url;
                }

                /**
                 * Sets the value of the url property.
                 *
                 * @param value allowed object is
                 *              {@link String }
                 */
                public void setUrl(String value) {
                    this.url = value;
                }


                /**
                 * <p>Java class for anonymous complex type.
                 * <p>
                 * <p>The following schema fragment specifies the expected content contained within this class.
                 * <p>
                 * <pre>
                 * &lt;complexType>
                 *   &lt;complexContent>
                 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
                 *       &lt;attribute ref="role"/>
                 *       &lt;attribute ref="version"/>
                 *     &lt;/restriction>
                 *   &lt;/complexContent>
                 * &lt;/complexType>
                 * </pre>
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Servertype {

                    /**
                     * Both attributes are unqualified and are null when absent.
                     */
                    @XmlAttribute(name = "role")
                    protected String role;
                    /**
                     * The version is kept verbatim as text. For example, version="03" stays "03",
                     * whereas the top-level Servertype would read it as BigInteger 3 and write
                     * back "3".
                     */
                    @XmlAttribute(name = "version")
                    protected String version;

                    /**
                     * Gets the value of the role property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getRole() {
                        return role;
                    }

                    /**
                     * Sets the value of the role property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setRole(String value) {
                        this.role = value;
                    }

                    /**
                     * Gets the value of the version property.
                     *
                     * @return possible object is
                     * {@link String }
                     */
                    public String getVersion() {
                        return version;
                    }

                    /**
                     * Sets the value of the version property.
                     *
                     * @param value allowed object is
                     *              {@link String }
                     */
                    public void setVersion(String value) {
                        this.version = value;
                    }

                }

            }

        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * <p>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p>
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute ref="url"/>
     *       &lt;attribute ref="minVersion"/>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExtraFile {

        /**
         * The schema type is anyURI, but the value is held as a plain String, and no URI syntax
         * check is made here.
         */
        @XmlAttribute(name = "url")
        @XmlSchemaType(name = "anyURI")
        protected String url;
        /**
         * BigInteger matches xs:integer, which has no size limit, so large values cannot overflow.
         * The field is null when the attribute is absent. For example, minVersion="007" reads as 7
         * and writes back as "7".
         */
        @XmlAttribute(name = "minVersion")
        protected BigInteger minVersion;

        /**
         * Gets the value of the url property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getUrl() {
            return url;
        }

        /**
         * Sets the value of the url property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setUrl(String value) {
            this.url = value;
        }

        /**
         * Gets the value of the minVersion property.
         *
         * @return possible object is
         * {@link BigInteger }
         */
        public BigInteger getMinVersion() {
            return minVersion;
        }

        /**
         * Sets the value of the minVersion property.
         *
         * @param value allowed object is
         *              {@link BigInteger }
         */
        public void setMinVersion(BigInteger value) {
            this.minVersion = value;
        }

    }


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
     *         &lt;element ref="special" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *       &lt;attribute ref="name"/>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "special"
    })
    public static class Type {

        // This nested Type is what the Authorities type list holds. The top-level Type class is a
        // separate root element and is not used by that list.
        protected List<String> special;
        // The name attribute is unqualified and null when absent. Nothing here checks that names
        // are unique across type entries.
        @XmlAttribute(name = "name")
        protected String name;

        /**
         * Gets the value of the special property.
         * <p>
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the special property.
         * <p>
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getSpecial().add(newItem);
         * </pre>
         * <p>
         * <p>
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         */
        public List<String> getSpecial() {
            // Never returns null. Special values are kept in document order, duplicates included.
            if (special == null) {
                special = new ArrayList<String>();
            }
            return this.special;
        }

        /**
         * Gets the value of the name property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setName(String value) {
            this.name = value;
        }

    }

}
