/*
 * Runs experiment commands at their starting times on a clock that can be started, paused, sought
 * and rewound. Commands go into a list of all commands and into a priority queue ordered by
 * starting time. A JavaFX Timeline polls the queue and launches each due command on its own
 * thread, tracking it in commandThreads until its finished property turns true. While the barrier
 * segment given to the constructor is not completed, starting-time listeners requeue or skip moved
 * commands. Nothing runs until startTime plays the timeline.
 */
package be.zalbera.ilabt.jfed.rspec.model.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

public class CommandScheduler {
    /**
     * Wall-clock origin: while the timeline runs, elapsedTime is now minus this value.
     */
    private long startingTime = 0;
    private long elapsedTime = 0;
    private final Timeline service;

    /**
     * The priority queue does not reorder when a starting time changes, so changed commands are
     * removed and added again.
     */
    private PriorityQueue<ExperimentCommand> queue;
    private final List<ExperimentCommand> commands;
    private final Map<ExperimentCommand, ChangeListener> startingTimeListeners;
    private Map<ExperimentCommand, Thread> commandThreads;

    private final ExperimentBarrierSegment barrierSegment;

    public CommandScheduler(ExperimentBarrierSegment barrierSegment){
        commands = new ArrayList<>();
        commandThreads = new HashMap<>();
        startingTimeListeners = new HashMap<>();
        queue = new PriorityQueue<ExperimentCommand>(100,
                (c1,c2)-> Double.compare(c1.getStartingTimeProperty().get(), c2.getStartingTimeProperty().get()));
        this.barrierSegment = barrierSegment;

        // every 100 ms, start the next queued command whose starting time has passed
        service = new Timeline();
            service.getKeyFrames().add(new KeyFrame(Duration.millis(100), new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent actionEvent) {
                    elapsedTime = System.currentTimeMillis() - startingTime;
                    // At most one command leaves the queue per tick, so two commands both due at 0
                    // start on consecutive ticks, about 100 ms apart.
                    if (queue.peek() != null && queue.peek().getStartingTimeProperty().get() <= elapsedTime) {
                        ExperimentCommand c = queue.poll();
                        Thread t = new Thread(c);
                        t.start();

                        commandThreads.put(c, t);

                        c.getFinishedProperty().addListener(new ChangeListener<Boolean>() {
                            @Override
                            public void changed(ObservableValue<? extends Boolean> ov, Boolean t, Boolean t1) {
                                if(c.isFinished()) {
                                    commandThreads.remove(c);
                                    c.getFinishedProperty().removeListener(this);
                                }
                            }
                        });
                    }
                }
            }));
        service.setCycleCount(Timeline.INDEFINITE);
    }

    public void addCommand(ExperimentCommand command){
        commands.add(command);
        queue.add(command);
        // Example with elapsedTime 3000: moving a command to 4000 interrupts any running thread
        // for it, resets it and queues it again; moving it to 2000 marks it skipped, started and
        // finished.
        ChangeListener<Number> cl = (observable, oldValue, newValue) -> {
            // Once the segment is completed, starting-time changes are ignored here.
            if (!barrierSegment.isCompleted()) {
                queue.remove(command);

                if (command.getStartingTime().toMillis() >= elapsedTime) {
                    if (commandThreads.containsKey(command)) {
                        commandThreads.get(command).interrupt();
                        commandThreads.remove(command);
                    }
                    command.resetCommand();
                    queue.add(command);
                } else {
                    command.setSkipped(true);
                    command.setFinished(true);
                    command.setStarted(true);
                }
            }
        };
        command.getStartingTimeProperty().addListener(cl);
        startingTimeListeners.put(command, cl);
    }
    public void deleteCommand(ExperimentCommand command){
        commands.remove(command);
        queue.remove(command);
        command.getStartingTimeProperty().removeListener(startingTimeListeners.get(command));
        startingTimeListeners.remove(command);
    }

    public void startTime(){
        // Rebasing on the stored elapsedTime resumes the clock: after a pause at 5000 ms, the next
        // tick computes about 5000 ms plus the time since this call.
        startingTime = System.currentTimeMillis() - elapsedTime;
        service.play();
    }
    public void setElapsedTime(long t){
        elapsedTime = t;
        if (service.getStatus().equals(Animation.Status.RUNNING)){
            startingTime = System.currentTimeMillis() - elapsedTime;
        }
        // Seeking: running commands are interrupted and marked finished. A copy is iterated, since
        // finishing a command removes it from commandThreads.
        for(ExperimentCommand comm : new ArrayList<>(commandThreads.keySet())) {
            commandThreads.get(comm).interrupt();
            comm.setFinished(true);
        }

        queue.clear();

        // Example seeking to 10000: a command at 8000 is marked skipped, started and finished,
        // while one at 12000 is reset and queued.
        for(ExperimentCommand rc : commands) {

            if(rc.getStartingTimeProperty().get() >= elapsedTime){
                rc.resetCommand();
                queue.add(rc);
            }else{
                rc.setSkipped(true);
                rc.setStarted(true);
                rc.setFinished(true);
            }
        }
    }
    public void stopTime(){
        service.stop();
    }
    /**
     * elapsedTime is left as it is, so a later startTime resumes from it. The starting-time
     * listeners go with the commands, so a removed command is not queued again.
     */
    public void reset(){
        service.stop();
        queue.clear();
        commands.clear();
        unregister();
        startingTime = 0;
    }
    /**
     * Seeks to 0, so every command with a non-negative starting time is reset and queued again,
     * while the command list and listeners stay.
     */
    public void rewind(){
        service.stop();
        startingTime = 0;
        setElapsedTime(0L);
    }

    /**
     * Stops the timeline and detaches all starting-time listeners, but leaves the command list and
     * queue untouched.
     */
    public void unregister(){
        for (ExperimentCommand c: startingTimeListeners.keySet()){
            c.getStartingTimeProperty().removeListener(startingTimeListeners.get(c));
        }
        startingTimeListeners.clear();
        service.stop();
    }
}
