package com.norvefen.hamojha.pojo;

/**
 * One row of the font dialogs: the font or colour name as it is stored.
 */
public class FontStyleGetSet {

    public FontStyleGetSet(String name, int font_id) {
        this.name = name;
        this.font_id = font_id;
    }

    public String name;
    public int font_id;

    public String getName() {
        return name;
    }
}
