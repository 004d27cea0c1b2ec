// Stand-in for Brigadier (stubs/), written for this project; not Mojang's code.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered, sorted and without repeats. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> texts) {
        this.list = texts.stream().distinct().sorted().toList();
    }

    public List<String> getList() {
        return list;
    }
}
