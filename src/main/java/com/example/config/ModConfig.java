/*
 * Holds the mod's settings in one lazily created instance stored as pretty-printed JSON in the
 * Fabric config directory. load reads the file leniently, clamps values through sanitize and falls
 * back to defaults when the file is missing, empty or unreadable; an unreadable file is also
 * copied aside. Three ID lists (fleeing mobs, attracted mobs and light items) are matched against
 * the game registries and cached as sets. Every list change and every save clears those sets, and
 * the next isFleeMob, isAttractMob or isLightItem call rebuilds them. Other code reads settings
 * through get().
 */
package com.example.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("PhotophobicMobs-Config");
    /**
     * Gson builds the object with the no-argument constructor, so any key absent from the file
     * keeps the default given in its field initializer.
     */
    private static final Gson GSON = new GsonBuilder().setLenient().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("photophobicmobs.json");

    // Light level thresholds
    public int fleeLightThreshold = 10;
    /**
     * sanitize clamps both thresholds to the light range 0 to 15, so a file value of 20 becomes
     * 15.
     */
    public int attractLightThreshold = 5;

    // Detection radii
    public int searchRadius = 15;
    /**
     * Both radii are clamped to 0.0 to 32.0, and searchRadius to 1 to 64.
     */
    public double fleeHeldLightRadius = 6.0;
    public double fleeDroppedItemRadius = 6.0;

    // Panic speed multiplier (1.0 is normal, 1.3 is 30% faster)
    public double fleeSpeed = 1.25;

    // Attraction movement multiplier
    public double attractSpeed = 1.0;

    // Restrict spiders to night time
    public boolean spiderNightOnly = true;

    public boolean enablePanicParticles = true;
    public boolean enablePanicSpeedBoost = true;
    public boolean enableTorchRepel = true;
    public boolean fleeFromFireAndLava = true;

    // IDs of mobs and items
    public List<String> fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
    /**
     * Entries may be a full ID such as minecraft:spider or a bare path such as spider. The
     * defaults are copied into ArrayLists because List.of is immutable, and the add and remove
     * helpers change these lists in place.
     */
    public List<String> attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
    public List<String> lightItemIds = new ArrayList<>(getDefaultLightItemIds());

    /**
     * Every path through load assigns this, so calling load directly also replaces what get
     * returns.
     */
    private static ModConfig INSTANCE;

    /**
     * These are transient, so Gson neither writes nor reads them. A null value means the set must
     * be rebuilt, and an empty set makes the lookups scan the ID list instead.
     */
    private transient Set<EntityType<?>> cachedFleeMobTypes = null;
    private transient Set<EntityType<?>> cachedAttractMobTypes = null;
    private transient Set<Item> cachedLightItems = null;

    public static List<String> getDefaultFleeMobIds() {
        return List.of(
                "minecraft:zombie",
                "minecraft:skeleton",
                "minecraft:phantom",
                "minecraft:husk",
                "minecraft:stray",
                "minecraft:drowned",
                "minecraft:zombified_piglin"
        );
    }

    public static List<String> getDefaultAttractMobIds() {
        return List.of(
                "minecraft:creeper",
                "minecraft:spider",
                "minecraft:cave_spider"
        );
    }

    public static List<String> getDefaultLightItemIds() {
        return List.of(
                "minecraft:torch",
                "minecraft:soul_torch",
                "minecraft:lantern",
                "minecraft:soul_lantern",
                "minecraft:glowstone",
                "minecraft:sea_lantern",
                "minecraft:shroomlight",
                "minecraft:jack_o_lantern",
                "minecraft:campfire",
                "minecraft:soul_campfire",
                "minecraft:ochre_froglight",
                "minecraft:pearlescent_froglight",
                "minecraft:verdant_froglight"
        );
    }

    /**
     * The file is read only on the first call; after that the cached instance is returned.
     */
    public static ModConfig get() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    public static ModConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                String content = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);
                // Strip UTF-8 BOM if present
                if (content.startsWith("\uFEFF")) {
                    content = content.substring(1);
                }

                JsonReader jsonReader = new JsonReader(new StringReader(content));
                // A lenient reader accepts things a strict parser rejects, such as comments and
                // unquoted or single-quoted strings.
                jsonReader.setLenient(true);
                ModConfig config = GSON.fromJson(jsonReader, ModConfig.class);

                // fromJson gives null for a file with no JSON value, for example a blank one. In
                // that case the code falls through to the defaults, and because the file exists it
                // is not overwritten at that point.
                if (config != null) {
                    config.sanitize();
                    INSTANCE = config;
                    config.invalidateCache();
                    return config;
                } else {
                    LOGGER.warn("[Photophobic Mobs] Config file is empty, using default settings.");
                }
            } catch (Exception e) {
                // Any read or parse failure ends here; the in-memory defaults are still returned
                // below.
                LOGGER.error("[Photophobic Mobs] Failed to parse config file: " + e.getMessage());
                LOGGER.error("[Photophobic Mobs] Your existing settings will NOT be wiped. A backup has been saved to photophobicmobs.json.corrupted");

                // Backup corrupt config instead of overriding it
                try {
                    Path backupPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.corrupted");
                    // REPLACE_EXISTING means only the most recent unreadable file is kept as a
                    // backup.
                    Files.copy(CONFIG_PATH, backupPath, StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception backupEx) {
                    LOGGER.error("[Photophobic Mobs] Failed to create backup file: " + backupEx.getMessage());
                }
            }
        }

        // Fall back to defaults; only written to disk if no file exists
        ModConfig config = new ModConfig();
        config.sanitize();
        // When a file exists but could not be used, the defaults stay in memory only. The next
        // save from any toggle or list helper will write them over that file.
        if (!Files.exists(CONFIG_PATH)) {
            config.save();
        }
        INSTANCE = config;
        config.invalidateCache();
        return config;
    }

    /**
     * Keys written as null in the JSON produce null lists, which are restored to the defaults
     * here. The numeric fields are clamped, so a fleeSpeed of 7.5 becomes 5.0 and a fleeSpeed of 0
     * becomes 0.1.
     */
    public void sanitize() {
        // Fill in defaults for missing lists
        if (fleeMobIds == null) fleeMobIds = new ArrayList<>(getDefaultFleeMobIds());
        if (attractMobIds == null) attractMobIds = new ArrayList<>(getDefaultAttractMobIds());
        if (lightItemIds == null) lightItemIds = new ArrayList<>(getDefaultLightItemIds());

        // Ensure thresholds, radius and speed limits are within safe ranges
        fleeLightThreshold = Math.max(0, Math.min(15, fleeLightThreshold));
        attractLightThreshold = Math.max(0, Math.min(15, attractLightThreshold));
        searchRadius = Math.max(1, Math.min(64, searchRadius));
        fleeHeldLightRadius = Math.max(0.0, Math.min(32.0, fleeHeldLightRadius));
        fleeDroppedItemRadius = Math.max(0.0, Math.min(32.0, fleeDroppedItemRadius));
        fleeSpeed = Math.max(0.1, Math.min(5.0, fleeSpeed));
        attractSpeed = Math.max(0.1, Math.min(5.0, attractSpeed));
    }

    public void invalidateCache() {
        cachedFleeMobTypes = null;
        cachedAttractMobTypes = null;
        cachedLightItems = null;
    }

    /**
     * Builds caches of registry entries for quick set lookups
     */
    public void rebuildCache() {
        // Each list is matched against every registry entry in three forms: the full key, the bare
        // path, and minecraft: followed by the path. Because of the last two forms, an entry of
        // zombie or minecraft:zombie also matches an entity registered as othermod:zombie.
        try {
            // Build flee mob types set
            Set<EntityType<?>> fleeSet = new HashSet<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.getPath();
                    if (fleeMobIds.contains(keyStr) || fleeMobIds.contains(pathStr) || fleeMobIds.contains("minecraft:" + pathStr)) {
                        fleeSet.add(type);
                    }
                }
            }
            // Each set is stored only after its own loop finishes. An exception therefore keeps
            // the sets already built and leaves this set and the later ones null.
            cachedFleeMobTypes = fleeSet;

            // Build attract mob types set
            Set<EntityType<?>> attractSet = new HashSet<>();
            for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.getPath();
                    if (attractMobIds.contains(keyStr) || attractMobIds.contains(pathStr) || attractMobIds.contains("minecraft:" + pathStr)) {
                        attractSet.add(type);
                    }
                }
            }
            cachedAttractMobTypes = attractSet;

            // Build light items set
            Set<Item> itemSet = new HashSet<>();
            for (Item item : BuiltInRegistries.ITEM) {
                Identifier key = BuiltInRegistries.ITEM.getKey(item);
                if (key != null) {
                    String keyStr = key.toString();
                    String pathStr = key.getPath();
                    if (lightItemIds.contains(keyStr) || lightItemIds.contains(pathStr) || lightItemIds.contains("minecraft:" + pathStr)) {
                        itemSet.add(item);
                    }
                }
            }
            cachedLightItems = itemSet;
        } catch (Exception e) {
            // Leave the remaining caches unset; lookups fall back to the ID lists
        }
    }

    /**
     * A null cache triggers a rebuild, so after a failed rebuild the scan is retried on every
     * call. An empty set does not trigger a rebuild; for example, when no entry matches any
     * registered entity, every call scans fleeMobIds using the same three forms.
     */
    public boolean isFleeMob(EntityType<?> type) {
        if (cachedFleeMobTypes == null) {
            rebuildCache();
        }
        if (cachedFleeMobTypes != null && !cachedFleeMobTypes.isEmpty()) {
            return cachedFleeMobTypes.contains(type);
        }

        // This fallback also runs when the cache is empty because fleeMobIds itself is empty, and
        // then it returns false.
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.getPath();
        return fleeMobIds.contains(mobId) || fleeMobIds.contains(mobPath) || fleeMobIds.contains("minecraft:" + mobPath);
    }

    /**
     * Follows the same rebuild-then-fallback order as isFleeMob, using attractMobIds.
     */
    public boolean isAttractMob(EntityType<?> type) {
        if (cachedAttractMobTypes == null) {
            rebuildCache();
        }
        if (cachedAttractMobTypes != null && !cachedAttractMobTypes.isEmpty()) {
            return cachedAttractMobTypes.contains(type);
        }

        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        if (key == null) return false;
        String mobId = key.toString();
        String mobPath = key.getPath();
        return attractMobIds.contains(mobId) || attractMobIds.contains(mobPath) || attractMobIds.contains("minecraft:" + mobPath);
    }

    /**
     * Follows the same order against the item registry; an empty lightItemIds list makes every
     * item return false.
     */
    public boolean isLightItem(Item item) {
        if (cachedLightItems == null) {
            rebuildCache();
        }
        if (cachedLightItems != null && !cachedLightItems.isEmpty()) {
            return cachedLightItems.contains(item);
        }

        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        if (key == null) return false;
        String itemId = key.toString();
        String itemPath = key.getPath();
        return lightItemIds.contains(itemId) || lightItemIds.contains(itemPath) || lightItemIds.contains("minecraft:" + itemPath);
    }

    /**
     * One pair of double quotes is removed first, then one pair of single quotes, trimming after
     * each step. For example, " "'minecraft:torch'" " becomes minecraft:torch, while a lone double
     * quote is kept because its length is 1.
     */
    public static String cleanId(String raw) {
        if (raw == null) return "";
        String clean = raw.trim();
        if (clean.startsWith("\"") && clean.endsWith("\"") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        if (clean.startsWith("'") && clean.endsWith("'") && clean.length() >= 2) {
            clean = clean.substring(1, clean.length() - 1).trim();
        }
        return clean;
    }

    // Helper methods to manage config lists
    public boolean addFleeMob(String mobId) {
        // The cleaned form is what gets stored. Duplicates are checked by exact string, so spider
        // and minecraft:spider can both be added.
        String clean = cleanId(mobId);
        if (clean.isEmpty()) return false;
        if (!fleeMobIds.contains(clean)) {
            fleeMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean removeFleeMob(String mobId) {
        String clean = cleanId(mobId);
        // The cleaned form is tried first, then the raw text, so an entry loaded from the file
        // with surrounding spaces can still be removed by passing it exactly. List.remove drops
        // only the first matching occurrence.
        if (fleeMobIds.remove(clean) || fleeMobIds.remove(mobId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean addAttractMob(String mobId) {
        // Follows the same cleaning, duplicate check and save as addFleeMob.
        String clean = cleanId(mobId);
        if (clean.isEmpty()) return false;
        if (!attractMobIds.contains(clean)) {
            attractMobIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean removeAttractMob(String mobId) {
        String clean = cleanId(mobId);
        // Removal tries the cleaned form and then the raw form, as in removeFleeMob.
        if (attractMobIds.remove(clean) || attractMobIds.remove(mobId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean addLightItem(String itemId) {
        // Follows the same cleaning, duplicate check and save as addFleeMob.
        String clean = cleanId(itemId);
        if (clean.isEmpty()) return false;
        if (!lightItemIds.contains(clean)) {
            lightItemIds.add(clean);
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    public boolean removeLightItem(String itemId) {
        String clean = cleanId(itemId);
        // Removal tries the cleaned form and then the raw form, as in removeFleeMob.
        if (lightItemIds.remove(clean) || lightItemIds.remove(itemId)) {
            invalidateCache();
            save();
            return true;
        }
        return false;
    }

    /**
     * Saves the config to disk, writing a temporary file first and moving it into place
     */
    public synchronized void save() {
        // The lock is this instance, so two saves of the same object cannot interleave on the
        // shared temporary file.
        try {
            Path parent = CONFIG_PATH.getParent();
            if (parent != null && !Files.exists(parent)) {
                Files.createDirectories(parent);
            }

            // Atomic save: write to temporary file first, then rename to prevent corruption!
            Path tempPath = CONFIG_PATH.resolveSibling("photophobicmobs.json.tmp");
            // The whole object is serialized, including all three lists; the transient caches are
            // left out.
            try (BufferedWriter writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }

            try {
                // The move replaces an existing config file, so a failed write leaves only the
                // temporary file damaged and the previous config intact.
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (Exception moveEx) {
                // Fallback for File systems that do not support ATOMIC_MOVE
                Files.move(tempPath, CONFIG_PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            // Fallback direct write
            try (BufferedWriter writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            } catch (Exception ex) {
                LOGGER.error("[Photophobic Mobs] Failed to save config file: " + ex.getMessage(), ex);
            }
        }
        // This runs whether or not the write succeeded, so the next lookup rebuilds the sets from
        // the current lists. Each toggle click on the settings screen therefore causes one
        // rebuild.
        invalidateCache();
    }
}
