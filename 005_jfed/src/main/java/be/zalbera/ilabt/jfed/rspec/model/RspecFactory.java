/*
 * Builds models of the FX implementation. copyModelRspec makes a new FXModelRspec from any
 * ModelRspec in a fixed order. Nodes are copied first, each with its interfaces; then links, which
 * look up the copied interfaces by unique id; then datapaths, leases, channels, GEANT types, FX
 * barrier segments and the remaining model-wide fields. Unique ids are kept, so ids that refer to
 * the source also find the copy's elements.
 */
package be.zalbera.ilabt.jfed.rspec.model;

import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentBarrierSegment;
import be.zalbera.ilabt.jfed.rspec.model.controller.ExperimentCommand;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXGeantTestbedType;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecChannel;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecInterface;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecLink;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecNode;
import be.zalbera.ilabt.jfed.rspec.parser.EventListExtraXml;
import be.zalbera.ilabt.jfed.rspec.parser.ExtraXml;

import java.util.List;
import java.util.Objects;

/**
 * Makes FX models; copyModelRspec makes a deep copy that keeps the unique ids.
 */
public class RspecFactory {

    /**
     * A copy of the source whose parts can be changed without touching the source; a null type
     * keeps the source's type. A copy of another type keeps no schema location, so that its own
     * type's is written.
     */
    public ModelRspec copyModelRspec(ModelRspec source, String newType) {
        // A null newType keeps the source's type.
        FXModelRspec res = new FXModelRspec(newType == null ? source.getType() : newType);
        // The schema location is kept only when the type is unchanged. For example, copying a
        // "request" as "manifest" drops it, and the copy writes its own.
        String schemaLocation = Objects.equals(res.getType(), source.getType()) ? source.getSchemaLocation() : null;
        // Parse data is set only when there is something to carry; the source's namespace map must
        // not be null, because isEmpty is called on it.
        if (schemaLocation != null || source.getOrigDefaultNamespace() != null || !source.getNameSpaceInfo().isEmpty())
            res.setParseData(schemaLocation, source.getOrigDefaultNamespace(), source.getNameSpaceInfo());
        for (RspecNode node : source.getNodes()) {
            // The copy keeps the node's unique id and client id.
            FXRspecNode copy = new FXRspecNode(node.getUniqueId(), node.getClientId());
            // Component ids are passed as text through toString; a null id stays null.
            copy.setComponentId(text(node.getComponentId()));
            copy.setComponentManagerId(text(node.getComponentManagerId()));
            copy.setComponentName(node.getComponentName());
            copy.setSliverId(node.getSliverId());
            // The list is new, but the SliverType objects in it are the same ones as in the
            // source.
            copy.getSliverTypes().addAll(node.getSliverTypes());
            copy.setLoginServices(node.getLoginServices());
            copyExtraXml(node.getExtraXml(), copy.getExtraXml());
            for (RspecInterface iface : node.getInterfaces()) {
                // The FXRspecInterface constructor adds the interface to the copied node, so no
                // separate add is needed.
                FXRspecInterface ifaceCopy = new FXRspecInterface(iface.getUniqueId(), copy, iface.getClientId());
                ifaceCopy.setComponentId(iface.getComponentId());
                ifaceCopy.setSliverId(iface.getSliverId());
                ifaceCopy.setMacAddress(iface.getMacAddress());
            }
            res.addNode(copy);
        }
        for (RspecLink link : source.getLinks()) {
            FXRspecLink copy = new FXRspecLink(link.getUniqueId(), link.getClientId());
            copy.setSliverId(link.getSliverId());
            copy.getComponentManagerUrns().addAll(link.getComponentManagerUrns());
            copyExtraXml(link.getExtraXml(), copy.getExtraXml());
            for (RspecInterface iface : link.getInterfaces()) {
                // This works only because every node was copied above. A link interface whose node
                // is not among the source's nodes gives null and is left out of the copied link.
                FXRspecInterface ifaceCopy = res.getInterfaceByUniqueId(iface.getUniqueId());
                if (ifaceCopy != null)
                    copy.addInterface(ifaceCopy);
            }
            res.addLink(copy);
        }
        // Datapaths and leases are added as the same objects, while channels and GEANT types are
        // wrapped in new FX objects.
        source.getOpenflowDataPaths().forEach(res::addOpenflowDataPath);
        source.getLeases().forEach(res::addLease);
        source.getChannels().forEach(channel -> res.addChannel(new FXRspecChannel(channel)));
        source.getGeantTestbedTypes().forEach(gtt -> res.addGeantTestbedType(new FXGeantTestbedType(gtt.getName())));
        // Barrier segments exist only on FXModelRspec, so a source of another implementation gives
        // a copy without them.
        if (source instanceof FXModelRspec) {
            for (ExperimentBarrierSegment segment : ((FXModelRspec) source).getBarrierSegments()) {
                ExperimentBarrierSegment segmentCopy = new ExperimentBarrierSegment(segment.getTag(), segment.getOrderNumber());
                for (ExperimentCommand command : segment.getCommands())
                    segmentCopy.addCommand(new ExperimentCommand(command));
                res.addBarrierSegment(segmentCopy);
            }
        }
        // The expiry is copied as its string, so no parse is needed.
        res.setExpires(source.getExpiresString());
        res.setRoutableAddressesAvailable(source.getRoutableAddressesAvailable());
        res.setRoutableAddressesConfigured(source.getRoutableAddressesConfigured());
        res.setSshKeys(source.getSshKeys());
        res.setBonfireDiskImages(source.getBonfireDiskImages());
        res.setBonfireLans(source.getBonfireLans());
        copyExtraXml(source.getExtraXml(), res.getExtraXml());
        return res;
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    private static void copyExtraXml(List<ExtraXml> from, List<ExtraXml> to) {
        // Each extra XML element is wrapped in a new EventListExtraXml and appended to the target
        // list.
        from.forEach(extra -> to.add(new EventListExtraXml(extra)));
    }
}
