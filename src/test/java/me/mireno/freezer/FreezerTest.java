/*
 * Tests the freezer plugin end to end by playing scripted lines on the stub server and comparing
 * everything printed. Before each test the config file is deleted, System.out is redirected into a
 * buffer, a fresh server is started, and Alice, joined with Freeze.allow and Freeze.reload, runs
 * /freeze on the joined Bob. play clears the buffer first, so each test compares only its own
 * lines.
 */
package me.mireno.freezer;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class FreezerTest {
    private final Path config = Path.of("plugins/Freezer/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Bukkit server;

    @Before
    public void freezeBob() throws Exception {
        // Deleting first keeps a file written by an earlier test from changing this one's config.
        Files.deleteIfExists(config);
        // The stub server and its senders print through System.out, so every assertion reads this
        // buffer.
        System.setOut(new PrintStream(out));
        server = new Bukkit();
        play("join Alice Freeze.allow Freeze.reload", "join Bob", "Alice /freeze Bob");
    }

    private String play(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.play(line);
        }
        return out.toString();
    }

    @Test
    public void enableAddsMissingDefaults() throws Exception {
        Files.writeString(config, "message: Stay\n");
        new Bukkit();
        assertEquals("message: Stay", Files.readAllLines(config).get(0));
        assertEquals(6, Files.readAllLines(config).size());
    }

    @Test
    public void freezeToggles() throws Exception {
        // Bob is already frozen by setup, so the first /freeze unfreezes him and the second
        // freezes him again.
        assertEquals("Alice < [Freezer] Bob has been unfrozen!\nBob < [Freezer] You have been unfrozen by Alice\n"
                + "Alice < [Freezer] Bob has been frozen!\nBob < [Freezer] You have been frozen by Alice\n",
                play("Alice /freeze Bob", "Alice /freeze Bob"));
    }

    @Test
    public void reloadRereadsConfig() throws Exception {
        // The file changes while the server runs; the hit shows the new hitfrozen text after
        // /freezereload.
        Files.writeString(config, "hitfrozen: Stay\n");
        assertEquals("Alice < Freeze Plugin Reloaded\nAlice < [Freezer] Stay\nBob is not hurt\n",
                play("Alice /freezereload", "Alice hits Bob"));
    }

    @Test
    public void frozenMoveIsUndone() throws Exception {
        // The stub moves Bob from x=0 to x=1, so ending at x=0 means the destination was set back.
        assertEquals("Bob < [Freezer] You are frozen!\nBob is at Location[x=0.0, y=64.0, z=0.0]\n", play("Bob moves"));
    }

    @Test
    public void frozenIsNotHurtByPlayers() throws Exception {
        assertEquals("Alice < [Freezer] That player is frozen!\nBob is not hurt\n", play("Alice hits Bob"));
    }

    @Test
    public void frozenHurtsNoMob() throws Exception {
        assertEquals("Bob < [Freezer] You cannot hit while frozen!\nzombie is not hurt\n", play("Bob hits zombie"));
    }

    @Test
    public void frozenTakesNoFallDamage() throws Exception {
        assertEquals("Bob is not hurt\n", play("Bob falls"));
    }

    @Test
    public void refusals() throws Exception {
        // Rejoining Bob puts a new Player with Freeze.bypass under his name; after that, Alice's
        // freeze is refused and his fall damage goes through.
        assertEquals("Alice < [Freezer] Please specify a player!\nAlice < [Freezer] Could not find player Nobody!\n"
                + "Alice < [Freezer] You can't freeze yourself.\nBob < No permission!\nBob < No permission!\n"
                + "console < Only players can use freezer!\nAlice < [Freezer] That player cannot be frozen!\n"
                + "Bob is hurt\n",
                play("Alice /freeze", "Alice /freeze Nobody", "Alice /freeze Alice", "Bob /freeze Alice", "Bob /freezereload",
                        "console /freezereload", "join Bob Freeze.bypass", "Alice /freeze Bob", "Bob falls"));
    }
}
