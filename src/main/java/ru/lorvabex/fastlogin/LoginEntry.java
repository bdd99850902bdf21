/*
 * Holds one saved login: id, name, encrypted command, creation time, auto-mode flag and connection
 * targets. Constructors and setters are package-private, so only this package can create or change
 * entries. The target list is copied when an entry is built or set, and callers read it only as an
 * unmodifiable copy.
 */
package ru.lorvabex.fastlogin;

import java.util.ArrayList;
import java.util.List;

public final class LoginEntry {
    private String id;
    private String name;
    private String encryptedCommand;
    private long createdAtEpochMs;
    private boolean autoMode;
    private List<String> connectionTargets;

    /**
     * This constructor leaves connectionTargets null, which connectionTargets() replaces with an
     * empty list on first read.
     */
    LoginEntry() {
    }

    LoginEntry(String id, String name, String encryptedCommand, long createdAtEpochMs) {
        // A new entry starts with auto mode off and no targets.
        this(id, name, encryptedCommand, createdAtEpochMs, false, new ArrayList<>());
    }

    LoginEntry(String id, String name, String encryptedCommand, long createdAtEpochMs, boolean autoMode, List<String> connectionTargets) {
        this.id = id;
        this.name = name;
        this.encryptedCommand = encryptedCommand;
        this.createdAtEpochMs = createdAtEpochMs;
        this.autoMode = autoMode;
        this.connectionTargets = copyTargets(connectionTargets);
    }

    /**
     * The copy gets its own target list through copyTargets; every other field is a String or a
     * primitive.
     */
    public LoginEntry copy() {
        return new LoginEntry(id, name, encryptedCommand, createdAtEpochMs, autoMode, connectionTargets);
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String encryptedCommand() {
        return encryptedCommand;
    }

    public long createdAtEpochMs() {
        return createdAtEpochMs;
    }

    public boolean autoMode() {
        return autoMode;
    }

    public List<String> connectionTargets() {
        if (connectionTargets == null) {
            connectionTargets = new ArrayList<>();
        }
        // List.copyOf returns an unmodifiable list and throws NullPointerException if any target
        // is null.
        return List.copyOf(connectionTargets);
    }

    void setName(String name) {
        this.name = name;
    }

    void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    void setConnectionTargets(List<String> connectionTargets) {
        this.connectionTargets = copyTargets(connectionTargets);
    }

    private static List<String> copyTargets(List<String> targets) {
        // A null or empty input gives a fresh mutable list, so the field is never null after
        // construction or a set.
        if (targets == null || targets.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(targets);
    }
}
