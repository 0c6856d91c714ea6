package be.zalbera.ilabt.jfed.lowlevel.authority.binding;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the be.zalbera.ilabt.jfed.lowlevel.authority.binding package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: be.zalbera.ilabt.jfed.lowlevel.authority.binding
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Authorities }
     * 
     */
    public Authorities createAuthorities() {
        // Each method only calls the no-argument constructor. Every field starts null or false,
        // and lists appear on the first getter call. A JAXBContext built from this package name
        // finds the classes through this @XmlRegistry class.
        return new Authorities();
    }

    /**
     * Create an instance of {@link Authorities.Authority }
     * 
     */
    public Authorities.Authority createAuthoritiesAuthority() {
        return new Authorities.Authority();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Proxies }
     * 
     */
    public Authorities.Authority.Proxies createAuthoritiesAuthorityProxies() {
        return new Authorities.Authority.Proxies();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Urls }
     * 
     */
    public Authorities.Authority.Urls createAuthoritiesAuthorityUrls() {
        return new Authorities.Authority.Urls();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Urls.Serverurl }
     * 
     */
    public Authorities.Authority.Urls.Serverurl createAuthoritiesAuthorityUrlsServerurl() {
        return new Authorities.Authority.Urls.Serverurl();
    }

    /**
     * Create an instance of {@link Authorities.Type }
     * 
     */
    public Authorities.Type createAuthoritiesType() {
        return new Authorities.Type();
    }

    /**
     * Create an instance of {@link Authorities.ExtraFile }
     * 
     */
    public Authorities.ExtraFile createAuthoritiesExtraFile() {
        return new Authorities.ExtraFile();
    }

    /**
     * Create an instance of {@link Servertype }
     * 
     */
    public Servertype createServertype() {
        // Returns the top-level Servertype, whose version is a BigInteger. It cannot stand in for
        // the nested Serverurl.Servertype, which keeps version as a String.
        return new Servertype();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Location }
     * 
     */
    public Authorities.Authority.Location createAuthoritiesAuthorityLocation() {
        return new Authorities.Authority.Location();
    }

    /**
     * Create an instance of {@link Authorities.Authority.AllowedCertificateHostnameAliases }
     * 
     */
    public Authorities.Authority.AllowedCertificateHostnameAliases createAuthoritiesAuthorityAllowedCertificateHostnameAliases() {
        return new Authorities.Authority.AllowedCertificateHostnameAliases();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Proxies.Proxy }
     * 
     */
    public Authorities.Authority.Proxies.Proxy createAuthoritiesAuthorityProxiesProxy() {
        return new Authorities.Authority.Proxies.Proxy();
    }

    /**
     * Create an instance of {@link Authorities.Authority.Urls.Serverurl.Servertype }
     * 
     */
    public Authorities.Authority.Urls.Serverurl.Servertype createAuthoritiesAuthorityUrlsServerurlServertype() {
        // This nested class is the one a Serverurl field actually holds. Use this method, not
        // createServertype, to build values for setServertype.
        return new Authorities.Authority.Urls.Serverurl.Servertype();
    }

}
