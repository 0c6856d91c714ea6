/*
 * Sets up JAXB to create the model objects for this package's schema and to wrap single values as
 * named XML elements, for reading and writing documents. Each no-argument method returns a new,
 * empty model object. Each one-argument method wraps its value in a JAXBElement, named by one of
 * the static QName constants. The JAXB runtime finds these element methods through their
 * @XmlElementDecl annotations. The class has no instance fields and the constants are immutable,
 * so the methods can be called in any order on any instance.
 */
package be.zalbera.ilabt.jfed.rspec.model.occi;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Address_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "address");
    private final static QName _Ip_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "ip");
    private final static QName _AwsSecretAccessKey_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "aws_secret_access_key");
    private final static QName _Bandwidth_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "bandwidth");
    private final static QName _Visibility_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "visibility");
    private final static QName _ResourceSet_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "resource_set");
    private final static QName _Groups_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "groups");
    private final static QName _Cpu_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "cpu");
    /**
     * count, vmem, memory and latency are the only element names here whose factories take Byte or
     * Short rather than String, Float or a calendar; see those methods for the ranges these types
     * allow.
     */
    private final static QName _Count_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "count");
    private final static QName _Vmem_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "vmem");
    private final static QName _PhysicalInterface_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "physical_interface");
    private final static QName _Version_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "version");
    private final static QName _UserId_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "user_id");
    private final static QName _Size_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "size");
    private final static QName _AwsAccessKeyId_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "aws_access_key_id");
    private final static QName _RouterInterface_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "router_interface");
    private final static QName _Name_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "name");
    private final static QName _BestEffortAllocation_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "best_effort_allocation");
    private final static QName _Status_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "status");
    private final static QName _InstanceType_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "instance_type");
    private final static QName _Config_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "config");
    private final static QName _Device_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "device");
    private final static QName _User_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "user");
    private final static QName _Memory_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "memory");
    private final static QName _Cluster_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "cluster");
    private final static QName _Latitude_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "latitude");
    private final static QName _Latency_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "latency");
    private final static QName _Vcpu_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "vcpu");
    private final static QName _SchedulingId_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "scheduling_id");
    /**
     * starttime is the only element in this set whose value is a date-time; its factory is
     * createStarttime.
     */
    private final static QName _Starttime_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "starttime");
    private final static QName _Description_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "description");
    private final static QName _Mac_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "mac");
    private final static QName _Type_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "type");
    private final static QName _Walltime_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "walltime");
    private final static QName _Netmask_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "netmask");
    private final static QName _Public_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "public");
    private final static QName _SharedAllocation_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "shared_allocation");
    private final static QName _State_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "state");
    private final static QName _Id_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "id");
    private final static QName _Lossrate_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "lossrate");
    private final static QName _Longitude_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "longitude");
    private final static QName _Group_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "group");
    private final static QName _Fstype_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "fstype");
    private final static QName _AggregatorPassword_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "aggregator_password");
    private final static QName _Persistent_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "persistent");
    private final static QName _RoutingKey_QNAME = new QName("http://api.bonfire-project.eu/doc/schemas/occi", "routing_key");

    /**
     * Each no-argument factory calls the class's no-argument constructor, so every call returns a
     * new, distinct object. JAXB can use these while unmarshalling, and code that builds a
     * document by hand can call them the same way.
     */
    public Storages createStorages() {
        return new Storages();
    }

    public Storage createStorage() {
        return new Storage();
    }

    public Link createLink() {
        return new Link();
    }

    public Instance createInstance() {
        return new Instance();
    }

    public Location createLocation() {
        return new Location();
    }

    public Host createHost() {
        return new Host();
    }

    public SchedulingIds createSchedulingIds() {
        return new SchedulingIds();
    }

    public Nic createNic() {
        return new Nic();
    }

    public Network createNetwork() {
        return new Network();
    }

    public NetworkLink createNetworkLink() {
        return new NetworkLink();
    }

    public Endpoint createEndpoint() {
        return new Endpoint();
    }

    public Router createRouter() {
        return new Router();
    }

    /**
     * Interface is the element type of the interface lists held by PhysicalNode and
     * PhysicalRouter. Those lists are created lazily in getInterface, so a new node or router has
     * a null list field until that getter is first called.
     */
    public Interface createInterface() {
        return new Interface();
    }

    public ConnectedTo createConnectedTo() {
        return new ConnectedTo();
    }

    public Vlan createVlan() {
        return new Vlan();
    }

    public Compute createCompute() {
        return new Compute();
    }

    public Disk createDisk() {
        return new Disk();
    }

    public SaveAs createSaveAs() {
        return new SaveAs();
    }

    public Target createTarget() {
        return new Target();
    }

    public Context createContext() {
        return new Context();
    }

    public Startup createStartup() {
        return new Startup();
    }

    public Experiment createExperiment() {
        return new Experiment();
    }

    public Networks createNetworks() {
        return new Networks();
    }

    public Computes createComputes() {
        return new Computes();
    }

    public Routers createRouters() {
        return new Routers();
    }

    public SiteLinks createSiteLinks() {
        return new SiteLinks();
    }

    public SiteLink createSiteLink() {
        return new SiteLink();
    }

    public Reservation createReservation() {
        return new Reservation();
    }

    public Resources createResources() {
        return new Resources();
    }

    public Core createCore() {
        return new Core();
    }

    public Collection createCollection() {
        return new Collection();
    }

    public Items createItems() {
        return new Items();
    }

    public Configuration createConfiguration() {
        return new Configuration();
    }

    public Root createRoot() {
        return new Root();
    }

    /**
     * PhysicalNode and PhysicalRouter have the same layout: a required name, a required
     * description, and a list of Interface objects. Each marshals its fields in the order name,
     * description, interface, as given by its propOrder.
     */
    public PhysicalNode createPhysicalNode() {
        return new PhysicalNode();
    }

    public PhysicalRouter createPhysicalRouter() {
        return new PhysicalRouter();
    }

    /**
     * A PhysicalInfrastructure holds exactly one physical_router and one physical_node, both
     * marked required, and writes the router before the node. Getting one from here gives an
     * object whose fields are both null until set.
     */
    public PhysicalInfrastructure createPhysicalInfrastructure() {
        return new PhysicalInfrastructure();
    }

    /**
     * Wraps a String as the global address element. The JAXBElement carries the qualified name and
     * the declared type, so the marshaller can write an address element in the schema namespace
     * even though a bare String has no element name.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "address")
    public JAXBElement<String> createAddress(String value) {
        // The third argument is the scope; null selects JAXB's global scope, which matches the
        // top-level @XmlElementDecl above. A null value still gives an element, and its isNil()
        // then reports true.
        return new JAXBElement<>(_Address_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "ip")
    public JAXBElement<String> createIp(String value) {
        return new JAXBElement<>(_Ip_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "aws_secret_access_key")
    public JAXBElement<String> createAwsSecretAccessKey(String value) {
        return new JAXBElement<>(_AwsSecretAccessKey_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "bandwidth")
    public JAXBElement<String> createBandwidth(String value) {
        return new JAXBElement<>(_Bandwidth_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "visibility")
    public JAXBElement<String> createVisibility(String value) {
        return new JAXBElement<>(_Visibility_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "resource_set")
    public JAXBElement<String> createResourceSet(String value) {
        return new JAXBElement<>(_ResourceSet_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "groups")
    public JAXBElement<String> createGroups(String value) {
        return new JAXBElement<>(_Groups_QNAME, String.class, null, value);
    }

    /**
     * cpu is held as a Float, so fractional values such as 0.5 are kept; a Float keeps only about
     * seven significant decimal digits.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "cpu")
    public JAXBElement<Float> createCpu(Float value) {
        return new JAXBElement<>(_Cpu_QNAME, Float.class, null, value);
    }

    /**
     * count is a Byte, so only -128 to 127 can be passed. A count of 200 has no Byte form, and
     * casting the int 200 to byte would wrap it to -56 (200 - 256).
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "count")
    public JAXBElement<Byte> createCount(Byte value) {
        return new JAXBElement<>(_Count_QNAME, Byte.class, null, value);
    }

    /**
     * vmem is a Short, which limits it to -32768..32767; this code gives no unit, but any value
     * above 32767 cannot be stored, whatever it measures.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "vmem")
    public JAXBElement<Short> createVmem(Short value) {
        return new JAXBElement<>(_Vmem_QNAME, Short.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "physical_interface")
    public JAXBElement<String> createPhysicalInterface(String value) {
        return new JAXBElement<>(_PhysicalInterface_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "version")
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<>(_Version_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "user_id")
    public JAXBElement<String> createUserId(String value) {
        return new JAXBElement<>(_UserId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "size")
    public JAXBElement<String> createSize(String value) {
        return new JAXBElement<>(_Size_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "aws_access_key_id")
    public JAXBElement<String> createAwsAccessKeyId(String value) {
        return new JAXBElement<>(_AwsAccessKeyId_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "router_interface")
    public JAXBElement<String> createRouterInterface(String value) {
        return new JAXBElement<>(_RouterInterface_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<>(_Name_QNAME, String.class, null, value);
    }

    /**
     * best_effort_allocation is typed as String, not Boolean, so the text passed in is written
     * unchanged; nothing here turns it into true or false or checks that it is one of them.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "best_effort_allocation")
    public JAXBElement<String> createBestEffortAllocation(String value) {
        return new JAXBElement<>(_BestEffortAllocation_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "status")
    public JAXBElement<String> createStatus(String value) {
        return new JAXBElement<>(_Status_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "instance_type")
    public JAXBElement<String> createInstanceType(String value) {
        return new JAXBElement<>(_InstanceType_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "config")
    public JAXBElement<String> createConfig(String value) {
        return new JAXBElement<>(_Config_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "device")
    public JAXBElement<String> createDevice(String value) {
        return new JAXBElement<>(_Device_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "user")
    public JAXBElement<String> createUser(String value) {
        return new JAXBElement<>(_User_QNAME, String.class, null, value);
    }

    /**
     * memory has the same Short range as vmem. Casting an int of 40000 to short would wrap it to
     * -25536 (40000 - 65536), so larger values cannot be expressed through this factory.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "memory")
    public JAXBElement<Short> createMemory(Short value) {
        return new JAXBElement<>(_Memory_QNAME, Short.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "cluster")
    public JAXBElement<String> createCluster(String value) {
        return new JAXBElement<>(_Cluster_QNAME, String.class, null, value);
    }

    /**
     * latitude is a Float, so a coordinate with more than about seven significant digits, such as
     * 51.0543422, is stored as the nearest float and may not print back exactly as given.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "latitude")
    public JAXBElement<Float> createLatitude(Float value) {
        return new JAXBElement<>(_Latitude_QNAME, Float.class, null, value);
    }

    /**
     * latency is a Short like vmem and memory, so it is limited to -32768..32767 and there is no
     * unsigned range.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "latency")
    public JAXBElement<Short> createLatency(Short value) {
        return new JAXBElement<>(_Latency_QNAME, Short.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "vcpu")
    public JAXBElement<Float> createVcpu(Float value) {
        return new JAXBElement<>(_Vcpu_QNAME, Float.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "scheduling_id")
    public JAXBElement<String> createSchedulingId(String value) {
        return new JAXBElement<>(_SchedulingId_QNAME, String.class, null, value);
    }

    /**
     * starttime is typed as XMLGregorianCalendar. It stores year, month, day, time and an optional
     * timezone as separate fields and writes them in XML Schema date-time form, so values are
     * normally built through javax.xml.datatype.DatatypeFactory rather than from a String.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "starttime")
    public JAXBElement<XMLGregorianCalendar> createStarttime(XMLGregorianCalendar value) {
        return new JAXBElement<>(_Starttime_QNAME, XMLGregorianCalendar.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<>(_Description_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "mac")
    public JAXBElement<String> createMac(String value) {
        return new JAXBElement<>(_Mac_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "type")
    public JAXBElement<String> createType(String value) {
        return new JAXBElement<>(_Type_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "walltime")
    public JAXBElement<String> createWalltime(String value) {
        return new JAXBElement<>(_Walltime_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "netmask")
    public JAXBElement<String> createNetmask(String value) {
        return new JAXBElement<>(_Netmask_QNAME, String.class, null, value);
    }

    /**
     * public is a Java keyword, so the method is named createPublic, but the element it builds
     * keeps the local name public; like the allocation flags, its value is free text.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "public")
    public JAXBElement<String> createPublic(String value) {
        return new JAXBElement<>(_Public_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "shared_allocation")
    public JAXBElement<String> createSharedAllocation(String value) {
        return new JAXBElement<>(_SharedAllocation_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "state")
    public JAXBElement<String> createState(String value) {
        return new JAXBElement<>(_State_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "id")
    public JAXBElement<String> createId(String value) {
        return new JAXBElement<>(_Id_QNAME, String.class, null, value);
    }

    /**
     * lossrate is a Float with no range check here, so values such as 1.5 or -1 pass through
     * unchanged; any limits must be enforced by the caller or the schema.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "lossrate")
    public JAXBElement<Float> createLossrate(Float value) {
        return new JAXBElement<>(_Lossrate_QNAME, Float.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "longitude")
    public JAXBElement<Float> createLongitude(Float value) {
        return new JAXBElement<>(_Longitude_QNAME, Float.class, null, value);
    }

    /**
     * group and groups (createGroups) are separate elements with their own QNames. Calling the
     * wrong factory writes the other local name, and nothing here checks which one a parent
     * element expects.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "group")
    public JAXBElement<String> createGroup(String value) {
        return new JAXBElement<>(_Group_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "fstype")
    public JAXBElement<String> createFstype(String value) {
        return new JAXBElement<>(_Fstype_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "aggregator_password")
    public JAXBElement<String> createAggregatorPassword(String value) {
        return new JAXBElement<>(_AggregatorPassword_QNAME, String.class, null, value);
    }

    /**
     * persistent is another String-typed element; the text is not parsed, so "true", "yes" or an
     * empty string are all written as given.
     */
    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "persistent")
    public JAXBElement<String> createPersistent(String value) {
        return new JAXBElement<>(_Persistent_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "http://api.bonfire-project.eu/doc/schemas/occi", name = "routing_key")
    public JAXBElement<String> createRoutingKey(String value) {
        // Like every element factory in this class, this returns a new JAXBElement on each call
        // and wraps the value exactly as passed, with no trimming or validation.
        return new JAXBElement<>(_RoutingKey_QNAME, String.class, null, value);
    }

}
