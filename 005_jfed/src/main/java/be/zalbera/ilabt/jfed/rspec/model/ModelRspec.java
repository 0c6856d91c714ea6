/*
 * Describes an RSpec as an editable model. It holds nodes, links, interfaces, OpenFlow datapaths,
 * leases, channels and GEANT testbed types, plus lookups for them, and the parse data needed to
 * write it back. The model also carries expiry, routable address counts, SSH keys, BonFIRE images
 * and LANs, and extra XML. toGeni3Rspec serialises it, optionally with testbed-specific changes.
 * RspecFactory.copyModelRspec reads all of these through this interface to build a copy.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.lowlevel.api.user_spec.UserSpec;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.model.bonfire.DiskImage;
import be.zalbera.ilabt.jfed.rspec.model.bonfire.Lan;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.util.GeniUrn;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An editable RSpec (request, manifest or advertisement) as a model.
 */
public interface ModelRspec {

    /**
     * Testbed-specific changes when writing a request.
     */
    enum RequestRspecSpecialCases {
        NONE, PLE
    }

    ModelRspecType getModelRspecType();

    String getType();

    /**
     * Keeps the schema location, default namespace and namespace prefixes read from the source
     * document, so that the RSpec can be written back with them.
     */
    void setParseData(String schemaLocation, String defaultNamespace, Map<String, String> namespaces);

    String getSchemaLocation();

    String getOrigDefaultNamespace();

    Map<String, String> getNameSpaceInfo();

    void addNode(RspecNode node);

    void addLink(RspecLink link);

    List<? extends RspecNode> getNodes();

    List<? extends RspecLink> getLinks();

    void addOpenflowDataPath(OpenflowDataPath dp);

    List<? extends OpenflowDataPath> getOpenflowDataPaths();

    void addLease(Lease lease);

    List<Lease> getLeases();

    void addChannel(Channel channel);

    boolean deleteChannel(Channel channel);

    List<? extends Channel> getChannels();

    void addGeantTestbedType(GeantTestbedType gtt);

    List<? extends GeantTestbedType> getGeantTestbedTypes();

    GeantTestbedType getGeantTestbedTypeByName(String geantTestbedTypeName);

    /**
     * Unique ids are fixed when an element is made, while client ids can be changed by setters, so
     * lookups by unique id keep finding an element after it is renamed.
     */
    RspecNode getNodeByUniqueId(String id);

    RspecNode getNodeByClientId(String id);

    RspecNode getNodeByComponentId(String id);

    Channel getChannelByComponentId(GeniUrn urn);

    List<? extends RspecNode> getNodesByAuthority(SfaAuthority authority);

    RspecLink getLinkByClientId(String id);

    RspecLink getLinkByUniqueId(String id);

    RspecInterface getInterfaceByUniqueId(String uniqueId);

    RspecInterface getInterfaceByClientId(String clientId);

    void deleteNode(RspecNode node);

    void deleteLink(RspecLink link);

    String toGeni3Rspec(RequestRspecSpecialCases specialCase);

    String toGeni3Rspec();

    /**
     * Declaring ParseException means the expiry is kept as text and parsed on demand;
     * copyModelRspec copies the string form, so copying never hits this.
     */
    Date getExpires() throws ParseException;

    void setExpires(Date expires);

    String getExpiresString();

    void setExpires(String expires);

    Integer getRoutableAddressesAvailable();

    Integer getRoutableAddressesConfigured();

    void setRoutableAddressesAvailable(Integer i);

    void setRoutableAddressesConfigured(Integer i);

    List<GeniUrn> getAllComponentManagerUrns();

    List<UserSpec> getSshKeys();

    void setSshKeys(List<UserSpec> newKeys);

    /**
     * This DiskImage is the one imported from the bonfire package, not the DiskImage beside this
     * interface.
     */
    List<DiskImage> getBonfireDiskImages();

    List<Lan> getBonfireLans();

    void setBonfireDiskImages(List<DiskImage> diskImages);

    void setBonfireLans(List<Lan> bonfireLans);

    String nextLinkName();

    String nextNodeName();

    String nextIfaceName(RspecNode node);

    List<ExtraXml> getExtraXml();

    void setExtraXml(List<ExtraXml> extraXml);

    ModelRspec copy();
}
