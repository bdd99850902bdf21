/*
 * Keeps named login entries in a pretty-printed JSON vault in the game directory's fastlogin
 * folder, and each command is passed through SecretCrypto.encrypt before it is stored. The vault
 * is read once in the constructor. Every public method is synchronized on the store, checks its
 * input, changes the in-memory VaultData and then calls save, which rewrites the whole file. A
 * vault that cannot be read is replaced by an empty one in memory, and the next save moves the old
 * file aside first. Errors reach callers as StoreException carrying a translation key.
 */
package ru.lorvabex.fastlogin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FastLoginStore {
    private static final Logger LOGGER = LoggerFactory.getLogger("fastlogin/Store");
    /**
     * disableHtmlEscaping keeps characters such as <, > and = literal in the written JSON instead
     * of unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private final Path rootDir;
    private final Path vaultPath;
    private VaultData data;
    /**
     * This is set only when load fails. save moves the existing vault to this path once and then
     * clears it, so the new data never overwrites the unreadable file.
     */
    private Path unreadableVaultCopy;

    public FastLoginStore() {
        this.rootDir = FabricLoader.getInstance().getGameDir().resolve("fastlogin");
        this.vaultPath = rootDir.resolve("vault.json");
        this.data = load();
        LOGGER.info("FastLogin vault path: {}", vaultPath.toAbsolutePath());
    }

    /**
     * Returns an immutable list built from each entry's copy(), so callers never hold the stored
     * list itself.
     */
    public synchronized List<LoginEntry> getEntries() {
        List<LoginEntry> copy = new ArrayList<>(data.entries.size());
        for (LoginEntry entry : data.entries) {
            copy.add(entry.copy());
        }
        return List.copyOf(copy);
    }

    /**
     * Name and command are trimmed and must not be blank, and the name must not clash, ignoring
     * case, with any existing entry. The new entry gets a random UUID id and the current time.
     */
    public synchronized void addEntry(String rawName, String rawCommand) throws StoreException {
        String name = requireName(rawName);
        String command = requireCommand(rawCommand);
        ensureUniqueName(name, null);

        LoginEntry entry = new LoginEntry(
                UUID.randomUUID().toString(),
                name,
                SecretCrypto.encrypt(command),
                System.currentTimeMillis()
        );
        data.entries.add(entry);
        save();
    }

    /**
     * Passing the entry's own id to ensureUniqueName lets it keep its name or change only its
     * case, e.g. "Main" to "main".
     */
    public synchronized void renameEntry(String id, String rawName) throws StoreException {
        LoginEntry entry = requireEntry(id);
        String name = requireName(rawName);
        ensureUniqueName(name, id);
        entry.setName(name);
        save();
    }

    public synchronized void deleteEntry(String id) throws StoreException {
        LoginEntry entry = requireEntry(id);
        data.entries.remove(entry);
        save();
    }

    public synchronized String decryptCommand(String id) throws StoreException {
        LoginEntry entry = requireEntry(id);
        return SecretCrypto.decrypt(entry.encryptedCommand());
    }

    /**
     * This is a linear scan by exact id. It is only called from synchronized methods, so it reads
     * data.entries under the store's lock.
     */
    private LoginEntry requireEntry(String id) throws StoreException {
        for (LoginEntry entry : data.entries) {
            if (Objects.equals(entry.id(), id)) {
                return entry;
            }
        }
        throw new StoreException("fastlogin.error.entry_missing");
    }

    private String requireName(String rawName) throws StoreException {
        String name = rawName == null ? "" : rawName.trim();
        if (name.isBlank()) {
            throw new StoreException("fastlogin.error.name_empty");
        }
        return name;
    }

    private String requireCommand(String rawCommand) throws StoreException {
        String command = rawCommand == null ? "" : rawCommand.trim();
        if (command.isBlank()) {
            throw new StoreException("fastlogin.error.command_empty");
        }
        return command;
    }

    /**
     * When ignoredId is null, as in addEntry, every entry is checked.
     */
    private void ensureUniqueName(String name, String ignoredId) throws StoreException {
        for (LoginEntry entry : data.entries) {
            if (ignoredId != null && ignoredId.equals(entry.id())) {
                continue;
            }
            if (entry.name() != null && entry.name().equalsIgnoreCase(name)) {
                throw new StoreException("fastlogin.error.name_duplicate");
            }
        }
    }

    /**
     * A missing file counts as a first start and gives an empty vault without setting
     * unreadableVaultCopy. Only an I/O or JSON error records that path, named with the current
     * millisecond time.
     */
    private VaultData load() {
        if (!Files.exists(vaultPath)) {
            return new VaultData();
        }
        try (Reader reader = Files.newBufferedReader(vaultPath, StandardCharsets.UTF_8)) {
            VaultData loaded = GSON.fromJson(reader, VaultData.class);
            return sanitize(loaded);
        } catch (IOException | JsonParseException exception) {
            unreadableVaultCopy = rootDir.resolve("vault.json." + System.currentTimeMillis() + ".unreadable");
            LOGGER.warn("Failed to read FastLogin vault from {}. Using an empty vault; the next save keeps the old file as {}.",
                    vaultPath.toAbsolutePath(), unreadableVaultCopy.toAbsolutePath(), exception);
            return new VaultData();
        }
    }

    /**
     * Gson returns null for an empty file and leaves entries null when the key is absent, so both
     * cases become empty lists. Null entries and entries missing an id, name or encrypted command
     * are dropped and counted in one warning. The targets of each remaining entry are passed back
     * through setConnectionTargets, so whatever that setter applies also covers loaded data.
     */
    private VaultData sanitize(VaultData loaded) {
        if (loaded == null) {
            return new VaultData();
        }
        if (loaded.entries == null) {
            loaded.entries = new ArrayList<>();
            return loaded;
        }
        int count = loaded.entries.size();
        loaded.entries.removeIf(Objects::isNull);
        loaded.entries.removeIf(candidate -> isBlank(candidate.id())
                || isBlank(candidate.name())
                || isBlank(candidate.encryptedCommand()));
        if (loaded.entries.size() < count) {
            LOGGER.warn("Dropped {} FastLogin vault entries without an id, name or command", count - loaded.entries.size());
        }
        for (LoginEntry entry : loaded.entries) {
            entry.setConnectionTargets(entry.connectionTargets());
        }
        return loaded;
    }

    /**
     * Returns the new state for currentTarget. Removing the target returns false and turns
     * autoMode off only when no targets remain; adding it turns autoMode on and returns true. The
     * target is compared by equality, so it should arrive already normalized.
     */
    public synchronized boolean toggleAutoMode(String id, String currentTarget) throws StoreException {
        LoginEntry entry = requireEntry(id);
        if (currentTarget == null || currentTarget.isBlank()) {
            throw new StoreException("fastlogin.error.not_on_server");
        }

        List<String> targets = new ArrayList<>(entry.connectionTargets());
        boolean wasEnabled = targets.contains(currentTarget);

        if (wasEnabled) {
            targets.remove(currentTarget);
            entry.setConnectionTargets(targets);
            if (targets.isEmpty()) {
                entry.setAutoMode(false);
            }
            save();
            return false;
        }

        // A target may be bound to only one entry
        for (LoginEntry other : data.entries) {
            if (other.connectionTargets().contains(currentTarget)) {
                throw new StoreException("fastlogin.error.target_conflict");
            }
        }

        targets.add(currentTarget);
        entry.setConnectionTargets(targets);
        entry.setAutoMode(true);
        save();
        return true;
    }

    /**
     * The folder is created first because a fresh game directory has none. The move runs before
     * writing so the unreadable bytes survive, and clearing the field afterwards makes later saves
     * simply overwrite. Any IOException is logged and rethrown as save_failed.
     */
    private void save() throws StoreException {
        try {
            Files.createDirectories(rootDir);
            if (unreadableVaultCopy != null && Files.exists(vaultPath)) {
                Files.move(vaultPath, unreadableVaultCopy);
            }
            unreadableVaultCopy = null;
            try (Writer writer = Files.newBufferedWriter(vaultPath, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save FastLogin vault to {}", vaultPath.toAbsolutePath(), exception);
            throw new StoreException("fastlogin.error.save_failed", exception);
        }
    }

    private boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    /**
     * Gson writes formatVersion into the JSON root next to entries.
     */
    private static final class VaultData {
        int formatVersion = 1;
        List<LoginEntry> entries = new ArrayList<>();
    }

    /**
     * Carries a translation key instead of a message; toText passes that key to
     * class_2561.method_43471.
     */
    public static final class StoreException extends Exception {
        private final String translationKey;

        public StoreException(String translationKey) {
            super(translationKey);
            this.translationKey = translationKey;
        }

        public StoreException(String translationKey, Throwable cause) {
            super(translationKey, cause);
            this.translationKey = translationKey;
        }

        public class_2561 toText() {
            return class_2561.method_43471(translationKey);
        }
    }
}
