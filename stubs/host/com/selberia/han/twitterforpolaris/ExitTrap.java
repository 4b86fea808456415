package com.selberia.han.twitterforpolaris;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the end of the app's process under Robolectric, where the app shares the JVM with
 * its host: while installed, System.exit records its status and throws {@link Exit} instead of
 * ending the JVM. Everything else is permitted. Needs a JVM that lets a security manager be set
 * (Java 17, or -Djava.security.manager=allow).
 */
public final class ExitTrap extends SecurityManager {

    /** What System.exit throws while the trap is installed. */
    public static final class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final SecurityManager previous;

    private ExitTrap(SecurityManager previous) {
        this.previous = previous;
    }

    @SuppressWarnings("removal")
    public static ExitTrap install() {
        ExitTrap trap = new ExitTrap(System.getSecurityManager());
        System.setSecurityManager(trap);
        return trap;
    }

    @SuppressWarnings("removal")
    public void uninstall() {
        System.setSecurityManager(previous);
    }

    /** The statuses the app exited with, in order. */
    public List<Integer> statuses() {
        return statuses;
    }

    /** Whether the throwable, or one of its causes, is an exit. */
    public static boolean isExit(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof Exit) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkExit(int status) {
        statuses.add(status);
        throw new Exit(status);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
