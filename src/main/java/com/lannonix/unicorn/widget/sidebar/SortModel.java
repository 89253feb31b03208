package com.lannonix.unicorn.widget.sidebar;

/**
 * A name and the index letter it is filed under in the side-bar lists ("#" for names that start
 * with no letter).
 */
public class SortModel {
    private String name;
    private String letters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
