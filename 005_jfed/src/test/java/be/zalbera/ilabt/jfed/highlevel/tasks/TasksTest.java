/*
 * Drives the high-level slice tasks end to end against a local AggregateManagerServer, which
 * listens on a free port and is reached over HTTPS. Each test first calls start. It builds the
 * server, an SfaAuthority whose only URL is an AM version 3 entry, and the slice-authority wrapper
 * and HighLevelTaskFactory that the later tasks are built with. Every task runs through one
 * TaskRunner, whose execution list records runs in order. Tests can therefore check that
 * dependency tasks, such as credential fetches, ran before the task they asked for.
 */
package be.zalbera.ilabt.jfed.highlevel.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import be.zalbera.ilabt.jfed.highlevel.controller.Task;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskExecution;
import be.zalbera.ilabt.jfed.highlevel.controller.TaskRunner;
import be.zalbera.ilabt.jfed.highlevel.model.AuthorityInfo;
import be.zalbera.ilabt.jfed.highlevel.model.EasyModel;
import be.zalbera.ilabt.jfed.highlevel.model.Slice;
import be.zalbera.ilabt.jfed.highlevel.util.AggregateManagerWrapperFactory;
import be.zalbera.ilabt.jfed.highlevel.util.SliceRegistryUtil;
import be.zalbera.ilabt.jfed.lowlevel.ServerType;
import be.zalbera.ilabt.jfed.lowlevel.api_wrapper.UserAndSliceApiWrapper;
import be.zalbera.ilabt.jfed.lowlevel.authority.SfaAuthority;
import be.zalbera.ilabt.jfed.lowlevel.connection.BasicConnectionBuilderFactory;
import be.zalbera.ilabt.jfed.lowlevel.connection.ConnectionBuilder;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXModelRspec;
import be.zalbera.ilabt.jfed.rspec.model.javafx_impl.FXRspecNode;
import be.zalbera.ilabt.jfed.rspec.rspec_source.RequestRspecSource;
import be.zalbera.ilabt.jfed.util.GeniUrn;
import be.zalbera.ilabt.jfed.util.JFedTrustStore;
import be.zalbera.ilabt.jfed.util.SSLCertificateDownloader;

import java.net.URL;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Test;

import stubs.am.AggregateManagerServer;

public class TasksTest {
    /**
     * Component manager URN the server is normally started with. The tests expect the server to
     * allocate only request nodes bound to this URN.
     */
    static final String CM = "urn:publicid:IDN+stub.example.org+authority+cm";
    private AggregateManagerServer server;
    /**
     * Shared by every task in a test. getExecutions lists each run in order, including dependency
     * tasks the runner starts first.
     */
    private final TaskRunner runner = new TaskRunner();
    private final EasyModel easyModel = new EasyModel();
    private SfaAuthority authority;
    private HighLevelTaskFactory factory;
    private UserAndSliceApiWrapper sa;

    /** Starts the stand-in, trusts its certificate, and makes the slice authority wrapper. */
    private void start(String urn, String type, int nodes) throws Exception {
        // Port 0 makes the server take a free port. The type argument selects emulab or planetlab
        // behaviour, and the last argument is how many nodes it can hand out; the shortage test
        // sets it to 1.
        server = new AggregateManagerServer(0, urn, "stub", type, nodes);
        URL url = new URL(server.getUrl());
        authority = new SfaAuthority(urn, "stub", null, Map.of(new ServerType(ServerType.GeniServerRole.AM, 3), url), null, null, type);
        // The certificate the server presents is fetched from its live URL and trusted, and
        // localhost is accepted as a host name for it. This is what lets the HTTPS connections
        // built below, and by the tasks, succeed against this server.
        authority.addPemSslTrustCert(SSLCertificateDownloader.getCertificateInfo(url).getCert());
        authority.addAllowedCertificateHostnameAlias("localhost");
        ConnectionBuilder builder = new BasicConnectionBuilderFactory().createConnectionBuilder();
        builder.setUrl(url);
        // The trust store is built from the authority, so it already holds the certificate added
        // above.
        builder.useHttps(new JFedTrustStore(authority), null);
        sa = new UserAndSliceApiWrapper(builder.buildSfaConnection(), easyModel);
        // The factory caches dependency tasks, such as slice credential tasks, per slice. Tests
        // rely on this when they compare instances across calls.
        factory = new HighLevelTaskFactory(sa);
    }

    @After
    public void stop() {
        // The shortage test stops its first server itself before calling start again, so this
        // stops only the server started last.
        server.stop();
    }

    /**
     * Runs a CreateSliceTask that expires a day from now and asserts it succeeds. It then attaches
     * a request RSpec with one node per component manager URN given, named node0, node1 and so on.
     * Passing no URNs leaves the request without nodes.
     */
    private Slice createSlice(String name, String... componentManagers) throws Exception {
        CreateSliceTask create = new CreateSliceTask(name, null, Instant.now().plus(1, ChronoUnit.DAYS), sa, null, easyModel, factory);
        assertEquals(TaskExecution.State.SUCCESS, runner.run(create).getState());
        Slice slice = create.getSlice();
        FXModelRspec request = new FXModelRspec("request");
        int i = 0;
        for (String cm : componentManagers) {
            FXRspecNode node = new FXRspecNode("node" + i++);
            node.setComponentManagerId(cm);
            request.addNode(node);
        }
        slice.setRequestRspec(new RequestRspecSource(request));
        return slice;
    }

    /**
     * Builds, but does not run, an allocation for the test's authority that expires one hour from
     * now; the wrapper factory gets an empty list.
     */
    private AllocateSliverTask allocate(Slice slice) {
        return new AllocateSliverTask(slice, Instant.now().plus(1, ChronoUnit.HOURS), new AuthorityInfo(authority),
                new AggregateManagerWrapperFactory(List.of(), null), new SliceRegistryUtil(sa), easyModel, factory);
    }

    @Test
    public void aSliceIsCreatedAllocatedListedAndImaged() throws Exception {
        // Four nodes are free and the slice asks for two, both on CM.
        start(CM, "emulab", 4);
        Slice slice = createSlice("demo", CM, CM);
        assertEquals("urn:publicid:IDN+stub.example.org+slice+demo", slice.getUrnString());
        // Creating the slice first ran the user credential fetch as a dependency, which is why
        // that fetch is the first recorded execution.
        assertEquals("Get User Credential", runner.getExecutions().get(0).getTask().getName());
        sa.fetchUserCredential(null);   // again, with the credential it holds

        AllocateSliverTask allocate = allocate(slice);
        assertEquals(TaskExecution.State.SUCCESS, runner.run(allocate).getState());
        assertTrue(allocate.getManifestRspec().contains("type=\"manifest\""));
        // One sliver per requested node: two nodes on this authority give two slivers.
        assertEquals(2, slice.findSlivers(authority).size());

        AggregatesForSliceTask aggregates = new AggregatesForSliceTask(slice, sa, null, factory);
        assertEquals(TaskExecution.State.SUCCESS, runner.run(aggregates).getState());
        // Both nodes are on CM, so the slice is reported at exactly one aggregate.
        assertEquals(List.of(GeniUrn.parse(CM)), aggregates.getAggregates());

        // The image is made from the first sliver's URN under the name myimage. The test expects
        // the image URN to combine the authority's domain with that name.
        CreateImageTask image = new CreateImageTask(slice, slice.getSlivers().get(0).getUrn(), "myimage", false, false,
                new AggregateManagerWrapperFactory(List.of(), null), factory);
        assertEquals(TaskExecution.State.SUCCESS, runner.run(image).getState());
        assertEquals("urn:publicid:IDN+stub.example.org+image+myimage", image.getResultDiskImageUrn().toString());
        assertTrue(image.getResultDiskImageUrl().toString().endsWith("/images/myimage"));
    }

    @Test
    public void shortageNoNewSliversAndThePleCase() throws Exception {
        // Only one node is free while the slice asks for two, so the allocation fails with the
        // shortage flag set.
        start(CM, "emulab", 1);
        Slice slice = createSlice("big", CM, CM);
        AllocateSliverTask tooBig = allocate(slice);
        assertEquals(TaskExecution.State.FAILED, runner.run(tooBig).getState());
        assertTrue(tooBig.failedDueToNotEnoughFreeResources);

        // A node on another authority gets no sliver here. The task fails for a different reason,
        // and the shortage flag stays false.
        Slice elsewhere = createSlice("elsewhere", "urn:publicid:IDN+other.example.org+authority+cm");
        AllocateSliverTask none = allocate(elsewhere);
        TaskExecution failed = runner.run(none);
        assertEquals(TaskExecution.State.FAILED, failed.getState());
        assertTrue(failed.getException().getMessage().startsWith("Could not find any slivers that were newly created"));
        assertFalse(none.failedDueToNotEnoughFreeResources);
        // Stopped here so that start can replace it with a planetlab-type server under the PLE
        // URN; the @After method stops that second server.
        server.stop();

        start("urn:publicid:IDN+ple:ibbtple+authority+cm", "planetlab", 4);
        // The request mixes a PLE node with one on CM. The manifest must leave out CM, in line
        // with ModelRspecTest's PLE case, which keeps only nodes on the PLE component manager.
        Slice ple = createSlice("ple", "urn:publicid:IDN+ple:ibbtple+authority+cm", CM);
        AllocateSliverTask plAllocate = allocate(ple);
        assertEquals(TaskExecution.State.SUCCESS, runner.run(plAllocate).getState());
        assertTrue(plAllocate.getManifestRspec().contains("<sliver"));
        assertFalse(plAllocate.getManifestRspec().contains(CM));
    }

    @Test
    public void dependenciesRunFirstAndCachedTasksAreHandedOutOncePerKey() throws Exception {
        start(CM, "emulab", 4);
        // A slice with no nodes. Two requests for its credential task give one instance, and
        // another slice gives a different one.
        Slice slice = createSlice("cached");
        assertSame(factory.getSliceCredential(slice), factory.getSliceCredential(slice));
        assertNotSame(factory.getSliceCredential(slice), factory.getSliceCredential(createSlice("other")));

        // An anonymous factory whose tasks do nothing shows the same caching for a pair key. The
        // same name and slice give one task; a different name gives a new one.
        CacheablePairTaskFactory<String, Slice, Task> pairs = new CacheablePairTaskFactory<String, Slice, Task>() {
            @Override
            protected Task createNewTask(String name, Slice s) {
                return new Task(name) {
                    @Override
                    protected void doTask(TaskExecution taskExecution) {
                    }
                };
            }
        };
        assertSame(pairs.getTask("a", slice), pairs.getTask("a", slice));
        assertNotSame(pairs.getTask("a", slice), pairs.getTask("b", slice));

        AggregatesForSliceTask aggregates = new AggregatesForSliceTask(slice, sa, null, factory);
        // The slice credential task runs first as a dependency, so it is second to last among the
        // executions and the aggregates task is last. A request without nodes gives no aggregates.
        runner.run(aggregates);
        List<TaskExecution> runs = runner.getExecutions();
        assertEquals(aggregates, runs.get(runs.size() - 1).getTask());
        assertEquals(factory.getSliceCredential(slice), runs.get(runs.size() - 2).getTask());
        assertEquals(List.of(), aggregates.getAggregates());
    }
}
