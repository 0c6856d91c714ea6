package be.zalbera.ilabt.jfed.rspec.model.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.ethz.ssh2.Connection;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javafx.application.Platform;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs commands over SSH on a real SSH server on loopback, under a running JavaFX toolkit. */
public class ExperimentCommandTest {
    private static SshServer sshd;
    private static Connection connection;

    @BeforeClass
    public static void startServerAndToolkit() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyRunning) {
            // started by another test
        }
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider(Files.createTempDirectory("sshd").resolve("host.key"));
        hostKey.setAlgorithm("RSA");
        sshd.setKeyPairProvider(hostKey);
        // ganymed-ssh2 speaks the older key exchanges, the ssh-rsa host key and CBC/CTR ciphers.
        sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(true, BuiltinDHFactories.VALUES, ServerBuilder.DH2KEX));
        sshd.setSignatureFactories(new ArrayList<>(BuiltinSignatures.VALUES.stream().filter(BuiltinSignatures::isSupported).collect(Collectors.toList())));
        sshd.setCipherFactories(new ArrayList<>(BuiltinCiphers.VALUES.stream().filter(BuiltinCiphers::isSupported).collect(Collectors.toList())));
        sshd.setMacFactories(new ArrayList<>(BuiltinMacs.VALUES.stream().filter(BuiltinMacs::isSupported).collect(Collectors.toList())));
        sshd.setPasswordAuthenticator((user, password, session) -> "tester".equals(user) && "secret".equals(password));
        sshd.setCommandFactory((channel, command) -> new ProcessShellFactory(command, "/bin/sh", "-c", command).createShell(channel));
        sshd.start();
        connection = new Connection("127.0.0.1", sshd.getPort());
        connection.connect();
        assertTrue(connection.authenticateWithPassword("tester", "secret"));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        connection.close();
        sshd.stop();
    }

    static void fx(Runnable action) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            action.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        fx(() -> { });
        assertTrue(condition.getAsBoolean());
    }

    static ExperimentCommand command(String tag, String line, double start, Connection node) {
        ExperimentCommand command = new ExperimentCommand(tag, "node1@slice", 0, line, new Timestamp(start), new Timestamp(100));
        command.setSshConnectionProvider((nodeUniqueId, mode) -> node);
        return command;
    }

    @Test
    public void theSchedulerRunsEachCommandOnTheNodeAtItsTime() throws Exception {
        ExperimentBarrierSegment segment = new ExperimentBarrierSegment("run", 0);
        ExperimentCommand first = command("first", "echo one; echo two", 0, connection);
        ExperimentCommand second = command("second", "echo oops >&2; exit 3", 300, connection);
        segment.addCommand(first);
        segment.addCommand(second);
        CommandScheduler scheduler = new CommandScheduler(segment);
        scheduler.addCommand(first);
        scheduler.addCommand(second);
        fx(scheduler::startTime);
        waitFor(segment::isCompleted);
        fx(scheduler::stopTime);

        assertEquals("one\ntwo\n", first.getResultProperty().get());
        assertEquals("", first.getErrorProperty().get());
        assertEquals("oops\n", second.getErrorProperty().get());
        ExperimentCommandOutput output = second.getOutputCollection().get(0);
        assertEquals("oops\n", output.getError());
        assertEquals("node1@slice", output.getNodeID());
        assertTrue(output.getStopTime().getTime() >= output.getStartTime().getTime());
        assertTrue(first.isStarted());

        fx(scheduler::rewind);
        assertFalse(first.isFinished());
        fx(scheduler::reset);
        fx(scheduler::startTime);
        Thread.sleep(300);
        fx(scheduler::stopTime);
        assertFalse(first.isStarted());
    }

    @Test
    public void noConnectionLeavesTheErrorInTheRecord() throws Exception {
        ExperimentCommand command = command("none", "true", 0, null);
        command.run();
        assertEquals("Unable to execute command: connection is null.\n", command.getOutputCollection().get(0).getError());
        waitFor(command::isFinished);
        assertEquals("Unable to execute command: connection is null.\n", command.getErrorProperty().get());
    }

    @Test
    public void aLongLineSplitOverReadsComesBackWhole() throws Exception {
        ExperimentCommand command = command("long", "printf 'ab'; sleep 0.3; printf 'c%0500d\\n\\303' 0; sleep 0.3; printf '\\251\\n'", 0, connection);
        AtomicBoolean offFxThread = new AtomicBoolean();
        command.getResultProperty().addListener((property, before, now) -> offFxThread.compareAndSet(false, !Platform.isFxApplicationThread()));
        command.run();
        // The two bytes of the last character came in two reads.
        assertEquals("abc" + "0".repeat(500) + "\n\u00e9\n", command.getOutputCollection().get(0).getOutput());
        fx(() -> { });
        assertEquals(command.getOutputCollection().get(0).getOutput(), command.getResultProperty().get());
        assertFalse("the result is changed on the FX thread only", offFxThread.get());
    }

    @Test
    public void seekingPastRunningCommandsFinishesThem() throws Exception {
        ExperimentBarrierSegment segment = new ExperimentBarrierSegment("seek", 0);
        CommandScheduler scheduler = new CommandScheduler(segment);
        ExperimentCommand a = command("a", "sleep 3", 0, connection);
        ExperimentCommand b = command("b", "sleep 3", 0, connection);
        scheduler.addCommand(a);
        scheduler.addCommand(b);
        fx(scheduler::startTime);
        waitFor(() -> a.isStarted() && b.isStarted());
        fx(() -> scheduler.setElapsedTime(10000));
        assertTrue(a.isSkipped() && a.isFinished() && b.isSkipped() && b.isFinished());
        fx(scheduler::unregister);
    }
}
