/*
 * Runs one game per call and returns what it printed: it builds a URLClassLoader over the test
 * class path, invokes the static Main.run of the host with the game directory, the operator level
 * and a reader that feeds the steps, and collects everything written to the PrintStream it passes.
 * Runnable steps run between lines, inside the game's own calls to readLine.
 */
package de.zaltatia.saroscreativetab;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Starts the mod with the singleplayer host, as the README's start does, in a class loader of its
 * own, so that every start is a new game. Steps are input lines, or actions run when reached.
 */
final class Game {

    static String play(Path gameDir, Object... steps) throws Exception {
        return playAs(gameDir, 4, steps);
    }

    static String playAs(Path gameDir, int opLevel, Object... steps) throws Exception {
        // Under Maven Surefire the full test class path is in surefire.test.class.path, because
        // java.class.path may hold only its booter jar; elsewhere the JVM class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        URL[] urls = Arrays.stream(classPath.split(File.pathSeparator)).map(Game::url).toArray(URL[]::new);
        Iterator<Object> remaining = List.of(steps).iterator();
        BufferedReader input = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                // Each readLine first runs any Runnable steps up to the next string, so an action
                // runs when the game asks for the line after it; null once the steps run out tells
                // the game the input has ended.
                while (remaining.hasNext()) {
                    Object step = remaining.next();
                    if (step instanceof Runnable action) {
                        action.run();
                    } else {
                        // Any step that is neither a Runnable nor a String fails here with
                        // ClassCastException.
                        return (String) step;
                    }
                }
                return null;
            }
        };
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // With the platform loader as parent, no mod or host class is shared with the test's own
        // loader, so static state such as TabManager's instance starts fresh each run.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            // Code inside the run that loads through the context class loader sees the new loader;
            // the previous one is restored even when run throws.
            Thread.currentThread().setContextClassLoader(loader);
            loader.loadClass("net.minecraft.client.main.Main")
                    .getMethod("run", String[].class, BufferedReader.class, PrintStream.class)
                    .invoke(null, new String[] {"--gameDir", gameDir.toString(), "--op", String.valueOf(opLevel)},
                            input, new PrintStream(chat, true, StandardCharsets.UTF_8));
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
        return chat.toString(StandardCharsets.UTF_8);
    }

    private static URL url(String path) {
        try {
            return Path.of(path).toUri().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(path, e);
        }
    }
}
