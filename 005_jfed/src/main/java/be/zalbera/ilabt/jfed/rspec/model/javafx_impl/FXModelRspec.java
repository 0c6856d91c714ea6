/*
 * Holds an RSpec model in JavaFX observable lists and properties, so views can bind to its nodes,
 * links, channels, GEANT testbed types, barrier segments and SSH keys while callers add, look up
 * and delete them. Namespace and schema data recorded by setParseData are kept for later output,
 * and toGeni3Rspec hands the whole object to StaxRspecWriter for serialisation. Deleting a node
 * cascades: its interfaces are deleted, links left with too few endpoints go through deleteLink,
 * and barrier commands aimed at the node are dropped. The name generators probe the lookup methods
 * until they find an unused client id, and copy delegates to the factory picked in the
 * constructor.
 */
package be.zalbera.ilabt.jfed.rspec.model.javafx_impl;

import be.zalbera.ilabt.jfed.lowlevel.api.user_spec.UserSpec;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.rspec.model.Channel;
import be.zalbera.ilabt.jfed.rspec.model.GeantTestbedType;
import be.zalbera.ilabt.jfed.rspec.model.Lease;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.ModelRspecType;
import be.zalbera.ilabt.jfed.rspec.model.OpenflowDataPath;
import be.zalbera.ilabt.jfed.rspec.model.RspecFactory;
import be.zalbera.ilabt.jfed.rspec.model.RspecFactoryFactory;
import be.zalbera.ilabt.jfed.rspec.model.RspecInterface;
import be.zalbera.ilabt.jfed.rspec.model.RspecLink;
import be.zalbera.ilabt.jfed.rspec.model.RspecNode;
import be.zalbera.ilabt.jfed.rspec.model.bonfire.DiskImage;
import be.zalbera.ilabt.jfed.rspec.model.bonfire.Lan;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentBarrierSegment;
import be.zalbera.ilabt.jfed.rspec.model.impl.BasicOpenflowDataPath;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;
import be.zalbera.ilabt.jfed.rspec.parser.RspecParseException;
import be.zalbera.ilabt.jfed.rspec.parser.StaxRspecWriter;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.RFC3339Util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyListWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Javafx based impl of ModelRspec
 */
public class FXModelRspec implements ModelRspec {
    private static final Logger LOG = LoggerFactory.getLogger(FXModelRspec.class);

    /**
     * Unparsed XML fragments kept with the model; setExtraXml replaces the contents in place, so
     * the list returned by getExtraXml stays the same object.
     */
    final List<ExtraXml> extraXml = new ArrayList<>();

    /**
     * Segments are keyed by their order number: addBarrierSegment refuses a second segment with
     * the same number and getBarrierSegmentById searches by it.
     */
    private final ObservableList<ExperimentBarrierSegment> barrierSegments = FXCollections.observableArrayList();

    /**
     * Filled by setParseData with putAll, so repeated calls merge namespace maps instead of
     * replacing them; getNameSpaceInfo hands out this live map.
     */
    private final Map<String, String> origNameSpaceInfo = new HashMap<>();
    /**
     * Typed to the FX classes, which is why addNode and addLink reject other RspecNode and
     * RspecLink implementations.
     */
    private ReadOnlyListWrapper<FXRspecNode> nodes = new ReadOnlyListWrapper<>(FXCollections.observableArrayList());
    private ReadOnlyListWrapper<FXRspecLink> links = new ReadOnlyListWrapper<>(FXCollections.observableArrayList());
    private final List<BasicOpenflowDataPath> openflowDataPaths = new ArrayList<>();
    private final List<Lease> leases = new ArrayList<>();
    private final ReadOnlyListWrapper<FXRspecChannel> channels = new ReadOnlyListWrapper<>(FXCollections.observableArrayList());
    private final ReadOnlyListWrapper<FXGeantTestbedType> geantTestbedTypes = new ReadOnlyListWrapper<>(FXCollections.observableArrayList());

    /**
     * Expiry is kept as text so a string given to setExpires(String) is stored unchanged;
     * getExpires parses it only when asked and can then throw ParseException.
     */
    private final StringProperty expiresDate = new SimpleStringProperty();
    /**
     * An IntegerProperty cannot hold null, so each Used flag records whether its matching count
     * holds a real value; the getters return null while the flag is false.
     */
    private final BooleanProperty routableAddressesAvailableUsed = new SimpleBooleanProperty(false);
    private final BooleanProperty routableAddressesConfiguredUsed = new SimpleBooleanProperty(false);
    private final IntegerProperty routableAddressesAvailable = new SimpleIntegerProperty();
    private final IntegerProperty routableAddressesConfigured = new SimpleIntegerProperty();

    /* original parsed data */

    private boolean origIsParsed = false;
    /**
     * Set by setParseData; both stay null for a model that was built in code rather than parsed.
     */
    private String origDefaultNamespace = null;
    private String origSchemaLocation = null;

    private String rspecType;

    /**
     * Looked up once in the constructor for the FX model type and used by copy.
     */
    private final RspecFactory factory;

    /**
     * setSshKeys replaces the contents of this list in place, so anything bound to it sees the
     * change.
     */
    private ObservableList<UserSpec> sshKeys = FXCollections.observableArrayList();
    private final List<DiskImage> diskImages = new ArrayList<>();
    private final List<Lan> lans = new ArrayList<>();


    /**
     * rspecType is stored as given and returned by getType; the factory is chosen from
     * getModelRspecType, which is always FX here.
     */
    public FXModelRspec(String rspecType) {
        this.rspecType = rspecType;
        factory = RspecFactoryFactory.getRspecFactoryInstance(getModelRspecType());
    }

    @Override
    public ModelRspecType getModelRspecType() {
        return ModelRspecType.FX;
    }

    @Override
    public void setParseData(String schemaLocation, String defaultNamespace, Map<String, String> namespaces) {
        origIsParsed = true;
        origSchemaLocation = schemaLocation;
        origDefaultNamespace = defaultNamespace;
        origNameSpaceInfo.putAll(namespaces);
    }

    @Override
    public String getSchemaLocation() {
        return origSchemaLocation;
    }

    @Override
    public String getOrigDefaultNamespace() {
        return origDefaultNamespace;
    }

    @Override
    public Map<String, String> getNameSpaceInfo() {
        return origNameSpaceInfo;
    }

    @Override
    public void addNode(RspecNode node) {
        Objects.requireNonNull(node, "may not add null node");
        if (!(node instanceof FXRspecNode))
            throw new IllegalArgumentException("may only add FXRspecNode, not " + node.getClass().getName());
        nodes.add((FXRspecNode) node);
    }

    @Override
    public void addLink(RspecLink link) {
        Objects.requireNonNull(link, "may not add null link");
        if (!(link instanceof FXRspecLink))
            throw new IllegalArgumentException("may only add FXRspecLink, not " + link.getClass().getName());
        links.add((FXRspecLink) link);
    }

    @Override
    public ObservableList<FXRspecNode> getNodes() {
        return nodes;
    }

    public ObservableList<ExperimentBarrierSegment> getBarrierSegments() {
        return barrierSegments;
    }

    /**
     * Linear scan over existing segments: adding a segment with order number 3 when one numbered 3
     * exists throws a RuntimeException and leaves the list unchanged.
     */
    public void addBarrierSegment(ExperimentBarrierSegment b) {
        for (ExperimentBarrierSegment bs : barrierSegments) {
            if (bs.getOrderNumber() == b.getOrderNumber())
                throw new RuntimeException("Duplicate order " + b.getOrderNumber());
        }

        barrierSegments.add(b);
    }

    @Override
    public ObservableList<FXRspecLink> getLinks() {
        return links;
    }

    @Override
    public void addOpenflowDataPath(OpenflowDataPath dp) {
        // The assert is checked only when assertions are enabled; otherwise a different
        // implementation fails at the cast with a ClassCastException.
        assert dp instanceof BasicOpenflowDataPath;
        openflowDataPaths.add((BasicOpenflowDataPath) dp);
    }

    @Override
    public List<BasicOpenflowDataPath> getOpenflowDataPaths() {
        return openflowDataPaths;
    }

    @Override
    public void addLease(Lease lease) {
        leases.add(lease);
    }

    @Override
    public List<Lease> getLeases() {
        return leases;
    }

    @Override
    public void addChannel(Channel channel) {
        assert channel instanceof FXRspecChannel;
        channels.add((FXRspecChannel) channel);
    }

    @Override
    public boolean deleteChannel(Channel channel) {
        assert channel instanceof FXRspecChannel;
        return channels.remove(channel);
    }

    @Override
    public ObservableList<FXRspecChannel> getChannels() {
        return channels;
    }

    @Override
    public void addGeantTestbedType(GeantTestbedType gtt) {
        assert gtt instanceof FXGeantTestbedType;
        geantTestbedTypes.add((FXGeantTestbedType) gtt);
    }

    /**
     * Delete GeantTestbedType from ModelRspec. Does not in any way delete on server.
     *
     * @param gtt
     * @return true if deleted from the adv.
     */
    public boolean deleteGeantTestbedType(GeantTestbedType gtt) {
        assert gtt instanceof FXGeantTestbedType;
        return geantTestbedTypes.remove(gtt);
    }

    @Override
    public ObservableList<FXGeantTestbedType> getGeantTestbedTypes() {
        return geantTestbedTypes;
    }

    @Override
    public FXRspecNode getNodeByUniqueId(String id) {
        for (FXRspecNode node : nodes) {
            if (node.getUniqueId().equals(id))
                return node;
        }
        return null;
    }

    @Override
    public FXRspecNode getNodeByClientId(String id) {
        for (FXRspecNode node : nodes) {
            if (id.equals(node.getClientId()))
                return node;
        }
        return null;
    }

    @Override
    public FXRspecNode getNodeByComponentId(String id) {
        for (FXRspecNode node : nodes) {
            if (node.getComponentId() != null && node.getComponentId().toString().equals(id))
                return node;
        }
        return null;
    }

    @Override
    public FXRspecChannel getChannelByComponentId(GeniUrn urn) {
        return channels.stream().filter(channel -> channel.getComponentId().equals(urn)).findAny().orElse(null);
    }

    @Override
    public List<FXRspecNode> getNodesByAuthority(SfaAuthority authority) {
        assert authority != null;
        List<FXRspecNode> nodesOfAuthority = new ArrayList<>();
        for (FXRspecNode node : nodes) {
            assert node != null;
            if (authority.getUrn().equalsIgnoringSubAuth(node.getComponentManagerId())) {
                nodesOfAuthority.add(node);
            }
        }
        return nodesOfAuthority;
    }

    public ExperimentBarrierSegment getBarrierSegmentById(int id) {
        for (ExperimentBarrierSegment b : barrierSegments) {
            if (b.getOrderNumber() == id)
                return b;
        }
        return null;
    }

    @Override
    public FXRspecLink getLinkByClientId(String id) {
        for (FXRspecLink link : links) {
            if (link.getClientId().equals(id))
                return link;
        }
        return null;
    }

    @Override
    public FXRspecLink getLinkByUniqueId(String id) {
        for (FXRspecLink link : links) {
            if (link.getUniqueId().equals(id))
                return link;
        }
        return null;
    }

    @Override
    public void deleteNode(RspecNode node) {
        assert node instanceof FXRspecNode;
        // Links with at most two interfaces would keep at most one endpoint once this node's
        // interface is gone, so they are deleted entirely; larger links keep their other
        // interfaces.
        List<RspecLink> linksToDelete = new ArrayList<>();
        List<RspecInterface> ifacesToDelete = new ArrayList<>();
        for (RspecInterface iface : node.getInterfaces()) {
            if (iface.isLinkBound()) {
                RspecLink link = iface.getLink();
                if (link != null && link.getInterfaces().size() <= 2)
                    linksToDelete.add(link);
            }
            ifacesToDelete.add(iface);
        }
        // Interfaces are gathered first and deleted afterwards, so the node's interface list is
        // not changed while it is being iterated.
        ifacesToDelete.forEach(RspecInterface::delete);
        nodes.remove(node);
        // Runs after the node's interfaces are deleted; deleteLink then deletes whatever
        // interfaces remain on each of these links.
        linksToDelete.forEach(this::deleteLink);

        // Barrier commands are matched on getNodeUniqueID against the node's unique id, and every
        // matching command is removed from each segment (streaming over a copy of its list).
        for (ExperimentBarrierSegment b : barrierSegments) {
            new ArrayList<>(b.getCommands()).stream()
                    .filter(c -> c.getNodeUniqueID().equals(node.getUniqueId()))
                    .forEach(b::deleteCommand);
        }
    }

    @Override
    public void deleteLink(RspecLink link) {
        assert link instanceof FXRspecLink;
        // The interface list is copied before deleting, so iteration does not run over a list the
        // deletes may change.
        List<RspecInterface> ifacesToDelete = new ArrayList<>(link.getInterfaces());
        ifacesToDelete.forEach(RspecInterface::delete);
        links.remove(link);
    }

    /**
     * Return a manifest rspec that corresponds with the current state
     *
     * @param specialCase If not "NONE", do some tricks to make the RSpec a bit special
     * @return a manifest rspec that corresponds with the current state
     */
    @Override
    public String toGeni3Rspec(RequestRspecSpecialCases specialCase) {
        // The writer reads this model directly, so the output reflects its state at the moment
        // call() runs.
        StaxRspecWriter staxRspecWriter = new StaxRspecWriter(this);

        switch (specialCase) {
            case NONE:
                break;
            // PLE limits output to nodes of the single listed component manager URN, leaves out
            // the schema location and turns on the writer's empty-sliver option.
            case PLE:
                List<String> allowedComponentManagers = new ArrayList<>();
                allowedComponentManagers.add("urn:publicid:IDN+ple:ibbtple+authority+cm");
                staxRspecWriter.setComponentManagerFilter(allowedComponentManagers);
                staxRspecWriter.setAddSchemaLocation(false);
                staxRspecWriter.setAddEmptySliverToNodeHack(true);
                break;
            // Any case other than NONE and PLE is refused with a RuntimeException.
            default:
                throw new RuntimeException("Special case " + specialCase + " not supported");
        }

        try {
            return staxRspecWriter.call();
        } catch (RspecParseException e) {
            LOG.error("Error converting to Rspec: ", e);
            throw new RuntimeException("Error converting to Rspec: " + e, e);
        }
    }

    /**
     * Return a manifest rspec that corresponds with the current state - without special cases
     *
     * @return a manifest rspec that corresponds with the current state
     */
    @Override
    public String toGeni3Rspec() {
        return toGeni3Rspec(RequestRspecSpecialCases.NONE);
    }

    @Override
    public Date getExpires() throws ParseException {
        if (expiresDate.get() == null)
            return null;
        return RFC3339Util.iso8601StringToDate(expiresDate.get());
    }

    @Override
    public void setExpires(Date expires) {
        // A null date clears the stored string; otherwise the date is formatted as RFC 3339 text.
        if (expires == null)
            this.expiresDate.setValue(null);
        else
            this.expiresDate.setValue(RFC3339Util.dateToRFC3339String(expires, true));
    }

    @Override
    public String getExpiresString() {
        return expiresDate.get();
    }

    @Override
    public void setExpires(String expires) {
        this.expiresDate.setValue(expires);
    }

    @Override
    public Integer getRoutableAddressesAvailable() {
        // After setRoutableAddressesAvailable(5) this returns 5; after
        // setRoutableAddressesAvailable(null) it returns null even though 5 is still stored.
        return routableAddressesAvailableUsed.getValue() ? routableAddressesAvailable.getValue() : null;
    }

    @Override
    public Integer getRoutableAddressesConfigured() {
        return routableAddressesConfiguredUsed.getValue() ? routableAddressesConfigured.getValue() : null;
    }

    @Override
    public void setRoutableAddressesAvailable(Integer i) {
        // Null only clears the Used flag, leaving the old number in the property.
        if (i == null)
            routableAddressesAvailableUsed.set(false);
        else {
            routableAddressesAvailableUsed.set(true);
            routableAddressesAvailable.set(i);
        }
    }

    @Override
    public void setRoutableAddressesConfigured(Integer i) {
        if (i == null)
            routableAddressesConfiguredUsed.set(false);
        else {
            routableAddressesConfiguredUsed.set(true);
            routableAddressesConfigured.set(i);
        }
    }

    @Override
    public FXGeantTestbedType getGeantTestbedTypeByName(String geantTestbedTypeName) {
        return geantTestbedTypes.stream().filter(gtt -> gtt.getName().equals(geantTestbedTypeName)).findFirst().orElse(null);
    }

    @Override
    public List<GeniUrn> getAllComponentManagerUrns() {
        // The set removes URNs shared by several nodes and links; the returned list follows
        // HashSet order, not insertion order.
        Set<GeniUrn> urns = new HashSet<>();
        urns.addAll(nodes.stream().filter(node -> node.getComponentManagerId() != null).map(RspecNode::getComponentManagerId).collect(Collectors.toList()));
        for (RspecLink link : links)
            urns.addAll(link.getComponentManagerUrns());
        return new ArrayList<>(urns);
    }

    @Override
    public ObservableList<UserSpec> getSshKeys() {
        return sshKeys;
    }

    @Override
    public void setSshKeys(List<UserSpec> newKeys) {
        sshKeys.setAll(newKeys);
    }

    @Override
    public List<DiskImage> getBonfireDiskImages() {
        return diskImages;
    }

    @Override
    public List<Lan> getBonfireLans() {
        return lans;
    }

    @Override
    public void setBonfireDiskImages(List<DiskImage> diskImages) {
        this.diskImages.clear();
        this.diskImages.addAll(diskImages);
    }

    @Override
    public void setBonfireLans(List<Lan> bonfireLans) {
        this.lans.clear();
        this.lans.addAll(bonfireLans);
    }

    @Override
    public String nextLinkName() {
        // Starts at the current link count and counts up until no link has that client id: with
        // links "link0" and "link2", size 2 tries "link2", finds it taken, and returns "link3".
        int c = links.size();
        String res = "link" + c;
        while (getLinkByClientId(res) != null) {
            c++;
            res = "link" + c;
        }
        return res;
    }

    @Override
    public String nextNodeName() {
        // Same probing as nextLinkName: with nodes "node0" and "node1" it returns "node2", or the
        // next free number if that is taken.
        int c = nodes.size();
        String res = "node" + c;
        while (getNodeByClientId(res) != null) {
            c++;
            res = "node" + c;
        }
        return res;
    }

    @Override
    public String getType() {
        return rspecType;
    }

    @Override
    public String nextIfaceName(RspecNode node) {
        // The node's client id is the prefix, and uniqueness is checked against interfaces of all
        // nodes: node "node1" with one interface tries "node1:if1" first.
        int c = node.getInterfaces().size();
        String res = node.getClientId() + ":if" + c;
        while (getInterfaceByClientId(res) != null) {
            c++;
            res = node.getClientId() + ":if" + c;
        }
        return res;
    }

    @Override
    public FXRspecInterface getInterfaceByUniqueId(String uniqueId) {
        for (FXRspecNode node : nodes) {
            FXRspecInterface iface = node.getInterfaceByUniqueId(uniqueId);
            if (iface != null)
                return iface;
        }
        return null;
    }

    @Override
    public FXRspecInterface getInterfaceByClientId(String clientId) {
        // Nodes are searched in list order and the first non-null match wins.
        return nodes.stream()
                .map(node -> node.getInterfaceByClientId(clientId))
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }

    @Override
    public List<ExtraXml> getExtraXml() {
        return extraXml;
    }

    @Override
    public void setExtraXml(List<ExtraXml> extraXml) {
        this.extraXml.clear();
        this.extraXml.addAll(extraXml);
    }

    @Override
    public ModelRspec copy() {
        return factory.copyModelRspec(this, null);
    }
}
