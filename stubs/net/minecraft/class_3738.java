// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ServerTask: a runnable. */
public class class_3738 implements Runnable {
    private final Runnable runnable;

    /**
     * creationTicks is dropped.
     */
    public class_3738(int creationTicks, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
